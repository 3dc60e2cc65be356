/*
 * Logger that discards each event; the holder uses it when Answers is unavailable.
 */
package app.analytics.answers;

public class NoOpEventLogger implements EventLogger {
    @Override
    public void logEvent(KitEvent event) {
    }
}
