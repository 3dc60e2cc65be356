/*
 * Builds one shared EventLogger when the class first loads, and falls back to a no-op logger if
 * Answers is absent, uninitialized or fails to build.
 */
package app.analytics.answers;

import android.util.Log;

public class AnswersLoggerHolder {
    public static final EventLogger logger;

    static {
        AnswersEventLogger answersEventLogger = null;
        try {
            answersEventLogger = AnswersEventLogger.create();
        } catch (NoClassDefFoundError e) {
        } catch (IllegalStateException e) {
        } catch (Throwable ex) {
            Log.w("AnswersOptionalLogger", "Unexpected error creating AnswersKitEventLogger", ex);
        }
        logger = answersEventLogger == null ? new NoOpEventLogger() : answersEventLogger;
    }
}
