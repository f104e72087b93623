/*
 * Tests ServiceTest by cancelling its timer task and running it by hand on the test thread. Time
 * schedules are rows in Mode_Database holding a start and an end time, weekdays, an enabled flag,
 * a mode for each end and a status flag for each end. A tick applies a due mode, records its id in
 * pref_mode and sets that end's flag, so it is not applied again. A stale date in preferences
 * makes the next tick clear the flags, and destroying the service starts it again.
 */
package mls.mls.android.timeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mls.mls.android.modelclass.Mode_Database;

/** ServiceTest ticks driven by hand: start and end modes once each on their day, re-armed on a new date. */
@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

	Application app = RuntimeEnvironment.getApplication();
	ContentResolver cr = app.getContentResolver();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@Test
	public void appliesModesOnceOnTheirDayReArmsDailyAndRestarts() throws Exception {
		// The schedule time is the current minute, so the test waits until no more than 45 seconds
		// of it have passed.
		while (Calendar.getInstance().get(Calendar.SECOND) > 45) {
			Thread.sleep(500); // the whole test within one minute
		}
		// The current time in the device's time format, used as the schedule time so that rows
		// fall due now.
		String now = DateFormat.getTimeFormat(app).format(new Date());
		SimpleDateFormat day = new SimpleDateFormat("EEE");
		String today = day.format(new Date());
		// 86400000 ms is one day, so other holds tomorrow's weekday name.
		String other = day.format(new Date(System.currentTimeMillis() + 86400000L));
		// With today's date stored here, the first ticks do no daily reset.
		app.getSharedPreferences("date_change", 0).edit()
				.putString("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		Mode_Database db = new Mode_Database(app);
		// The first row is due now on today and tomorrow, with no end. The second row is disabled
		// and the third is for tomorrow only, so neither may apply.
		db.Insert_time_Mode(now, "-", other + "," + today, "true", 2, 1, 0, 0);
		db.Insert_time_Mode(now, now, today, "false", 3, 3, 0, 0);
		db.Insert_time_Mode(now, now, other, "true", 3, 3, 0, 0);
		ServiceController<ServiceTest> sc = Robolectric.buildService(ServiceTest.class).create();
		ServiceTest service = sc.get();
		service.timerTask.cancel();

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
		Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		prime();
		service.timerTask.run();
		// Only the first row may have applied: mode 2, with Wi-Fi, sync and haptics off.
		assertMode(51, 30000, false, "2");
		assertEquals(1, flag(db, "start_mode_status"));
		// The cursors the tick used are closed by the time it returns.
		assertTrue(service.cur.isClosed() && service.c.isClosed());
		prime();
		// After priming again, brightness stays 200, so a row already started is not applied twice
		// on that day.
		service.timerTask.run();
		assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));

		// An older stored date makes this tick clear the start flag. The next tick then applies
		// mode 2 again without priming, so brightness reads 51.
		app.getSharedPreferences("date_change", 0).edit().putString("date", "2000-01-01").commit();
		service.timerTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, flag(db, "start_mode_status"));
		service.timerTask.run();
		assertEquals(51, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));

		// Row 1 now has only an end time of now, with its start flag already 1, so the tick must
		// apply the end mode, 1.
		db.update_schdule_time(1, "-", now, other + "," + today, "true", 2, 1, 1, 0);
		prime();
		service.timerTask.run();
		assertMode(127, 60000, true, "1");
		assertEquals(1, flag(db, "end_mode_status"));
		// A second tick on that day leaves the primed brightness, so the end mode is applied once.
		prime();
		service.timerTask.run();
		assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));

		// Destroying the service must start ServiceTest again, which is found by draining the
		// started-service queue.
		sc.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> started = new ArrayList<String>();
		for (Intent in; (in = shadowOf(app).getNextStartedService()) != null;) {
			started.add(in.getComponent().getClassName());
		}
		assertTrue(started.contains(ServiceTest.class.getName()));
	}

	@Test
	public void startOnANewDayReArms() {
		app.getSharedPreferences("date_change", 0).edit()
				.putString("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		// Only update_record holds an old date, and the tick must clear the start flag that was
		// inserted as 1.
		app.getSharedPreferences("update_record", 0).edit().putString("time", "2000-01-01").commit();
		Mode_Database db = new Mode_Database(app);
		db.Insert_time_Mode("-", "-", "", "true", 2, 1, 1, 1);
		ServiceController<ServiceTest> sc = Robolectric.buildService(ServiceTest.class).create();
		sc.get().timerTask.cancel();
		sc.get().timerTask.run();
		assertEquals(0, flag(db, "start_mode_status"));
		sc.destroy();
	}

	/** Settings no default mode has, so each apply shows. */
	private void prime() {
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
		BluetoothAdapter.getDefaultAdapter().enable();
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}

	private void assertMode(int brightness, int timeout, boolean on, String id) throws Exception {
		assertEquals(brightness, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(timeout, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(on, ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertEquals(on, ContentResolver.getMasterSyncAutomatically());
		assertEquals(on ? 1 : 0, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(id, app.getSharedPreferences("pref_mode", 0).getString("modid", ""));
	}

	/**
	 * Reads the first schedule row only and leaves the cursor open.
	 */
	private static int flag(Mode_Database db, String column) {
		Cursor c = db.show_time_level_schedule();
		c.moveToFirst();
		return c.getInt(c.getColumnIndex(column));
	}
}
