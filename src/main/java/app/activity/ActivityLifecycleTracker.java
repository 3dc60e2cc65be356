/*
 * Keeps ActivityStack.activities ordered so that the last entry is the activity resumed most
 * recently. Each activity is appended when created, moved to the end each time it resumes, and
 * removed when destroyed. The other callbacks do nothing. The list only reflects activities
 * created after this tracker is registered with the application.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityStack stack;

    public ActivityLifecycleTracker(ActivityStack stack) {
        this.stack = stack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.activities.addLast(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing first keeps one entry per activity. Without it, a resumed activity would appear
        // twice.
        stack.activities.remove(activity);
        stack.activities.addLast(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.activities.remove(activity);
    }
}
