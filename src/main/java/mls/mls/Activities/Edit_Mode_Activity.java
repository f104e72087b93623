/*
 * Lets the user edit an existing power-saving mode. onCreate reads the mode's stored values from
 * string extras on the launching Intent and loads them into the name and ringtone fields and the
 * preference controls, including the list summaries. The save button checks that the name is not
 * blank, then calls saveOptimalMode. That method converts the values back to stored form and
 * checks the name with getModeName_Update, showing "Record Already Exist" when it returns true.
 * Otherwise it writes the mode with update_byID and closes the screen when that returns a positive
 * count.
 */
package mls.mls.Activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;

import java.util.concurrent.TimeUnit;

import mls.mls.android.modelclass.Mode_Database;

@SuppressLint("NewApi")
public class Edit_Mode_Activity extends PreferenceActivity implements
		OnPreferenceChangeListener {
	// Key -
	public static final String KEY_DESCRIPTION = "mode_description";
	/**
	 * These keys must match the preference keys in R.xml.newmode, because findPreference looks
	 * each control up by them.
	 */
	public static final String KEY_SCREEN_BRIGHTNESS = "screen_brightness";
	public static final String KEY_SCREEN_TIMEOUT = "screen_timeout";
	public static final String KEY_VIBRATE = "vibrate_on";
	public static final String KEY_WIFI = "wifi_on";
	public static final String KEY_BLUETOOTH = "bluetooth_on";
	public static final String KEY_MOBILE_DATA = "mobile_data_on";
	public static final String KEY_SYNC = "sync_on";
	public static final String KEY_HAPTIC_FEEDBACK = "haptic_feedback_on";

	// Preference -
	private EditTextPreference mDescriptionPreference;
	private ListPreference mScreenBrightnessPreference, mScreenTimeoutPreference;
	private SwitchPreference mVibratePreference, mWifiPreference,
			mBluetoothPreference, mMobileDataPreference, mSyncPreference,
			mHapticFeedbackPreference;
	public Button btnsave, btncancle;
	// EditText -
	EditText mode_name_input, ringt;
	// variables -
	public boolean vibrate, wifi, bluetooth, mobileData, sync, hapticFeedback,
			canEdit;
	/**
	 * screenBrightness is on the 0-255 scale and screenTimeout is in milliseconds, both set only
	 * in saveOptimalMode.
	 */
	public int screenBrightness, screenTimeout;
	public String descp, name;
	public Mode_Database mode;
	/**
	 * Id of the mode being edited, parsed from the "mid" extra and passed to both database calls
	 * on save.
	 */
	public int mid;
	Preference preference;
	/**
	 * Raw string extras as received; the switch values are expected as "true" or "false".
	 */
	String brt, tmout, rngtn, vb, wf, blth, mbdata, syn, hpfdk, mname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout actionBarLayout = (LinearLayout) inflater.inflate(
				R.layout.actionbar_layout, null);

		TextView titleText = (TextView) actionBarLayout
				.findViewById(R.id.actionbar_titleview);

		titleText.setText("SMART BATTERY SAVER");
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				Gravity.LEFT);
		actionBar.setCustomView(actionBarLayout, params);
		actionBar.setDisplayHomeAsUpEnabled(false);

		// The layout also has to hold the list that PreferenceActivity fills, since getListView is
		// used further down.
		setContentView(R.layout.newmode_layout);

		btnsave = (Button) findViewById(R.id.save);
		btncancle = (Button) findViewById(R.id.cancel);
		mode_name_input = (EditText) findViewById(R.id.mode_name_input);
		ringt = (EditText) findViewById(R.id.edringtone);

		mode = new Mode_Database(getApplicationContext());

		// This must run before any findPreference call below, or those lookups find nothing to
		// return.
		addPreferencesFromResource(R.xml.newmode);

		// Brightness
		mScreenBrightnessPreference = (ListPreference) findPreference(KEY_SCREEN_BRIGHTNESS);
		// Both list preferences share this activity's onPreferenceChange, which replaces the
		// summary with the chosen entry.
		mScreenBrightnessPreference.setOnPreferenceChangeListener(this);

		// Screen Timeout
		mScreenTimeoutPreference = (ListPreference) findPreference(KEY_SCREEN_TIMEOUT);
		mScreenTimeoutPreference.setOnPreferenceChangeListener(this);

		// The switches get no listener; their checked state is read directly in saveOptimalMode.
		mVibratePreference = (SwitchPreference) findPreference(KEY_VIBRATE);

		// Wifi
		mWifiPreference = (SwitchPreference) findPreference(KEY_WIFI);

		// Bluetooth
		mBluetoothPreference = (SwitchPreference) findPreference(KEY_BLUETOOTH);

		// Mobile Data
		mMobileDataPreference = (SwitchPreference) findPreference(KEY_MOBILE_DATA);

		mSyncPreference = (SwitchPreference) findPreference(KEY_SYNC);

		// Haptic Feedback
		mHapticFeedbackPreference = (SwitchPreference) findPreference(KEY_HAPTIC_FEEDBACK);

		mDescriptionPreference = (EditTextPreference) findPreference(KEY_DESCRIPTION);
		// The description summary simply echoes the typed text; returning true lets the new value
		// be stored.
		mDescriptionPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference p,
							Object newValue) {
						String val = (String) newValue;
						p.setSummary(val);
						return true;
					}
				});

		Intent intent = getIntent();
		if (intent != null) {

			// A missing or non-numeric "mid" extra makes parseInt throw, so the screen needs every
			// extra below to be present.
			mid = Integer.parseInt(intent.getStringExtra("mid"));

			mname = intent.getStringExtra("mname");
			brt = intent.getStringExtra("mbrt");

			tmout = intent.getStringExtra("mtimeout");
			rngtn = intent.getStringExtra("mringtone");

			vb = intent.getStringExtra("vibrate");
			wf = intent.getStringExtra("wifi");
			blth = intent.getStringExtra("bluetooth");
			mbdata = intent.getStringExtra("mobiledata");
			syn = intent.getStringExtra("sync");
			hpfdk = intent.getStringExtra("hapticfeedback");

			mode_name_input.setText(mname);
			Log.d("brt", brt + "");
			// Brightness Calulation.
			float brt_per = Float.valueOf(brt) * 100.0F / 255.0F;
			int scbt = Math.round(brt_per);
			Log.d("scr", scbt + "");
			// ListPreference formats its summary with the entry, so a literal % is doubled.
			mScreenBrightnessPreference.setSummary((scbt
					+ getResources().getString(R.string.per)).replace("%", "%%"));

			// Only exact multiples of 10 from 10 to 100 map to list indexes 0 to 9. Any other
			// percentage still updates the summary but leaves the list's previous value selected.
			if (scbt == 10) {
				mScreenBrightnessPreference.setValueIndex(0);
			} else if (scbt == 20) {
				mScreenBrightnessPreference.setValueIndex(1);
			} else if (scbt == 30) {
				mScreenBrightnessPreference.setValueIndex(2);
			} else if (scbt == 40) {
				Log.d("scr_3", scbt + "");
				mScreenBrightnessPreference.setValueIndex(3);
			} else if (scbt == 50) {
				mScreenBrightnessPreference.setValueIndex(4);
			} else if (scbt == 60) {
				mScreenBrightnessPreference.setValueIndex(5);
			} else if (scbt == 70) {
				mScreenBrightnessPreference.setValueIndex(6);
			} else if (scbt == 80) {
				mScreenBrightnessPreference.setValueIndex(7);
			} else if (scbt == 90) {
				mScreenBrightnessPreference.setValueIndex(8);
			} else if (scbt == 100) {
				mScreenBrightnessPreference.setValueIndex(9);
			}
			Log.d("scr_2", scbt + "");
			// Each accepted millisecond string matches one of the seven timeout entries in list
			// order. An unmatched value selects nothing.
			if (tmout.equals("15000")) {
				mScreenTimeoutPreference.setValueIndex(0);
			} else if (tmout.equals("30000")) {
				mScreenTimeoutPreference.setValueIndex(1);
			} else if (tmout.equals("60000")) {
				mScreenTimeoutPreference.setValueIndex(2);
			} else if (tmout.equals("120000")) {
				mScreenTimeoutPreference.setValueIndex(3);
			} else if (tmout.equals("300000")) {
				mScreenTimeoutPreference.setValueIndex(4);
			} else if (tmout.equals("600000")) {
				mScreenTimeoutPreference.setValueIndex(5);
			} else if (tmout.equals("1800000")) {
				mScreenTimeoutPreference.setValueIndex(6);
			}
			Log.d("scr_4", scbt + "");
			// 15000 and 30000 are shown as "15 seconds" and "30 seconds". For other values,
			// toMinutes truncates, so 60000 gives "1 minute", 120000 gives "2 minutes" and 45000
			// would give "0 minutes".
			if (tmout.equals("15000") || tmout.equals("30000")) {
				Log.d("scr_6", scbt + "");
				long distsec = TimeUnit.MILLISECONDS.toSeconds(Long
						.valueOf(tmout));
				mScreenTimeoutPreference.setSummary(distsec + " seconds");
			} else {

				long dist = TimeUnit.MILLISECONDS.toMinutes(Long
						.valueOf(tmout));
				if (dist == 1) {
					Log.d("scr_7", scbt + "");
					mScreenTimeoutPreference.setSummary(dist + " minute");
				} else {
					Log.d("scr_8", scbt + "");
					mScreenTimeoutPreference.setSummary(dist + " minutes");
				}
			}
			Log.d("scr_5", scbt + "");
			ringt.setText(rngtn);
			Log.d("scr_9", scbt + "");
			// Blutooth SwitchPerefence

			mBluetoothPreference.setChecked(Boolean.valueOf(blth));

			// Mobile Data SwitchPerefence

			mMobileDataPreference.setChecked(Boolean.valueOf(mbdata));

			// Wifi SwitchPerefence

			mWifiPreference.setChecked(Boolean.valueOf(wf));

			// Haptic

			mHapticFeedbackPreference.setChecked(Boolean.valueOf(hpfdk));

			// Vibrate

			mVibratePreference.setChecked(Boolean.valueOf(vb));

			// Sync

			mSyncPreference.setChecked(Boolean.valueOf(syn));

		}
		// Lets focusable widgets inside the preference rows take focus instead of the rows
		// themselves.
		getListView().setItemsCanFocus(true);
		btncancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean cancel = false;

				// A name made only of whitespace counts as empty. It gets an inline error plus a
				// toast, and nothing is saved.
				if (mode_name_input.getText().toString().trim().length() == 0) {
					mode_name_input.setError("Enter Mode Name");
					cancel = true;
				} else {
					mode_name_input.setError(null);
				}
				if (!cancel) {
					saveOptimalMode();
				} else {
					Toast.makeText(getApplicationContext(),
							"please input valid data", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// findIndexOfValue returns -1 when the value is not one of the entry values, and then the
		// array lookup below would throw.
		int index = ((ListPreference) preference).findIndexOfValue(newValue
				.toString());
		String entry = (String) ((ListPreference) preference).getEntries()[index];
		((ListPreference) preference).setSummary(entry.replace("%", "%%"));
		return true;
	}

	@SuppressLint("NewApi")
	private void saveOptimalMode() {
		name = mode_name_input.getText().toString();
		// list values end with a "%" sign; convert percent to 0-255
		screenBrightness = Integer.valueOf(mScreenBrightnessPreference
				.getValue().substring(0,
						mScreenBrightnessPreference.getValue().length() - 1))
				* 255 / 100;

		// The timeout list values are millisecond strings, the same form onCreate matches against.
		screenTimeout = Integer.valueOf(mScreenTimeoutPreference.getValue());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			vibrate = mVibratePreference.isChecked();
			wifi = mWifiPreference.isChecked();
			bluetooth = mBluetoothPreference.isChecked();
			mobileData = mMobileDataPreference.isChecked();
			sync = mSyncPreference.isChecked();
			hapticFeedback = mHapticFeedbackPreference.isChecked();
		} else {
			vibrate = mVibratePreference.isChecked();
			wifi = mWifiPreference.isChecked();
			bluetooth = mBluetoothPreference.isChecked();
			mobileData = mMobileDataPreference.isChecked();
			sync = mSyncPreference.isChecked();
			hapticFeedback = mHapticFeedbackPreference.isChecked();
		}
		// Booleans are stored as "true" or "false" text, which Boolean.valueOf in onCreate parses
		// back.
		String vib = String.valueOf(vibrate);
		String wf = String.valueOf(wifi);
		String bl = String.valueOf(bluetooth);
		String hf = String.valueOf(hapticFeedback);
		String syc = String.valueOf(sync);
		String mbdata = String.valueOf(mobileData);

		descp = mDescriptionPreference.getText();

		Log.d("marek", mid + "::" + name + ":" + descp + ":" + screenBrightness
				+ ":" + screenTimeout + ":" + vib + ":" + wf + ":" + bl + ":"
				+ hf + ":" + syc + ":" + mbdata);

		// When this returns true the mode is not updated and the screen stays open.
		boolean flg = mode.getModeName_Update(mid, name);
		if (flg) {
			Toast.makeText(getApplicationContext(), "Record Already Exist",
					Toast.LENGTH_LONG).show();
		} else {
			long ins = mode.update_byID(mid, name, descp, "true",
					screenBrightness, screenTimeout, vib, wf, bl, mbdata, syc,
					hf, "null");
			// A count of zero or less leaves the screen open with no message.
			if (ins > 0) {
				finish();
			}
		}
	}

}
