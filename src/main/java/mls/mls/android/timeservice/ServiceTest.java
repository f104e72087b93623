/*
 * Applies scheduled device-setting modes from Mode_Database: a timer ticks every two seconds,
 * formats the current time and calls displ, which reads every time-schedule row. For an active row
 * whose repeat days include today and whose start or end time equals now, it loads that mode
 * through action and writes its brightness, screen timeout, Wi-Fi, Bluetooth, sync, ringer and
 * haptic settings. A per-row start and end flag, set to 1 once applied, keeps each from firing
 * twice. On a tick whose date differs from the one saved in "update_record", the timer resets both
 * flags to 0 for every row, and startAlarm keeps a repeating alarm that starts the service again.
 */
package mls.mls.android.timeservice;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import mls.mls.android.fragment.Mode_Listview_Fragment;
import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.reciver.Datechange_Reciver;

@SuppressLint("SimpleDateFormat") public class ServiceTest extends Service {
	BroadcastReceiver m_timeChangedReceiver;
	/**
	 * sharedpreferences opens "pref_mode", where the timer stores today's date and displ the last
	 * applied mode id; sharedpf opens "update_record", whose "time" is the date of the last daily
	 * status reset.
	 */
	SharedPreferences sharedpreferences,sharedpf;
	private Timer mTimer;
	String time,l;
	AudioManager maudiomanager;
	Mode_Listview_Fragment mfg;
	/**
	 * Values of the last mode row read by action; as fields they keep that row's values until
	 * another row is read.
	 */
	String nm1, wf1, blth1, scb1, sct1, vib1, mob1, sn1, hpfd1, rngtn1,dayOfTheWeek;
	private PendingIntent pendingIntent;
	WifiManager wifi;
	/**
	 * Null on a device without Bluetooth, as BluetoothAdapter.getDefaultAdapter returns there.
	 */
	final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	int state = 0;
	float screnbrt;
	public Vibrator vibrator;
	Cursor cur,c;
	Mode_Database mdb;
	Calendar cal;
	/**
	 * Filled once per schedule row in cursor order, so one index refers to the same row in every
	 * list.
	 */
	ArrayList<String> startmode,endmode,status,starttime,endtime,repetdays,_id,str_md_sts,end_md_sts;
	AlarmManager manager1;
	String mdid,strt_mod_status,end_mode_status;
	long sct;

	public ServiceTest() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Points at this service; startAlarm schedules it so the alarm keeps starting the service.
		pendingIntent = PendingIntent.getService(this, 0, new Intent(this, ServiceTest.class), 0);
		mTimer = new Timer();
		 // First run after 2 s and then every 2 s on the Timer's own thread, so a minute-precise
		 // time string matches on about 30 ticks.
		 mTimer.schedule(timerTask,2000,2000);
		 sharedpf = getSharedPreferences("update_record", Context.MODE_PRIVATE);
		 String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		 // Only a first start stores today's date. A later start keeps the stored one, so a start
		 // on a new day still runs the daily status reset.
		 if (!sharedpf.contains("time")) {
			 sharedpf.edit().putString("time",date).apply();
		 }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // A null intent arrives when the system restarts the service after its process was
		 // killed; that start stops the service at once, and onDestroy then cancels the timer.
		 if(intent == null){
		try {
		  stopSelf();
		  return START_NOT_STICKY;
		} catch (Exception e) { e.printStackTrace(); } 
		 }

		return super.onStartCommand(intent, flags, startId);
		
	
	}

	 TimerTask timerTask = new TimerTask(){
		@Override
		public void run() {
			Log.e("Log", "Running");
			sharedpreferences = getSharedPreferences("pref_mode",
					Context.MODE_PRIVATE);

			// New empty lists each tick; displ clears only some of them, so this is what keeps
			// rows from earlier ticks out.
			_id = new ArrayList<String>();
			startmode = new ArrayList<String>();
			endmode = new ArrayList<String>();
			status = new ArrayList<String>();
			starttime = new ArrayList<String>();
			endtime = new ArrayList<String>();
			repetdays = new ArrayList<String>();
			str_md_sts = new ArrayList<String>();
			end_md_sts = new ArrayList<String>();

			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			maudiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			mdb = new Mode_Database(getApplicationContext());

			cal = new GregorianCalendar();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			// Formatted with the device's 12- or 24-hour setting, e.g. "9:30 AM" or "21:30", and
			// compared as plain text with the stored schedule times.
			time = DateFormat.getTimeFormat(getApplicationContext())
					.format(new Date(cal.getTimeInMillis()));
			Log.d("time", time);
			// displ runs before the daily reset below, so on the first tick of a new day it still
			// sees the previous day's flags.
			displ(time);
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	            String date = df.format(new Date());
	            
	            sharedpreferences.edit().putString("time",date).apply();
	          
	            // Date of the last reset; onCreate seeds it with the first start's date.
	            l=sharedpf.getString("time", "");
	           
	          Log.e("tm",l);
	            Log.e("tm1",date);
	            Log.e("bl",""+l.equals(date));
	            
	            // Equal dates mean today's reset is done; any other stored date resets every row.
	            if(date.equals(l)){
	            	Log.e("val","not updateeeeeeeeeeeeeeeeeeeeee");
	            }
	            else{
	            	
	            	Log.e("val"," updateeeeeeeeeeeeeeeeeeee");
	            	try {
						cur = mdb.show_time_level_schedule();
						String[] id;
						if (cur != null && cur.getCount() > 0) {
							cur.moveToFirst();

							do {

								String _mid = cur
										.getString(cur
												.getColumnIndex("chtmdidid"));
								_id.add(_mid);

							} while (cur.moveToNext());
						}
						cur.close();

						id = _id.toArray(new String[_id.size()]);

						if (id.length > 0) {

								for (int j = 0; j < id.length; j++) {
			
									
									Log.e("val", id[j]);

									// Passes 0 for both status values, which displ requires before
									// applying a start or end mode, so each can fire once again
									// today.
									long val = mdb.update_both_sts(Integer.parseInt(id[j]),0,0);
									if (val > 0) {
										Log.e("val", "Record updated 1");

									} else {
										Log.e("val", "Record not updated 1");

									}

			                                  // Saving today's date ends the reset for the day;
			                                  // with no schedule rows it is never saved, so each
			                                  // tick takes this branch again.
			                                  sharedpf.edit().putString("time",date).apply();

								}
							// Re-reads both status columns after the reset, appending them to
							// str_md_sts and end_md_sts.
							getval_st();
							} else {

								Log.e("val", "no records1");
							}

				
	                   }
				catch (Exception e) {

					Log.e("Error", e.getMessage());
				}
			}
			

		}

	};

	/**
	 * Appends every schedule row's start_mode_status and end_mode_status to the two status lists;
	 * a failure is logged and ends the read.
	 */
	private void getval_st() {
		try {
			cur = mdb.show_time_level_schedule();
			
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();

				do {

					String stmd_status = cur.getString(cur
							.getColumnIndex("start_mode_status"));

					Log.e("here_val", stmd_status);

					str_md_sts.add(stmd_status);
					String endmd_status = cur.getString(cur
							.getColumnIndex("end_mode_status"));

					Log.e("here_val", stmd_status);

					end_md_sts.add(endmd_status);
				} while (cur.moveToNext());
			

			}
			cur.close();
		} catch (Exception e) {

			Log.e("Error", e.getMessage());
		}
	}

	/**
	 * Stops the timer before broadcasting action "com.android.techtrainner" with extra "yourvalue"
	 * set to "torestore"; an error while cancelling is printed and the broadcast still goes out.
	 */
	@Override
	public void onDestroy() {
		try{
			mTimer.cancel();
			timerTask.cancel();
			}catch(Exception e){
			  e.printStackTrace(); 
			}

		  Intent broadcastIntent = new Intent("com.android.techtrainner");
		  broadcastIntent.putExtra("yourvalue", "torestore");
		  sendBroadcast(broadcastIntent);
		
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public void  displ(String tm) {
Intent is = new Intent("any string");
is.setClass(this, Datechange_Reciver.class);
sendBroadcast(is);
		// The arrays below are indexed together by row, which holds only because the timer task
		// creates endtime, repetdays and both status lists empty just before this call; they are
		// not cleared here.
		startmode.clear();
		endmode.clear();
		status.clear();
		starttime.clear();
		_id.clear();

		try {
			cur = mdb.show_time_level_schedule();
			String[] id, sttm, edtm, repdy, sts, mod,mod2,strt_mode_sts,end_mode_sts;
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();

				do {

					String _mid = cur
							.getString(cur
									.getColumnIndex("chtmdidid"));

					_id.add(_mid);

					String strttime = cur
							.getString(cur
									.getColumnIndex("starttime"));
					starttime.add(strttime);

					String endtm = cur
							.getString(cur
									.getColumnIndex("endtime"));

					endtime.add(endtm);
					String rptdy = cur
							.getString(cur
									.getColumnIndex("repate_days"));

					repetdays.add(rptdy);

					String status1 = cur.getString(cur
							.getColumnIndex("schedule_status"));
					
					status.add(status1);

					String mode = cur.getString(cur
							.getColumnIndex("stmod_id"));
					startmode.add(mode);
					String endmd = cur
							.getString(cur
									.getColumnIndex("endmod"));

					endmode.add(endmd);
					String stmd_status = cur.getString(cur
							.getColumnIndex("start_mode_status"));
					
					str_md_sts.add(stmd_status);
					String endmd_status = cur.getString(cur
							.getColumnIndex("end_mode_status"));

					end_md_sts.add(endmd_status);

				} while (cur.moveToNext());
				id = _id.toArray(new String[_id.size()]);
				sttm = starttime.toArray(new String[starttime.size()]);
				edtm = endtime.toArray(new String[endtime.size()]);
				repdy = repetdays.toArray(new String[repetdays.size()]);
				sts = status.toArray(new String[status.size()]);
				mod = startmode.toArray(new String[startmode.size()]);
				mod2 = endmode.toArray(new String[endmode.size()]);
				strt_mode_sts = str_md_sts.toArray(new String[str_md_sts.size()]);
				end_mode_sts = end_md_sts.toArray(new String[end_md_sts.size()]);
				for (int j = 0; j < repdy.length; j++) {

					 System.out.println(repdy[j]);

				}
				for (int i = 0; i < id.length; i++) {
					Log.d("test", "call " + sttm[i]);
					// Repeat days are comma-separated weekday abbreviations in the default locale,
					// matched exactly: "Mon,Wed" matches on a Wednesday, while "Mon, Wed" yields "
					// Wed" and never does.
					String strs = repdy[i];
					String[] st = strs.split(",");
					SimpleDateFormat sdf = new SimpleDateFormat("EEE");
					Date d1 = new Date();
					
					dayOfTheWeek = sdf.format(d1);
					
					if (st.length > 0) {
						for (int k = 0; k < st.length; k++) {
							 System.out.println(st[k]+" aaj ka din");
							if (st[k].equals(dayOfTheWeek)) {

								// Exact text match with the tick's time string, so "09:30" in a
								// row never equals "9:30 AM".
								if (sttm[i].equals(time)) {

									Log.d("here", "enter in time");
									if (sts[i].equals("true")) {
										Log.d("here", "enter in status"+sts[i]);
										// A start flag of 0 means this start has not fired today;
										// setting it to 1 after applying makes the other ticks in
										// that minute skip it.
										if(Integer.parseInt(strt_mode_sts[i])==0){
										Log.d("here", "enter in strt_sts");
									
										action(Integer.parseInt(mod[i]));

										SharedPreferences.Editor editor = sharedpreferences
												.edit();
										// Records the applied mode id under "modid"; commit writes
										// synchronously before the value is read back for the log.
										editor.putString("modid", mod[i]);
										editor.commit();
										System.out
												.println("Commit id "
														+ sharedpreferences.getString(
																"modid", "969")+"-----"+mod[i]);
										System.out.println("mod id"
												+ sharedpreferences.getString(
														"modid", "0")+"--------"+mod[i]);
										
										startAlarm();
										mdb.update_status_start_time(Integer.parseInt(id[i]), 1);
										}
								}
				
								}
								// Checked whether or not the start matched, so a row whose start
								// and end times are equal applies both in one tick and the end
								// mode is the one left in place.
								if (edtm[i].equals(time)) {
									if (sts[i].equals("true")) {
										if(Integer.parseInt(end_mode_sts[i])==0){
										
										action(Integer.parseInt(mod2[i]));
									
										SharedPreferences.Editor editor = sharedpreferences
												.edit();
										editor.putString("modid", mod2[i]);
										editor.commit();
										System.out
												.println("Commit id "
														+ sharedpreferences.getString(
																"modid", "969")+"-----"+mod2[i]);
										System.out.println("mod id"
												+ sharedpreferences.getString(
														"modid", "0")+"--------"+mod2[i]);
										
										
										startAlarm();
										mdb.update_status_end_time(Integer.parseInt(id[i]), 1);
									}
									}
								}
							}
						}
					}
					else
					{

						Log.e("val", "norecods");
					}
				}

			
			}
			cur.close();
		} catch (Exception e) {
			
			Log.e("Error", e.getMessage());
		}

		

	}

	public void startAlarm() {
		manager1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Repeats every 10 s (10000 ms), waking the device; because the PendingIntent is the same
		// on each call, a new call replaces the earlier alarm rather than adding one.
		int interval = 10000;

		   manager1.setRepeating(AlarmManager.RTC_WAKEUP,
	                System.currentTimeMillis(), interval,
	                pendingIntent);
	}
	
	public void action(int id) {

		try {
			
			// Reads only the first row for this mode id; with no row, the settings below use
			// values left from an earlier call.
			c = mdb.showallHardware(id);
			
			if (c != null && c.getCount() != 0) {
				c.moveToFirst();

				nm1 = c.getString(c.getColumnIndex("name"));
				wf1 = c.getString(c.getColumnIndex("wifi"));
				blth1 = c.getString(c.getColumnIndex("bluetooth"));
				scb1 = c.getString(c.getColumnIndex("screenbrightness"));
				 Log.d("45s", scb1);
			// Percentage of 255 for the log only, e.g. 128 * 100 / 255 = 50.2, rounded to 50; the
			// setting below uses the raw value.
			screnbrt=(float) Math.round((Double.valueOf(scb1)*100)/255);
			    
			Log.d("45s", screnbrt+"");
			
				sct1 = c.getString(c.getColumnIndex("screentimeout"));
				vib1 = c.getString(c.getColumnIndex("vibrate"));
				mob1 = c.getString(c.getColumnIndex("mobiledata"));
				sn1 = c.getString(c.getColumnIndex("sync"));
				hpfd1 = c.getString(c.getColumnIndex("hapticfeedback"));
				rngtn1 = c.getString(c.getColumnIndex("ringtone"));
			}
			c.close();
			Log.d("ServiceTest","mode start");
			
			ContentResolver cResolver = this.getContentResolver();
			android.provider.Settings.System.putInt(cResolver,android.provider.Settings.System.SCREEN_BRIGHTNESS,Integer.parseInt(scb1));
			
			// The stored value is written directly as the timeout in milliseconds.
			android.provider.Settings.System.putInt(cResolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
					Integer.parseInt(sct1));
			
			// Only the exact text "true" enables; any other value, such as "TRUE", disables.
			if (wf1.equals("true")) {
				wifi.setWifiEnabled(true);

			} else {
				wifi.setWifiEnabled(false);

			}

			if (blth1.equals("true")){
				bluetooth.enable();
			}
			else {
				bluetooth.disable();
			}

			if (sn1.equals("true")) {
				ContentResolver.setMasterSyncAutomatically(true);
				
				
			} else {
				ContentResolver.setMasterSyncAutomatically(false);
			}
			// Mobile data is switched only on KitKat and earlier, through the reflective call in
			// enableInternet.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				if (mob1.equals("true")) {
					enableInternet(true);

				} else {
					enableInternet(false);

				}
			}

			

			// The ringer becomes vibrate or normal; no mode sets it to silent.
			if (vib1.equals("true")) {

				maudiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

			} else {
				maudiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}

			if (hpfd1.equals("true")) {

				android.provider.Settings.System.putInt(cResolver,
						android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED,1);
				
				
			} else {
				android.provider.Settings.System.putInt(cResolver,
						android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED,0);
			}

			

		} catch (Exception e) {

			// Settings apply in order, so a failure part way leaves the earlier ones changed and
			// skips the rest.
			Log.e("Error", e.getMessage());
		}
	}
	/**
	 * Looks up a setMobileDataEnabled(boolean) method on ConnectivityManager by reflection and
	 * calls it with the flag; errors from the call itself are swallowed, and only
	 * IllegalAccessException is printed.
	 */
	public void enableInternet(boolean yes) {
		ConnectivityManager iMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		Method iMthd = null;
		try {

			iMthd = ConnectivityManager.class.getDeclaredMethod(
					"setMobileDataEnabled", boolean.class);
		} catch (Exception e) {

		}

		iMthd.setAccessible(false);

		Log.d("---", "" + yes);

		if (yes) {
			try {
				iMthd.invoke(iMgr, true);
			} catch (IllegalArgumentException e) {

			} catch (IllegalAccessException e) {

				e.printStackTrace();
			} catch (InvocationTargetException e) {

			}
		} else {
			Log.d("-t-", "" + yes);
			try {
				iMthd.invoke(iMgr, false);
			} catch (Exception e) {

			}
		}

	}
}
