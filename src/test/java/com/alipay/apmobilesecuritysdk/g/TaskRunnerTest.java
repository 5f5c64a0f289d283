package com.alipay.apmobilesecuritysdk.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @Test
    public void runsQueuedTasksInOrderOnItsThread() throws Exception {
        final TaskQueue owner = new TaskQueue();
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch gate = new CountDownLatch(1);
        owner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                ran.add("1");
                threads.add(Thread.currentThread());
            }
        });
        for (final String name : new String[]{"2", "3"}) {
            owner.post(new Runnable() {
                @Override
                public void run() {
                    ran.add(name);
                    threads.add(Thread.currentThread());
                    if (name.equals("3")) {
                        done.countDown();
                    }
                }
            });
        }
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1", "2", "3"), ran);
        assertEquals(threads.get(0), threads.get(2));
        assertNotEquals(Thread.currentThread(), threads.get(0));
    }

    @Test
    public void aThrowingTaskEndsTheRunnerAndALaterTaskStartsANewOne() throws Exception {
        TaskQueue owner = new TaskQueue();
        final CountDownLatch thrown = new CountDownLatch(1);
        owner.post(new Runnable() {
            @Override
            public void run() {
                thrown.countDown();
                throw new IllegalStateException("task failed");
            }
        });
        assertTrue(thrown.await(5, TimeUnit.SECONDS));
        final CountDownLatch later = new CountDownLatch(1);
        Thread.sleep(100);
        owner.post(new Runnable() {
            @Override
            public void run() {
                later.countDown();
            }
        });
        assertTrue(later.await(5, TimeUnit.SECONDS));
    }
}
