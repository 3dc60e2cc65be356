package app.task;

/**
 * Listener that performs value transformations from a {@link TaskFuture}
 * to another: the target is completed with the mapped value, or with
 * the source's exception or cancellation.
 */
public class ChainListener<E, T> implements TaskFuture.Listener<E> {
    public final TaskFuture<T> target;
    public final TaskFuture.Mapper<T, E> mapper;

    /**
     * Only target and mapper are kept.
     */
    public ChainListener(TaskFuture<E> source, TaskFuture<T> target, TaskFuture.Mapper<T, E> mapper) {
        this.target = target;
        this.mapper = mapper;
    }

    @Override
    public void onComplete(TaskFuture<E> future) {
        // The exception is checked before cancellation. A future holds at most one of them because
        // it completes only once.
        if (future.hasException()) {
            this.target.setException(future.exception);
        } else if (future.cancelled) {
            this.target.doCancel();
        } else {
            // A mapper that throws fails the target with that exception, so the target never stays
            // pending.
            try {
                T result = this.mapper.apply(future.value);
                this.target.setValue(result);
            } catch (Exception e) {
                this.target.setException(e);
            }
        }
    }
}
