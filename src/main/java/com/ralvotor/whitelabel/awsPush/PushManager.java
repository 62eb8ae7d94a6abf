package com.ralvotor.whitelabel.awsPush;

import android.content.Context;

import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.awsPush.model.PushSubscription;

/**
 * The app's push entry point: one PushClient and the subscription to the default topic.
 * getInstance() is null until getInstance(Context) has run, and again after instance is cleared.
 */
public class PushManager {
    public static PushManager instance;
    private PushClient pushClient;
    private PushSubscription subscription;

    private PushManager(Context context) {
        pushClient = new PushClient(context);
        subscription = new PushSubscription(pushClient, pushClient.getTopics().get(PushConfig.androidArn));
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public static PushManager getInstance() {
        return instance;
    }

    public PushSubscription getSubscription() {
        return subscription;
    }

    public PushClient getPushClient() {
        return pushClient;
    }
}
