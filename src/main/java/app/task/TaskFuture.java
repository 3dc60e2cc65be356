package app.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Completed by setValue, setException or doCancel. Only the first of these takes effect; later
 * calls return false and leave the outcome unchanged.
 */
public class TaskFuture<T> implements Future<T> {

    /**
     * A listener to the result of a future.
     */
    public static interface Listener<T> {
        void onComplete(TaskFuture<T> future);
    }

    /**
     * Transformation of future results between types of tasks.
     *
     * @param <R> The mapped result type.
     * @param <T> The result type of the source future.
     */
    public static interface Mapper<R, T> {
        R apply(T value);
    }

    public T value;
    public Exception exception;
    public List<Listener<T>> successListeners = new ArrayList<>();
    public List<Listener<T>> failureListeners = new ArrayList<>();
    public List<Listener<T>> cancelListeners = new ArrayList<>();
    public List<Listener<T>> completionListeners = new ArrayList<>();

    public final Object lock = new Object();
    /**
     * Set once under the lock and never cleared, so a done future keeps its value or exception.
     */
    public boolean done = false;
    public boolean cancelled = false;

    /**
     * startTime stays 0 until the first addListener starts the timeout clock. A timeoutMillis of 0
     * means no timeout.
     */
    public long startTime = 0;
    public long timeoutMillis = 0;

    /**
     * Verifies if a future has an exception, used to determine
     * whether to notify future success or failure to listeners.
     *
     * @return <b>true</b> or <b>false</b> depending if an exception was set.
     */
    public boolean hasException() {
        return exception != null;
    }

    /**
     * Fails the future with a TimeoutException when the timeout elapses. It has no effect if the
     * future completed first.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            setException(new TimeoutException("Wait timeout"));
        }
    };

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return doCancel();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        // Fast path without the lock. It is valid because done is never reset.
        if (isSuccess()) {
            return this.value;
        }
        synchronized (lock) {
            if (cancelled) {
                throw new CancellationException();
            }
            if (hasException()) {
                throw new ExecutionException(exception);
            }
            if (done) {
                return this.value;
            }
            // Waits again after a wakeup that did not complete the future.
            while (!done) {
                lock.wait();
            }
        }
        // Checked again because a setException or doCancel call may be what ended the wait.
        if (cancelled) {
            throw new CancellationException();
        }
        if (hasException()) {
            throw new ExecutionException(exception);
        }
        return this.value;
    }

    /**
     * Verifies if a future task is a success, this means
     * the task is done, has no exception and was not cancelled.
     *
     * @return <b>true</b> if the task completed successfully.
     */
    public boolean isSuccess() {
        return done && !cancelled && !hasException();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (isSuccess()) {
            return this.value;
        }
        synchronized (lock) {
            if (cancelled) {
                throw new CancellationException();
            }
            if (hasException()) {
                throw new ExecutionException(exception);
            }
            if (done) {
                return this.value;
            }
            // Waits at most the given time. A timeout of 0 waits without limit, as Object.wait(0)
            // does.
            lock.wait(unit.toMillis(timeout));
        }
        // Still not done after waking counts as a timeout.
        if (!done) {
            throw new TimeoutException("Wait timeout");
        } else {
            if (cancelled) {
                throw new CancellationException();
            }
            if (hasException()) {
                throw new ExecutionException(exception);
            }
            return this.value;
        }
    }

    /**
     * Schedules the timeout task for the time left since the
     * timeout clock was started.
     */
    public final void scheduleTimeout() {
        // Schedules only the time still left. Example: startTime 1200 ms ago with timeoutMillis
        // 3000 posts the task 1800 ms from now. If the time has already passed, it runs on the
        // pool at once.
        if (this.startTime > 0 && this.timeoutMillis > 0) {
            long time = System.currentTimeMillis() - startTime;
            if (time < this.timeoutMillis) {
                TaskExecutor.getInstance().postDelayed(timeoutTask, this.timeoutMillis - time);
            } else {
                TaskExecutor.getInstance().execute(timeoutTask);
            }
        }
    }

    /**
     * Cancel task timeout
     */
    public final void cancelTimeout() {
        TaskExecutor.getInstance().removeCallback(timeoutTask);
    }

    /**
     * Performs cancellation of the future task.
     *
     * @return <b>true</b> if the {@link TaskFuture} was canceled
     * or <b>false</b> if {@link #isDone()} is true.
     */
    public boolean doCancel() {
        // Cheap check outside the lock. It is repeated inside because another thread may complete
        // the future in between.
        if (done) {
            return false;
        }
        this.cancelTimeout();
        List<Listener<T>> cancelListeners;
        List<Listener<T>> completionListeners;
        synchronized (lock) {
            if (done) {
                return false;
            }
            cancelled = true;
            done = true;
            // Copied under the lock so listeners can be notified outside it, and clearListeners
            // below cannot empty these lists.
            cancelListeners = new ArrayList<>(this.cancelListeners);
            completionListeners = new ArrayList<>(this.completionListeners);
            lock.notifyAll();
        }
        clearListeners();
        notifyListeners(cancelListeners);
        notifyListeners(completionListeners);
        return true;
    }

    /**
     * Attempts to complete the future task with an exception.
     *
     * @param exception The exception of the task
     * @return <b>true</b> if the exception of the {@link TaskFuture}
     * was set or <b>false</b> if {@link #isDone()} is true or the exception
     * is null.
     */
    public boolean setException(Exception exception) {
        // A null exception is refused so that hasException stays the marker of failure.
        if (done || exception == null) {
            return false;
        }
        this.cancelTimeout();
        List<Listener<T>> failureListeners;
        List<Listener<T>> completionListeners;
        synchronized (lock) {
            if (done) {
                return false;
            }
            this.exception = exception;
            this.done = true;
            failureListeners = new ArrayList<>(this.failureListeners);
            completionListeners = new ArrayList<>(this.completionListeners);
            lock.notifyAll();
        }
        clearListeners();
        notifyListeners(failureListeners);
        notifyListeners(completionListeners);
        return true;
    }

    /**
     * Attempts to set the value of the future task to be notified to
     * its listeners.
     *
     * @param value The result of the task
     * @return <b>true</b> if the value was set or <b>false</b> if
     * {@link #isDone()} is true.
     */
    public boolean setValue(T value) {
        if (done) {
            return false;
        }
        this.cancelTimeout();
        List<Listener<T>> successListeners;
        List<Listener<T>> completionListeners;
        synchronized (lock) {
            if (done) {
                return false;
            }
            this.value = value;
            this.done = true;
            successListeners = new ArrayList<>(this.successListeners);
            completionListeners = new ArrayList<>(this.completionListeners);
            lock.notifyAll();
        }
        clearListeners();
        notifyListeners(successListeners);
        notifyListeners(completionListeners);
        return true;
    }

    /**
     * Clear all listeners from the {@link TaskFuture}.
     */
    public final void clearListeners() {
        this.successListeners.clear();
        this.failureListeners.clear();
        this.cancelListeners.clear();
        this.completionListeners.clear();
    }
    
    /**
     * Notify listeners in the main thread about the new state
     * of the {@link TaskFuture}.
     *
     * @param listeners The listeners to notify
     */
    public final void notifyListeners(final List<Listener<T>> listeners) {
        // Every notification is posted to the main thread, never run inline. Listeners run there
        // in the order they were posted.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (Listener<T> listener : listeners) {
                    listener.onComplete(TaskFuture.this);
                }
            }
        });
    }

    /**
     * Adds a listener that is notified on the main thread once the task
     * completes; if the task has already completed, it is notified right away.
     * The first listener added starts the timeout clock.
     *
     * @param listener The listener to add
     * @return The current {@link TaskFuture} instance
     */
    public TaskFuture<T> addListener(Listener<T> listener) {
        // A future that is already done still notifies through a main-thread post.
        if (done) {
            notifyListeners(Collections.singletonList(listener));
            return this;
        }
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
            scheduleTimeout();
        }
        // Checked again under the lock. If completion won the race, the listener is notified
        // directly instead of being lost in a list that was already copied.
        synchronized (this.lock) {
            if (!done) {
                // Listeners added here go to the completion list, so they run on every outcome and
                // must check the future themselves.
                this.completionListeners.add(listener);
                return this;
            }
        }
        notifyListeners(Collections.singletonList(listener));
        return this;
    }

    /**
     * Completes the given task with the mapped value of this {@link TaskFuture},
     * or with its exception or cancellation.
     *
     * @param task   The task to complete
     * @param mapper Maps the value of this task to the value of the given task
     */
    public <O> void then(final TaskFuture<O> task, Mapper<O, T> mapper) {
        // The mapper runs only on success. An exception or cancellation reaches the target
        // unchanged.
        addListener(new ChainListener<T, O>(this, task, mapper));
    }
}
