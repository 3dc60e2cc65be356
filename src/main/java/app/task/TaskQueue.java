package app.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Work queue for a {@link ThreadPoolExecutor} that refuses every offer,
 * so the pool starts new threads up to its maximum size; rejected tasks
 * are then queued through {@link #enqueue(Object)}.
 *
 * @param <T> The task type
 */
public class TaskQueue<T> extends LinkedBlockingQueue<T> {
    public boolean enqueue(T task) {
        // Real insert that bypasses the refusing offer below.
        return super.offer(task);
    }

    @Override
    public boolean offer(T task) {
        // Returning false makes ThreadPoolExecutor start a new thread up to its maximum, then call
        // its rejection handler.
        return false;
    }

    @Override
    public boolean offer(T task, long timeout, TimeUnit unit) {
        return false;
    }
}
