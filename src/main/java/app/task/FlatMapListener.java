/*
 * Completes one future from another future that a mapper returns. The source value is mapped to an
 * inner future, and that future's outcome flows into target.
 */
package app.task;

/**
 * Listener that maps the value of a {@link TaskFuture} to another future
 * and forwards that future's result to the target.
 */
public class FlatMapListener<E, T> implements TaskFuture.Listener<E> {

    public final TaskFuture<?> sourceTask;
    public final TaskFuture.Mapper<TaskFuture<T>, E> mapper;
    public final TaskFuture<T> target;

    public FlatMapListener(TaskFuture<E> source, TaskFuture<?> sourceTask, TaskFuture.Mapper<TaskFuture<T>,E> mapper, TaskFuture<T> target) {
        this.sourceTask = sourceTask;
        this.mapper = mapper;
        this.target = target;
    }
    
    @Override
    public void onComplete(TaskFuture<E> future) {
        if (future.hasException()) {
            // A source failure or cancellation goes to sourceTask, not to target.
            this.sourceTask.setException(future.exception);
        } else if (future.cancelled) {
            this.sourceTask.doCancel();
        } else {
            try {
                TaskFuture<T> result= this.mapper.apply(future.value);
                // The identity mapper lets then() copy the inner future's value, exception or
                // cancellation straight into target.
                result.then(target, new TaskFuture.Mapper<T, T>() {
                    @Override
                    public T apply(T value) {
                        return value;
                    }
                });
            } catch (Exception e) {
                // A mapper that throws fails sourceTask, and target is left untouched.
                this.sourceTask.setException(e);
            }
        }
    }
}
