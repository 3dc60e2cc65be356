/*
 * Collects an event name and its string attributes, then copies them into an Answers CustomEvent
 * for logging.
 */
package app.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event name with its attributes, handed to an EventLogger.
 */
public class KitEvent {
    public final String name;
    /**
     * Keeps insertion order, so attributes reach the CustomEvent in the order they were put.
     * Putting a key again replaces its value but keeps its place.
     */
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public KitEvent(String name) {
        this.name = name;
    }

    /**
     * Returns this so calls can chain, as in new KitEvent(name).putAttribute(key, value).
     */
    public KitEvent putAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    /**
     * Builds a new CustomEvent from the current attributes on every call.
     */
    public CustomEvent toCustomEvent() {
        CustomEvent event = new CustomEvent(name);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            event.putCustomAttribute(entry.getKey(), entry.getValue());
        }
        return event;
    }
}
