/*
 * Runs the owning queue's tasks one by one at default thread priority, and always calls
 * TaskQueue.runnerEnded when it stops.
 */
package com.alipay.apmobilesecuritysdk.g;

final class TaskRunner implements Runnable {

    final TaskQueue owner;

    TaskRunner(TaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(0);

            // A null poll is skipped; a task that throws ends the loop early.
            while (!this.owner.tasks.isEmpty()) {
                Runnable task = this.owner.tasks.pollFirst();
                if (task != null)
                    task.run();

            }

            return;
        } catch (Exception e) {
        } finally {
            TaskQueue.runnerEnded(this.owner);
        }
    }
}
