/*
 * Contract for sinks that receive KitEvent instances to record.
 */
package app.analytics.answers;

public interface EventLogger {
    void logEvent(KitEvent event);
}
