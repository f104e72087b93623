/*
 * Background service that applies the battery-level schedules stored in Mode_Database. Every two
 * seconds, timerTask re-registers mBatInfoReceiver for the sticky battery broadcast. The receiver
 * turns level and scale into a percent, may post a low or near-full notification, and calls displ.
 * displ picks enabled schedules whose level equals the percent and whose battery_status is 0. For
 * each, it applies the mode's settings through action, saves the mode id, starts a repeating alarm
 * that restarts this service, and sets battery_status to 1. On the first tick of a new day, every
 * schedule's battery_status goes back to 0.
 */
package mls.mls.android.batteryservice;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import com.triggertrap.seekarc.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import mls.mls.Activities.MainActivity;
import mls.mls.Activities.battery_lvl_schedule;
import mls.mls.android.fragment.Mode_Listview_Fragment;
import mls.mls.android.modelclass.Battery_info;
import mls.mls.android.modelclass.Mode_Database;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class BatteryschServiceTest extends Service {
	WifiManager wifi;
	private PendingIntent pendingIntent;
	AlarmManager manager1;
	Mode_Database mdb;
	Cursor cur, c, cur1;
	public Vibrator vibrator;
	AudioManager maudiomanager;
	// Parallel lists, one entry per schedule row in cursor order; recreated on each tick and
	// cleared and refilled by displ.
	ArrayList<String> mode, status, battery_lvl, _id, _id1, bt_sts;
	battery_lvl_schedule adp;

	SharedPreferences sharedpreferences, sharedpf;

	float screnbrt;

	String nm1, wf1, blth1, scb1, sct1, vib1, mob1, sn1, hpfd1, rngtn1, dscp1, time, l;

	GregorianCalendar cal;
	// stat and stat1 become 1 after the low and near-full notifications and are never reset here,
	// so each notification posts at most once per service instance.
	int stat = 0, stat1 = 0, statuss = 0;
	int battery_percent;
	Battery_info mbatifn;
	long sct;
	String mdid;
	final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	Mode_Listview_Fragment mfg;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Timer mTimer;
	// True once a tick has registered mBatInfoReceiver; guards both unregister calls.
	boolean registered;

	@Override
	public void onCreate() {
		super.onCreate();

		// Targets this service, so each alarm from startAlarm calls startService again; that
		// restarts the service if it has stopped, and onStartCommand adds nothing beyond the
		// default.
		pendingIntent = PendingIntent.getService(this, 0, new Intent(this, BatteryschServiceTest.class), 0);
		mTimer = new Timer();
		// First tick after two seconds, then every two seconds, on the Timer's own thread rather
		// than the main thread.
		mTimer.schedule(timerTask, 2000, 2000);

		// Kept apart from ServiceTest's "update_record", so that one service's daily reset does
		// not mark the other's as done.
		sharedpf = getSharedPreferences("battery_update_record", Context.MODE_PRIVATE);

		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// Only a first start stores today's date. A later start keeps the stored one, so a start
		// on a new day still resets the fired flags on its first tick.
		if (!sharedpf.contains("time")) {
			sharedpf.edit().putString("time", date).apply();
		}

	}

	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {

			Log.e("Log1", "Running battery");

			// The lists and mdb are recreated on every tick, before the receiver is registered and
			// displ can run.
			sharedpreferences = getSharedPreferences("pref_mode", Context.MODE_PRIVATE);
			mode = new ArrayList<String>();
			status = new ArrayList<String>();
			battery_lvl = new ArrayList<String>();
			bt_sts = new ArrayList<String>();
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			maudiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			_id = new ArrayList<String>();
			_id1 = new ArrayList<String>();
			mdb = new Mode_Database(getApplicationContext());
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level to
			// mBatInfoReceiver right away, which in turn calls displ. The previous tick's
			// registration is dropped first, so each broadcast is delivered once.
			if (registered) {
				unregisterReceiver(mBatInfoReceiver);
			}
			registered = true;
			registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

			cal = new GregorianCalendar();
			time = DateFormat.getTimeFormat(getApplicationContext()).format(new Date(cal.getTimeInMillis()));

			// Day stamp in yyyy-MM-dd form; any difference from the stored "time" means a new day
			// has started since the last reset.
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			l = sharedpf.getString("time", "");

			Log.d("tm", l);

			Log.d("tm1", date);

			Log.d("bl", String.valueOf(l.equals(date)));
			if (date.equals(l)) {
				Log.e("val", "not update 2");

			}

			else {
				try {

					Log.e("val", " update 2");
					// Gathers every schedule id first, then sets each battery_status to 0 so each
					// schedule can fire once more today.
					cur1 = mdb.show_battery_level_schedule();
					if (cur1 != null && cur1.getCount() > 0) {
						cur1.moveToFirst();
						do {

							String id = cur1.getString(cur1.getColumnIndex("chbtmdidid"));
							_id1.add(id);

						}

						while (cur1.moveToNext());
					}
					cur1.close();

					String[] id2 = _id1.toArray(new String[_id1.size()]);

					if (id2.length > 0) {
						for (int j = 0; j < id2.length; j++) {
							if (mdb.upd_battery_sts(Integer.parseInt(id2[j]), 0) > 0) {

								Log.e("rec", "Record updated 2");

							}

							else {
								Log.e("rec", "Record not updated 2");

							}

							// The new date is stored inside the loop, so while there are no
							// schedules the stored day stays old and the reset is tried again on
							// every tick.
							sharedpf.edit().putString("time", date).apply();
						}

					}

					else {
						Log.e("val", "no val 2");
					}

				}

				catch (Exception e1) {

					Log.e("Error", e1.getMessage());

				}

			}
		}

	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		try {
			// The timer is stopped before the receiver is dropped, so no later tick can register
			// it again.
			mTimer.cancel();
			timerTask.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Announces the stop with the action "com.android.techtrainner" and the extra yourvalue
		// set to "torestore".
		Intent intent = new Intent("com.android.techtrainner");
		intent.putExtra("yourvalue", "torestore");
		sendBroadcast(intent);
		// Before the first tick nothing is registered yet.
		if (registered) {
			unregisterReceiver(mBatInfoReceiver);
		}

	}

	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {

			mbatifn = new Battery_info();
			mbatifn.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			mbatifn.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

			// Integer percent, truncated: level 47 on scale 50 gives 4700 / 50 = 94. The extras
			// default to 0 and 100, so a missing level reads as 0%.
			battery_percent = (mbatifn.level * 100 / mbatifn.scale);

			// At or below 10% the low notice is posted; only at exactly 95 or 96% is the near-full
			// one posted. Both use notification id 0, so a later one replaces an earlier one.
			if (battery_percent <= 10) {

				if (stat == 0) {

					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Intent in = new Intent(BatteryschServiceTest.this, MainActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(BatteryschServiceTest.this, 0, in, 0);

					Notification mNotification = new Notification.Builder(getApplicationContext())

					.setContentTitle("Low Battery Notification!")

					.setContentText("You Battery is Low.Please Pluggin charger!")

					.setSmallIcon(R.drawable.ic_launcher)

					.setContentIntent(pIntent)

					.setSound(soundUri).build();

					NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					notificationManager.notify(0, mNotification);

					stat = 1;

				}

			} else if (battery_percent >= 95 && battery_percent <= 96) {

				if (stat1 == 0) {

					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Intent in = new Intent(BatteryschServiceTest.this, MainActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(BatteryschServiceTest.this, 0, in, 0);

					Notification mNotification = new Notification.Builder(getApplicationContext())

					.setContentTitle("High Battery Notification!")

					.setContentText("You Battery going to full charge.Please Remove Pluggin Charger!")

					.setSmallIcon(R.drawable.ic_launcher)

					.setContentIntent(pIntent)

					.setSound(soundUri).build();

					NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					notificationManager.notify(0, mNotification);

					stat1 = 1;

				}
			}
			// Runs on every broadcast, whether or not a notification was posted.
			displ(battery_percent);

		}

	};

	// Loads all battery schedules, then acts on each row whose stored level text equals btlvls
	// exactly, whose status is "true" and whose battery_status is 0. The match is by string: 40
	// matches a stored "40" but not "040".
	public void displ(int btlvls) {
		try {
			mode.clear();
			status.clear();
			battery_lvl.clear();
			_id.clear();
			bt_sts.clear();

			cur = mdb.show_battery_level_schedule();
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {

					String id = cur.getString(cur.getColumnIndex("chbtmdidid"));
					_id.add(id);

					String batterylvl = cur.getString(cur.getColumnIndex("battery_level"));
					battery_lvl.add(batterylvl);

					String status1 = cur.getString(cur.getColumnIndex("status"));
					status.add(status1);

					String mode1 = cur.getString(cur.getColumnIndex("mod_id"));
					mode.add(mode1);

					String btst = cur.getString(cur.getColumnIndex("battery_status"));
					bt_sts.add(btst);

				}

				while (cur.moveToNext());

				String[] id1 = _id.toArray(new String[_id.size()]);

				String[] btlvl = battery_lvl.toArray(new String[battery_lvl.size()]);

				String[] sts = status.toArray(new String[status.size()]);

				String[] mod = mode.toArray(new String[mode.size()]);

				String[] btstsen = bt_sts.toArray(new String[bt_sts.size()]);

				for (int i = 0; i < btlvl.length; i++) {
					Log.d("test", "call " + btlvl[i]);
					Log.d("test", "call " + btlvls);
					if (btlvl[i].equals(String.valueOf(btlvls)) && sts[i].equals("true")) {

						int strt_sts = Integer.parseInt(btstsen[i]);

						if (strt_sts == 0) {

							Log.d("tg", btlvl[i]);
							Log.d("tg", mod[i]);
							// Order per match: apply the mode's settings, save its id as "modid"
							// in "pref_mode", start the alarm, then set battery_status to 1, so
							// later readings at the same percent skip this schedule until the
							// daily reset.
							action(Integer.parseInt(mod[i]));
							SharedPreferences.Editor ed = sharedpreferences.edit();

							ed.putString("modid", mod[i]);

							ed.commit();
							System.out.println("Commit id " + sharedpreferences.getString("modid", "969") + "-----"
									+ mod[i]);

							System.out.println(
									"mod id" + sharedpreferences.getString("modid", "0") + "--------" + mod[i]);
							startAlarm();

							mdb.upd_battery_sts(Integer.parseInt(id1[i]), 1);

						}

					}
				}

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Fires pendingIntent every 10 seconds starting now, waking the device. Setting it again with
	// the same PendingIntent replaces the earlier alarm instead of adding a second one.
	public void startAlarm() {
		manager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
		int interval = 10000;

		manager1.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
	}

	// Reads the mode's hardware row, then writes brightness and screen timeout to system settings.
	// It switches wifi, bluetooth, master sync, haptic feedback and the ringer to match the
	// "true"/"false" columns, and mobile data too up to KitKat. An exception in any step is
	// printed and skips the steps after it.
	public void action(int id) {
		try {
			c = mdb.showallHardware(id);
			if (c != null && c.moveToFirst()) {

				nm1 = c.getString(c.getColumnIndex("name"));

				wf1 = c.getString(c.getColumnIndex("wifi"));

				blth1 = c.getString(c.getColumnIndex("bluetooth"));

				scb1 = c.getString(c.getColumnIndex("screenbrightness"));
				Log.d("45s", scb1);
				// Stored brightness is on the 0 to 255 scale; this gives a rounded percent, e.g.
				// 128 * 100 / 255 = 50.2, rounded to 50. The raw value, not this one, is written
				// to settings below.
				screnbrt = Math.round(((Double.valueOf(scb1)) * 100) / (255));
				Log.d("45s", String.valueOf(screnbrt));
				sct1 = c.getString(c.getColumnIndex("screentimeout"));

				vib1 = c.getString(c.getColumnIndex("vibrate"));

				mob1 = c.getString(c.getColumnIndex("mobiledata"));

				sn1 = c.getString(c.getColumnIndex("sync"));

				hpfd1 = c.getString(c.getColumnIndex("hapticfeedback"));

				rngtn1 = c.getString(c.getColumnIndex("ringtone"));

			}
			c.close();

			ContentResolver cResolver = this.getContentResolver();

			// Settings.System takes raw values: brightness 0 to 255 and screen timeout in
			// milliseconds.
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, Integer.parseInt(scb1));
			Settings.System.putInt(cResolver, Settings.System.SCREEN_OFF_TIMEOUT, Integer.parseInt(sct1));

			if (wf1.equals("true")) {

				wifi.setWifiEnabled(true);
			}

			else {

				wifi.setWifiEnabled(false);

			}

			if (blth1.equals("true")) {

				bluetooth.enable();

			}

			else {

				bluetooth.disable();

			}

			if (sn1.equals("true")) {

				ContentResolver.setMasterSyncAutomatically(true);

			}

			else {

				ContentResolver.setMasterSyncAutomatically(false);

			}
			// Mobile data is only switched on KitKat and earlier, through the reflective call in
			// enableInternet.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				if (mob1.equals("true")) {

					enableInternet(true);

				}

				else {

					enableInternet(false);

				}

			}
			if (hpfd1.equals("true")) {

				Settings.System.putInt(cResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

			}

			else {

				Settings.System.putInt(cResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);

			}

			// Vibrate "true" selects vibrate mode; anything else selects normal ringing, so silent
			// mode is never chosen here.
			if (vib1.equals("true")) {

				maudiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}

			else {

				maudiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	// Finds ConnectivityManager's setMobileDataEnabled method by reflection and invokes it with
	// the requested state. A failed lookup and most failed invocations are caught without a trace.
	public void enableInternet(boolean yes) {

		ConnectivityManager iMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		Method iMthd = null;

		try {

			iMthd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);

		}

		catch (Exception e1) {

		}

		iMthd.setAccessible(false);
		Log.d("---", String.valueOf(yes));
		if (yes) {
			// try to set mobiledata enabled,...

			try {

				iMthd.invoke(iMgr, true);

			}

			catch (IllegalArgumentException e) {

			}

			catch (IllegalAccessException e) {

				e.printStackTrace();

			}

			catch (InvocationTargetException e) {

			}

		}

		else {

			// try to set mobiledata disabled....
			Log.d("-t-", String.valueOf(yes));
			try {

				iMthd.invoke(iMgr, false);

			}

			catch (Exception e) {

			}

		}

	}
}
