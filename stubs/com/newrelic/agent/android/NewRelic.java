// Stand-in for the New Relic Android agent (com.newrelic.agent.android.NewRelic), which no
// registry here serves. Only the members the app calls. No agent runs: events and attributes are
// kept in memory only and go nowhere.
package com.newrelic.agent.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {
    private static final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<>());
    private static final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    private NewRelic() {
    }

    /**
     * Records one custom event of the given type with its attributes; true when it was taken.
     */
    public static boolean recordCustomEvent(String eventType, Map<String, Object> eventAttributes) {
        if (eventType == null) {
            return false;
        }
        Map<String, Object> event = new HashMap<>();
        if (eventAttributes != null) {
            event.putAll(eventAttributes);
        }
        event.put("eventType", eventType);
        events.add(event);
        return true;
    }

    public static boolean setAttribute(String name, String value) {
        if (name == null) {
            return false;
        }
        attributes.put(name, value);
        return true;
    }
}
