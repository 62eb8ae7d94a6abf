// Stands in for com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent (AWS Mobile
// Analytics). That SDK is not served by the registry here, and its service cannot be reached.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public interface AnalyticsEvent {

    AnalyticsEvent withAttribute(String name, String value);

    AnalyticsEvent withMetric(String name, Double value);
}
