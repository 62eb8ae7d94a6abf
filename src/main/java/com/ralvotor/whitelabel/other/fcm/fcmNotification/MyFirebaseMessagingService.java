package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.Map;

/**
 * A push carries "title", "link" (the story's post id; "" or "0" for none) and "type". It is shown
 * as a notification whose tap opens the home screen with the story over it. A push of type
 * "breaking_news" also keeps its arrival time under "breaking_sent_on" in the prefs file named
 * after this class, and an open home screen is told ("breaking_news") to reload the strip.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String channelId = "my_channel_01";

    @Override
    public void onNewToken(String token) {
        PushConfig.registrationToken = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        if (title == null && remoteMessage.getNotification() != null)
            title = remoteMessage.getNotification().getTitle();
        showNotification(title, data.get("link"));
        if ("breaking_news".equals(data.get("type"))) {
            Helper.putStringPref(this, MyFirebaseMessagingService.class.getName(), "breaking_sent_on",
                    String.valueOf(System.currentTimeMillis()));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("breaking_news"));
        }
    }

    private void showNotification(String title, String postId) {
        Intent intent = new Intent(this, MainActivityNewDesign.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Helper.isNotEmpty(postId) && !postId.equals("0"))
            intent.putExtra("post_id", postId);
        int notificationId = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon_silhouette)
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setContentIntent(PendingIntent.getActivity(this, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "General", NotificationManager.IMPORTANCE_MAX));
        }
        manager.notify(notificationId, builder.build());
    }
}
