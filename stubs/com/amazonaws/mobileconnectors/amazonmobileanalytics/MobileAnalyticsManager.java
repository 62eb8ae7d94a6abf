// Stands in for com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager (AWS
// Mobile Analytics). An analytics service: the SDK is not served by the registry here (only
// aws-android-sdk-core and -sns are) and its service cannot be reached. Its event client accepts
// events, keeps the recorded ones and, on submit, logs them with android.util.Log.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileAnalyticsManager {

    private static final String TAG = "MobileAnalytics";
    private static MobileAnalyticsManager instance;

    private final EventClient eventClient = new LoggingEventClient();

    /**
     * The context, app id and pool id are ignored and nothing can fail here, unlike the real
     * manager, which sets up credentials from them and can throw InitializationException.
     */
    public static MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId)
            throws InitializationException {
        if (instance == null) {
            instance = new MobileAnalyticsManager();
        }
        return instance;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    private static class LoggingEvent implements AnalyticsEvent {

        private final String eventType;
        private final Map<String, String> attributes = new LinkedHashMap<>();
        private final Map<String, Double> metrics = new LinkedHashMap<>();

        LoggingEvent(String eventType) {
            this.eventType = eventType;
        }

        @Override
        public AnalyticsEvent withAttribute(String name, String value) {
            attributes.put(name, value);
            return this;
        }

        @Override
        public AnalyticsEvent withMetric(String name, Double value) {
            metrics.put(name, value);
            return this;
        }

        @Override
        public String toString() {
            return eventType + " " + attributes + " " + metrics;
        }
    }

    private static class LoggingEventClient implements EventClient {

        private final List<AnalyticsEvent> recorded = new ArrayList<>();

        @Override
        public AnalyticsEvent createEvent(String eventType) {
            return new LoggingEvent(eventType);
        }

        @Override
        public void recordEvent(AnalyticsEvent event) {
            recorded.add(event);
        }

        @Override
        public void submitEvents() {
            for (AnalyticsEvent event : recorded) {
                Log.d(TAG, "event " + event);
            }
            recorded.clear();
        }
    }
}
