/*
 * Tests BatteryschServiceTest by hand rather than through its Timer. start posts a sticky battery
 * broadcast, creates the service and cancels its timer task; tick runs that task once on the test
 * thread and then drains the main looper. Schedules are rows in Mode_Database, and each row's
 * battery_status flag shows whether it has fired. The date stored in the battery_update_record
 * preference decides when those flags are cleared. The controller field is shared with the @After
 * method, which destroys any service a test left running.
 */
package mls.mls.android.batteryservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mls.mls.AppStartTest;
import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.timeservice.ServiceTest;

/** BatteryschServiceTest applies battery schedules once a day, notifies, and is restarted. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

	Application app = RuntimeEnvironment.getApplication();
	Mode_Database mdb = new Mode_Database(app);
	ServiceController<BatteryschServiceTest> controller;
	BatteryschServiceTest service;

	@Test
	public void appliesEnabledScheduleOnceADay() throws Exception {
		ContentResolver cr = app.getContentResolver();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// A custom mode whose brightness of 200 and timeout of 120000 ms are checked after the
		// first tick; Wi-Fi was switched off above, so turning it on can be seen.
		long mode = mdb.insertmode("Mine", "", "true", 200, 120000, "true", "true", "true", "false", "true",
				"true", "");
		mdb.insert_battery_level_schedule(30, "true", (int) mode, 0);
		// A disabled schedule at the same level, which must stay unfired.
		mdb.insert_battery_level_schedule(30, "false", 3, 0);
		// Level 30 with status 3, which is discharging, matches the level of both schedules.
		start(30);
		tick();
		assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(120000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(1, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals(String.valueOf(mode), app.getSharedPreferences("pref_mode", 0).getString("modid", ""));
		// The enabled row's flag is now 1 and the disabled row's flag stays 0.
		assertEquals("[1, 0]", firedFlags());
		// Changing brightness and ticking again shows that a fired schedule is not applied a
		// second time on the same day.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 9);
		tick();
		assertEquals(9, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		// An old date in battery_update_record makes the next tick clear every flag and close the
		// service's cursors.
		app.getSharedPreferences("battery_update_record", 0).edit().putString("time", "2000-01-01").commit();
		tick();
		assertEquals("[0, 0]", firedFlags());
		assertTrue(service.cur1.isClosed() && service.cur.isClosed() && service.c.isClosed());
		// With the flags cleared, this tick applies the mode again and brightness returns to 200.
		tick();
		assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void startOnANewDayReArmsAfterTheTimeServiceReset() throws Exception {
		// The schedule row starts with its flag already set to 1.
		mdb.insert_battery_level_schedule(30, "true", 3, 1);
		mdb.Insert_time_Mode("-", "-", "", "true", 2, 1, 1, 1);
		app.getSharedPreferences("update_record", 0).edit().putString("time", "2000-01-01").commit();
		app.getSharedPreferences("battery_update_record", 0).edit().putString("time", "2000-01-01").commit();
		ServiceController<ServiceTest> time = Robolectric.buildService(ServiceTest.class).create();
		// timerTask is private in ServiceTest, so it is reached by reflection. Cancelling it first
		// keeps the service's Timer from running it again while it is run once by hand.
		Field field = ServiceTest.class.getDeclaredField("timerTask");
		field.setAccessible(true);
		TimerTask task = (TimerTask) field.get(time.get());
		task.cancel();
		task.run();
		time.destroy();
		// Level 50 keeps the 30% schedule from firing anew, so the 0 read after the tick comes
		// from the reset rather than a fresh apply.
		start(50);
		tick();
		assertEquals("[0]", firedFlags());
	}

	@Test
	public void notifiesLowOnceThenHigh() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A level of 8 while discharging should raise the low notification.
		start(8);
		tick();
		assertEquals("Low Battery Notification!", title(nm));
		// Once the notifications are cleared, a second tick at the same level must post none, so
		// the low warning is given once.
		nm.cancelAll();
		tick();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		// Status 2 is charging and plug 1 is AC; at 95, the high notification is expected.
		app.sendStickyBroadcast(AppStartTest.battery(95, 2, 1));
		tick();
		assertEquals("High Battery Notification!", title(nm));
	}

	@Test
	public void registersOnceAndIsRestartedAfterDestroy() {
		start(50);
		tick();
		// A second tick must not register another battery receiver; exactly one is expected.
		tick();
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
		controller.destroy();
		// Cleared so the @After method does not destroy the same service twice.
		controller = null;
		shadowOf(Looper.getMainLooper()).idle();
		String started = "";
		// Drains the whole started-service queue and collects every class name, so the restart is
		// found wherever it sits in the queue.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			started += i.getComponent().getClassName() + " ";
		}
		assertTrue(started, started.contains(BatteryschServiceTest.class.getName()));
		Robolectric.buildService(BatteryschServiceTest.class).create().destroy(); // before its first tick
	}

	/** Destroying stops the service's Timer. */
	@After
	public void stop() {
		if (controller != null) {
			controller.destroy();
		}
	}

	void start(int level) {
		app.sendStickyBroadcast(AppStartTest.battery(level, 3, 0));
		controller = Robolectric.buildService(BatteryschServiceTest.class).create();
		service = controller.get();
		// Cancelling stops the service's own Timer from running the task, so only tick runs it.
		service.timerTask.cancel();
	}

	void tick() {
		service.timerTask.run();
		// Any work the task posted to the main thread runs here, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String firedFlags() {
		Cursor c = mdb.show_battery_level_schedule();
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			// Only rows at level 30, the level these tests insert, are read. The result is shaped
			// like a list's toString, and with no such row it is just "]".
			if (c.getInt(c.getColumnIndex("battery_level")) == 30) {
				s.append(s.length() == 0 ? "[" : ", ").append(c.getInt(c.getColumnIndex("battery_status")));
			}
		}
		c.close();
		return s.append("]").toString();
	}

	static String title(NotificationManager nm) {
		// Reads the title of the first posted notification; an empty list makes get(0) throw.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		return n.extras.getString(Notification.EXTRA_TITLE);
	}
}
