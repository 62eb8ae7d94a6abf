// Stands in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging).
// A push service, not served by the registry here: no message ever arrives from it, so the app's
// subclass only runs when something delivers a RemoteMessage to it directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
