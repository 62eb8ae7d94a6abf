/*
 * Records two analytics events, a category view and a post read, through the Amazon Mobile
 * Analytics client that WhitelabelApplication holds statically. Each method builds the event,
 * records it and submits the queue at once. Any failure, including a client that was never
 * created, is caught and printed, so nothing reaches the caller.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;

public class AnalyticsEvents {

    private static String categoryEventName = "category";
    private static String postReadEventName = "post_read";

    private static String categoryAttribute = "category";
    private static String categoryIdMetric = "categoryId";
    private static String postReadIdMetric = "postreadId";
    private static String postTitleAttribute = "Post_TITLE";


    public static void recordCategoryMetric(Context context, String action, double id) {
        try {
            WhitelabelApplication application = (WhitelabelApplication) context.getApplicationContext();

            // Event client used to record event data and queue it for delivery
            // if necessary for processing.
            try {
                EventClient eventClient = WhitelabelApplication.analyticsManager.getEventClient();

                // The id is stored twice: as a text attribute, where 12 becomes "12.0", and as a
                // numeric metric.
                final com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent event = eventClient.createEvent(categoryEventName)
                        .withAttribute(categoryAttribute, id + "")
                        .withMetric(categoryIdMetric, id);

                eventClient.recordEvent(event);
                eventClient.submitEvents();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    public static void recordPostRead(Context context, String postTitle, String postId) {
        try {
            WhitelabelApplication application = (WhitelabelApplication) context.getApplicationContext();

            // Event client used to record event data and queue it for delivery
            // if necessary for processing.
            try {
                EventClient eventClient = WhitelabelApplication.analyticsManager.getEventClient();

                // The attribute's name is the post title and its value is the post id. A postId
                // that is not numeric makes parseDouble throw, and then no event is recorded.
                final com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent event = eventClient.createEvent(postReadEventName)
                        .withAttribute(postTitle, postId)
                        .withMetric(postReadIdMetric, Double.parseDouble(postId));

                eventClient.recordEvent(event);
                eventClient.submitEvents();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }
}
