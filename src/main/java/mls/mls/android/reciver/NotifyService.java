/*
 * Shows one notification for each start whose intent carries the INTENT_NOTIFY flag, then stops
 * itself, so the service does not stay running between alarms.
 */
package mls.mls.android.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mindlogic.battery_saving_master.R;

import mls.mls.Activities.MainActivity;

/**
 * Started by the alarm AlarmTask sets: shows a notification, then stops.
 */
public class NotifyService extends Service {
	// The extra AlarmTask puts on the intent.
	public static final String INTENT_NOTIFY = "com.example.tut.service.INTENT_NOTIFY";
	/**
	 * A fixed id, so each new notification replaces one still shown instead of adding another.
	 */
	private static final int NOTIFICATION = 123;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)) {
			// Tapping the notification opens MainActivity, and setAutoCancel removes it on that
			// tap.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
			Notification notification = new Notification.Builder(this).setContentTitle(getString(R.string.app_name))
					.setContentText("The time you set has come.").setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(contentIntent).setAutoCancel(true).build();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION, notification);
		}
		stopSelf();
		// Not sticky: if the system kills the service, it is not restarted with a null intent.
		return START_NOT_STICKY;
	}
}
