/*
 * TaskQueue refuses every normal offer, so the pool rejects a task once all seven threads are
 * busy. This handler then queues the task directly.
 */
package app.task;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Queues the tasks rejected by the {@link ThreadPoolExecutor}.
 */
public class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The cast requires the executor's queue to be a TaskQueue.
        TaskQueue<Runnable> queue = (TaskQueue) executor.getQueue();
        queue.enqueue(r);
    }
}
