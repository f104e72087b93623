/*
 * Runs AlarmTask for a time an hour from now, then checks that the alarm it set fires at exactly
 * that time and carries an intent for NotifyService. That intent is used to create and start the
 * service, which must post one notification and then stop itself.
 */
package mls.mls.android.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskTest {

	@Test
	public void alarmStartsNotifyServiceWhichNotifiesAndStops() {
		Application app = RuntimeEnvironment.getApplication();
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR, 1);
		new AlarmTask(app, at).run();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// ScheduledAlarm exposes the trigger time and the PendingIntent; the intent saved inside
		// that PendingIntent is what the alarm would deliver.
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());

		// startCommand passes flags 0 and start id 1 to the service's onStartCommand.
		NotifyService service = Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1)
				.get();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
