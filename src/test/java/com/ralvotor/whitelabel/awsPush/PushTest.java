/*
 * Checks that a new push token followed by the app's start subscribes the device to the Android
 * topic on the replacement server, and that the settings switch then unsubscribes it. setUp
 * installs the in-memory key store and the trust setup before any SDK code runs. It also drops the
 * PushManager singleton so that each test builds a fresh client.
 */
package com.ralvotor.whitelabel.awsPush;

import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.awsPush.manager.PushTopic;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.other.ads.AdsTest;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.starsamachar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    @Before
    public void setUp() throws Exception {
        AwsTestEnvironment.install();
        PushManager.instance = null;
    }

    @Test
    public void startSubscribesAndSettingsSwitchUnsubscribes() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token-1");
        AdsTest.startApp();
        // The topic is looked up by the Android ARN; subscription changes show up on this same
        // object, which is what the waits poll.
        PushTopic topic = PushManager.getInstance().getPushClient().getTopics().get(PushConfig.androidArn);
        waitFor(() -> topic.isSubscribed());
        // A subscription's id is the topic ARN followed by ':' and a suffix, as the server returns
        // it.
        assertTrue(topic.subscriptionArn.startsWith(PushConfig.androidArn + ":"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.settings_push)).performClick();
        // The unsubscribe's reply is delivered on the main Looper, which waitFor keeps idling
        // until the topic reports it is no longer subscribed.
        waitFor(() -> !topic.isSubscribed());
    }
}
