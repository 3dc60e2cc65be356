/*
 * Runnable meant to run twice: first on a worker thread, where it computes result from param and
 * posts itself to the main thread, then on the main thread, where it hands result to onResult.
 */
package app.task;

import android.os.Looper;

public abstract class BackgroundTask<Param, Result> implements Runnable {
    public Param param;
    public Result result;

    public abstract Result doInBackground(Param param);

    public abstract void onResult(Result result);

    @Override
    public final void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            result = doInBackground(param);
            TaskExecutor.getInstance().post(this);
        } else {
            onResult(result);
        }
    }
}
