/*
 * Schedules alarms that broadcast back to this receiver, then turns each broadcast into a
 * notification. scheduleDailyAlarm sets one repeating daily popular-news alarm, and
 * scheduleMatchAlarm sets a one-shot alarm per call that carries a match title. When an alarm
 * fires, onReceive reads the type and title extras and hands them to showNotification.
 * showNotification picks the text and the activity to open by type, posts the notification on a
 * shared channel, and for popular news stores the time it was received. Every public method
 * catches and prints its own exceptions, so a failure never reaches the caller.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	private PendingIntent alarmIntent;
	private AlarmManager alarmManager;
	private int requestCode=0;
	private NotificationCompat.Builder notificationBuilder;
	private Bitmap largeIcon;
	private NotificationManager notificationManager;
	/**
	 * Static, so every instance of the receiver in the process shares the count. Its value becomes
	 * the notification id, so successive notifications get different ids and stay side by side.
	 */
	private static int notificationCount=0;
	private String channelId = "my_channel_01";
	public void scheduleDailyAlarm(Context context,int hour,int min) {
		try {
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra("type", "PopularNews");
			// Request code 0 and an identical intent on each call yield the same PendingIntent, so
			// calling this again replaces the earlier daily alarm rather than adding a second one.
			alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());

			// Chooses today or tomorrow for the first trigger; seconds and milliseconds keep the
			// current time's values. At 10:30, hour 10 with min 45 lands here and fires today at
			// 10:45. Hour 14 takes the next branch and fires today. Hour 9, or hour 10 with min 30
			// or less, falls to the else branch and fires tomorrow.
			if (hour == calendar.get(Calendar.HOUR_OF_DAY)
					&& min > calendar.get(Calendar.MINUTE)) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, min);
				// with setInexactRepeating(), after every 24 hours this will send
				// notification
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, alarmIntent);

			} else if (hour > calendar.get(Calendar.HOUR_OF_DAY)) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, min);
				// with setInexactRepeating(), after every 24 hours this will send
				// notification
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, alarmIntent);
			} else {
				// The target time is now or already past today, so one day is added to the first
				// trigger time.
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, min);

				// with setInexactRepeating(), after every 24 hours this will send
				// notification
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY,
						AlarmManager.INTERVAL_DAY, alarmIntent);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void scheduleMatchAlarm(Context context,int year,int month,int day,int hour,int min,String title) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			// Calendar months count from zero, so 0 means January.
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);

			// The current time cast to int serves as the request code and as part of a unique
			// action. Each call therefore makes a distinct PendingIntent, and one match alarm
			// never replaces another.
			requestCode= (int) System.currentTimeMillis();
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction("dummy_action"+requestCode);

			intent.putExtra("title", title);
			intent.putExtra("type", "ScheduleMatch");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

			 AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showNotification(Context context, String type, String title) {
		try {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			largeIcon = BitmapFactoryInstrumentation.decodeResource(context.getResources(),
					R.mipmap.ic_launcher);

			// Popular news uses the configured text and falls back to a fixed prompt if the config
			// lookup throws; any other type is shown as a live score with the title.
			String text = "";
			if (type.equalsIgnoreCase("PopularNews")) {
				try {
					text =
							AppConfig.getInstance(context).settings.popularNews.text.getText();
				} catch (Exception e) {
					e.printStackTrace();
					text = "Tap to see popular posts";
				}
			}else{
				text = "Live Score : "+title;
			}

			notificationBuilder = new NotificationCompat.Builder(context, channelId)
							.setSmallIcon(R.drawable.icon_silhouette)
							.setLargeIcon(largeIcon)
							.setChannelId(channelId)

							.setAutoCancel(true)
							.setContentTitle(
									context.getResources().getString(
											R.string.app_name))
							.setStyle(
									new NotificationCompat.BigTextStyle()
											.bigText(text))
							.setContentText(text);

			Intent notificationIntent = null;
			PendingIntent contentIntent = null;
			if (type.equalsIgnoreCase("PopularNews")) {
				notificationIntent = new Intent(context,
												PopularNewsActivity.class);

			}else{
				notificationIntent = new Intent(context,
						MainActivityNewDesign.class);

			}

			contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notificationBuilder.setContentIntent(contentIntent);

			Notification notification = notificationBuilder.build();

			notification.flags=notification.flags|Notification.FLAG_AUTO_CANCEL;
			notification.defaults=notification.defaults|Notification.DEFAULT_SOUND;
			notificationCount++;

			int notificationId = notificationCount;
			// Only the id resets to 0, once the counter reaches Integer.MAX_VALUE - 1; the static
			// counter itself keeps growing.
			if(notificationId==Integer.MAX_VALUE-1)
			{
				notificationId=0;
			}
			// From Android O a notification needs its channel to exist; creating a channel that
			// already exists is allowed, so this runs on every notification.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				// Create the channel for the notification
				NotificationChannel channel =
						new NotificationChannel(channelId, "General", NotificationManager.IMPORTANCE_MAX);

				// Set the Notification Channel for the Notification Manager.
				notificationManager.createNotificationChannel(channel);
			}
notificationManager .notify(notificationId,
					notification);
			if (type.equalsIgnoreCase("PopularNews")) {
				// Stores the receive time in the preference file named after PopularNewsActivity,
				// under the key popular_alram_recieve_time.
				Helper.putLongPref(context, (PopularNewsActivity.class
				).getName(), "popular_alram_recieve_time",
						System.currentTimeMillis());

			}
		}catch(Exception e){
				e.printStackTrace();
			}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// Only match alarms carry a title, so for popular news it is null, and
			// showNotification does not use it for that type. An intent with no extras throws here
			// and is caught.
			showNotification(context, intent.getExtras().getString("type"),intent.getExtras().getString("title"));
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
