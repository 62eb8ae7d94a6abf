package com.ralvotor.whitelabel.awsPush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.awsPush.manager.PushTopic;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    @Test
    public void subscribesAndUnsubscribes() throws Exception {
        FakeAndroidKeyStore.install();
        // The AWS SDK connects through the default factory; Robolectric's (Conscrypt) ignores the build's trust store.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init((KeyStore) null);
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        Context ctx = RuntimeEnvironment.getApplication();
        PushConfig.awsPoolId = "us-east-1:0f0e0d0c-0b0a-4948-8786-858483828180";
        PushConfig.awsAndroidArn = "arn:aws:sns:us-east-1:123456789012:app/GCM/starsamachar";
        PushConfig.androidArn = "arn:aws:sns:us-east-1:123456789012:breaking";
        PushConfig.registrationToken = "device-token-1";
        PushManager.instance = null;
        PushManager manager = PushManager.getInstance(ctx);
        PushTopic topic = manager.getPushClient().getTopics().get(PushConfig.androidArn);
        manager.getPushClient().subscribe(topic, "default");
        waitFor(() -> topic.isSubscribed());
        assertTrue(topic.subscriptionArn.startsWith(PushConfig.androidArn + ":"));
        manager.getPushClient().setEnabled(false);
        waitFor(() -> !topic.isSubscribed());
    }
}
