/*
 * Feeds push messages to the app's messaging service and checks what follows. One test follows a
 * notification whose tap leads through the home screen to the story. The other two check the
 * breaking news strip on the home screen, which is rebuilt after a breaking_news push and left as
 * it is after a plain one. Each test first starts the app through AdsTest.startApp, so the splash
 * has done its setup before the message arrives.
 */
package com.ralvotor.whitelabel.other.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.other.ads.AdsTest;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest extends ServerTest {
    /**
     * Builds the message data from a title, a link and an optional type, then hands it to a
     * service created through its normal setup, as a delivered push would be.
     */
    private static void push(String title, String link, String type) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("link", link);
        if (type != null) data.putString("type", type);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushShowsNotificationWhoseTapOpensItsStory() {
        // Starting the app first means the service runs after the splash has fetched the meta and
        // started the services.
        AdsTest.startApp();
        push("Council opens night fair", "101", null);
        Context app = RuntimeEnvironment.getApplication();
        // The first notification posted is taken to be the one from this push.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The push title becomes the notification's text.
        assertEquals("Council opens night fair", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent is what the content intent would start when the notification is tapped.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class, tap).setup().get();
        // Home, opened with that intent, goes on to start the story screen for link 101.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(StoryDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void breakingNewsPushRefreshesTheStrip() {
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class, AdsTest.startApp()).setup().get();
        LinearLayout strip = home.findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
        // Waiting for the strip's first item gives a view to compare against after the push.
        waitFor(() -> strip.getChildCount() > 0);
        View shown = strip.getChildAt(0);

        push("Council opens night fair tonight", "101", "breaking_news");
        // A different first child means the strip was rebuilt.
        waitFor(() -> strip.getChildAt(0) != shown && strip.getChildCount() > 0);
        // The service stores a breaking_sent_on value in preferences named after its class.
        assertNotNull(Helper.getPrefString(home, MyFirebaseMessagingService.class.getName(), "breaking_sent_on"));
    }

    @Test
    public void plainPushLeavesTheStripAlone() {
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class, AdsTest.startApp()).setup().get();
        LinearLayout strip = home.findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
        waitFor(() -> strip.getChildCount() > 0);
        View shown = strip.getChildAt(0);

        // No type makes this a plain push.
        push("River route closed", "0", null);
        // Idling runs anything the push posted to the main looper before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The identity comparison requires the very same view to still be first, not a rebuilt
        // copy.
        assertTrue(strip.getChildAt(0) == shown);
    }
}
