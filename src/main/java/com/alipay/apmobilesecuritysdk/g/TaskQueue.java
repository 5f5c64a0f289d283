package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Owner of the task queue that a {@link TaskRunner} drains on a background thread.
 */
public final class TaskQueue {

    final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<Runnable>();

    private boolean running;

    /** Queues a task; starts a runner when none runs. */
    public synchronized void post(Runnable task) {
        tasks.addLast(task);
        if (!running) {
            running = true;
            new Thread(new TaskRunner(this)).start();
        }
    }

    /** Called by the runner when it has ended; tasks queued meanwhile get a new runner. */
    static synchronized void runnerEnded(TaskQueue owner) {
        synchronized (owner) {
            owner.running = false;
            if (!owner.tasks.isEmpty()) {
                owner.running = true;
                new Thread(new TaskRunner(owner)).start();
            }
        }
    }
}
