// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which no
// registry here serves. Only the members the app calls. Nothing is sent anywhere: events and user
// data stay in this instance, and only while collection is enabled and analytics storage consent
// is granted.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    private boolean mayCollect() {
        return collectionEnabled && consent.get(ConsentType.ANALYTICS_STORAGE) != ConsentStatus.DENIED;
    }

    /**
     * The params Bundle is ignored here and only the event name is kept, unlike Firebase
     * Analytics, which logs the parameters with the event.
     */
    public void logEvent(String name, Bundle params) {
        if (mayCollect() && name != null) {
            loggedEvents.add(name);
        }
    }

    public void setUserId(String id) {
        userId = mayCollect() ? id : null;
    }

    public void setUserProperty(String name, String value) {
        if (mayCollect() && name != null) {
            userProperties.put(name, value);
        }
    }

    /**
     * The flag lives only in this in-memory instance and resets to true on a new process, unlike
     * Firebase Analytics, which keeps this setting across app sessions.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        if (consentSettings != null) {
            consent.putAll(consentSettings);
        }
    }
}
