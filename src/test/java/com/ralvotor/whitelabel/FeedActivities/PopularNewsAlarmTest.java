/*
 * Builds the home screen with the meta loaded, then checks the repeating alarm it schedules: its
 * trigger hour and minute, a one-day interval, and that firing it posts one notification whose tap
 * opens PopularNewsActivity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PopularNewsAlarmTest extends MetaTest {

    @Test
    public void theDailyAlarmShowsANotificationThatOpensPopularNews() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setup() runs the full start of the lifecycle, so the alarm the home screen schedules is
        // already in the shadow alarm manager when it is read below.
        Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // the meta's popularNews time is "19:00"
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the alarm's PendingIntent by hand takes the place of the clock reaching the
        // trigger time; the notification is posted asynchronously, hence the wait on the count.
        alarm.operation.send();
        waitFor(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's content intent is a PendingIntent; its saved Intent names the screen
        // a tap would open.
        assertEquals(PopularNewsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
