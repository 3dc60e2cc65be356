/* Stand-in for Crashlytics Answers, which can't be had here: events are written to the log instead of
 * being sent. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "Logged custom event: " + event);
    }
}
