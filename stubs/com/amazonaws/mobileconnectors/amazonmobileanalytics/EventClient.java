// Stands in for com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient (AWS Mobile
// Analytics). That SDK is not served by the registry here, and its service cannot be reached.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public interface EventClient {

    AnalyticsEvent createEvent(String eventType);

    void recordEvent(AnalyticsEvent event);

    void submitEvents();
}
