/*
 * Sends kit events to Answers as custom events. create() fails fast when Answers.getInstance()
 * returns null. logEvent catches every Throwable, so a logging failure never reaches the caller.
 */
package app.analytics.answers;

import android.util.Log;

import com.crashlytics.android.answers.Answers;

public class AnswersEventLogger implements EventLogger {
    public final Answers answers;

    public AnswersEventLogger(Answers answers) {
        this.answers = answers;
    }

    public static AnswersEventLogger create() {
        Answers answers = Answers.getInstance();
        if (answers == null) {
            throw new IllegalStateException("Answers must be initialized before logging kit events");
        }
        return new AnswersEventLogger(answers);
    }

    @Override
    public void logEvent(KitEvent event) {
        try {
            // A Throwable from toCustomEvent or from logCustom is logged as a warning and then
            // dropped.
            this.answers.logCustom(event.toCustomEvent());
        } catch (Throwable ex) {
            Log.w("AnswersKitEventLogger", "Unexpected error sending Answers event", ex);
        }
    }
}
