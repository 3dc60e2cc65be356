/*
 * Shared holder, reached through the static instance, of the activity list that
 * ActivityLifecycleTracker maintains. Its last entry is the top activity.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

public class ActivityStack {
    public static ActivityStack instance = new ActivityStack();

    public Application application;
    public LinkedList<Activity> activities = new LinkedList<>();

    public ActivityStack() {

    }

    /**
     * Returns null when the list is empty, for example before any activity is created.
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.getLast();
        } else {
            return null;
        }
    }
}
