/*
 * Gives each new pool thread a numbered name, so the threads can be told apart in logs and thread
 * dumps.
 */
package app.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of TaskExecutor's pool.
 */
public class TaskThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbers start at 1 and stay distinct even when threads call at once, since the counter
        // is atomic.
        return new Thread(runnable, "TaskExecutor #" + count.incrementAndGet());
    }
}
