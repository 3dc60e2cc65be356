package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks either on the main thread through a {@link Handler} or on
 * a background thread pool.
 */
public class TaskExecutor {
    // An instance of the TaskExecutor singleton.
    public static volatile TaskExecutor instance;
    // Handler of the main thread.
    public Handler handler;
    // Thread pool for background tasks.
    public ThreadPoolExecutor executor;

    /**
     * Initialize the handler and the thread pool.
     */
    public TaskExecutor() {
        // Bound to the main looper, so post and postDelayed always run their runnables on the main
        // thread, whichever thread calls them.
        handler = new Handler(Looper.getMainLooper());
        // 3 core threads, at most 7, and extra threads stop after 5000 ms idle. TaskQueue refuses
        // every offer, so the pool grows to 7 threads before RejectedTaskHandler queues the
        // overflow.
        executor = new ThreadPoolExecutor(
                3,
                7,
                5000,
                TimeUnit.MILLISECONDS,
                new TaskQueue(),
                new TaskThreadFactory(),
                new RejectedTaskHandler()
        );
    }

    /**
     * Get the shared instance of the TaskExecutor.
     *
     * @return Return the instance of the TaskExecutor.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }

        return instance;
    }

    /**
     * Post the runnable in the main thread.
     *
     * @param runnable An implementation of the runnable interface that wraps
     *                 a concurrency task.
     */
    public synchronized void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Post the runnable in the main thread after a delay.
     *
     * @param runnable An implementation of the runnable interface that wraps
     *                 a concurrency task.
     * @param delay    Time in milliseconds to wait before running the runnable
     */
    public synchronized void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }


    /**
     * Execute a long lasting task in a child thread.
     *
     * @param runnable An implementation of the runnable interface that wraps
     *                 a concurrency task.
     */
    public synchronized void execute(Runnable runnable) {
        // Runs on a pool thread, or waits in the TaskQueue once all 7 threads are busy.
        executor.execute(runnable);
    }

    /**
     * Remove callback from the main thread's handler
     *
     * @param runnable The runnable to remove.
     */
    public synchronized void removeCallback(Runnable runnable) {
        // Only removes posts that are still pending on the handler; a runnable already handed to
        // the pool is not affected.
        handler.removeCallbacks(runnable);
    }
}
