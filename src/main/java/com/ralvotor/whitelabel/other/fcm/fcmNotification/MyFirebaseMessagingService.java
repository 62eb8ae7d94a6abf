package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * A push tells of breaking news: its arrival time is kept under "breaking_sent_on" in the prefs
 * file named after this class, and an open home screen is told ("breaking_news") to reload them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Helper.putStringPref(this, MyFirebaseMessagingService.class.getName(), "breaking_sent_on",
                String.valueOf(System.currentTimeMillis()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("breaking_news"));
    }
}
