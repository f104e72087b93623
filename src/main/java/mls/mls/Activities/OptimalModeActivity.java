/*
 * Lets the user define a new power-saving mode on a preference screen and store it as a database
 * row. onCreate sets a custom action bar, binds the save, cancel and name widgets, and loads the
 * preferences with fixed defaults. Each change to a list preference goes through
 * onPreferenceChange, which rewrites that list's summary. A save click checks that the name is not
 * blank. saveOptimalMode then copies every widget into the public mode fields and converts them to
 * the forms the insert expects. It asks the database whether the name is taken, and inserts and
 * closes the screen only on a positive row id.
 */
package mls.mls.Activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;

import mls.mls.android.modelclass.Mode_Database;

@SuppressLint("NewApi")
public class OptimalModeActivity extends PreferenceActivity
		implements OnPreferenceChangeListener {


	// Preference Keys
	public final static String KEY_SCREEN_BRIGHTNESS = "screen_brightness";
	public final static String KEY_SCREEN_TIMEOUT = "screen_timeout";
	public final static String KEY_DESCRIPTION = "mode_description";
	public final static String KEY_VIBRATE = "vibrate_on";
	public final static String KEY_WIFI = "wifi_on";
	public final static String KEY_BLUETOOTH = "bluetooth_on";
	public final static String KEY_MOBILE_DATA = "mobile_data_on";
	public final static String KEY_SYNC = "sync_on";
	public final static String KEY_HAPTIC_FEEDBACK = "haptic_feedback_on";

	// Preferences
	private long mModeId;
	private ListPreference mScreenBrightnessPreference;
	private ListPreference mScreenTimeoutPreference;
	private EditTextPreference mDescriptionPreference;
	private SwitchPreference mVibratePreference;
	private SwitchPreference mWifiPreference;
	private SwitchPreference mBluetoothPreference;
	private SwitchPreference mMobileDataPreference;
	private SwitchPreference mSyncPreference;
	private SwitchPreference mHapticFeedbackPreference;

	// Mode Fields
	public boolean canEdit;
	/**
	 * These fields are filled by saveOptimalMode from the widgets just before the insert; before a
	 * first save they hold Java defaults.
	 */
	public long id;
	public String name;
	public int screenBrightness;
	public int screenTimeout;
	public boolean vibrate;
	public boolean wifi;
	public boolean bluetooth;
	public boolean mobileData;
	public boolean sync;
	public boolean hapticFeedback;
	
	String title;
	
	EditText edrintone;
	
	
	RingtoneManager mRingtoneManager ;
	
	Cursor mcursor; 
Intent Mringtone;
Ringtone rt;

public String descp;

	EditText mode_name_input;
	
	public Button btnsave,btnbrowse,btncancle;
	
	
	
	/**
	 * Result of the name lookup in saveOptimalMode; true blocks the insert.
	 */
	public boolean flag;
	public Mode_Database mode;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		
		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);
		TextView action_bar_textview = (TextView) actionBarLayout
				.findViewById(R.id.actionbar_titleview);
		// The stock title is replaced by a custom view inflated from a layout, shown across the
		// whole bar with the home-as-up arrow turned off.
		action_bar_textview.setText("SMART BATTERY SAVER");
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, Gravity.LEFT);
		actionBar.setCustomView(actionBarLayout, params);
		actionBar.setDisplayHomeAsUpEnabled(false);

		setContentView(R.layout.newmode_layout);

		btnsave = (Button) findViewById(R.id.save);
		btnbrowse = (Button) findViewById(R.id.browse);
	
		btncancle = (Button) findViewById(R.id.cancel);
		
		mode_name_input = (EditText) findViewById(R.id.mode_name_input);
	
	
		 mRingtoneManager = new RingtoneManager(this);
			mcursor = mRingtoneManager.getCursor();
		
			// title gets the name of the ringtone-title intent extra key, not the title of any
			// ringtone.
			title = RingtoneManager.EXTRA_RINGTONE_TITLE;
			
			edrintone = (EditText) findViewById(R.id.edringtone);
		
			mode = new Mode_Database(getApplicationContext());
		addPreferencesFromResource(R.xml.newmode);

		mScreenBrightnessPreference = (ListPreference) findPreference(KEY_SCREEN_BRIGHTNESS);
		// Fixed starting choices, by position in each list resource: the fourth brightness entry
		// and the third timeout entry, applied every time the screen opens.
		mScreenBrightnessPreference.setValueIndex(3);
		mScreenBrightnessPreference.setOnPreferenceChangeListener(this);

		mScreenTimeoutPreference = (ListPreference) findPreference(KEY_SCREEN_TIMEOUT);
		mScreenTimeoutPreference.setValueIndex(2);
		mScreenTimeoutPreference.setOnPreferenceChangeListener(this);

		
		// Summaries are set here by hand because the change listener only runs on user changes,
		// not on setValueIndex. ListPreference formats its summary, so a literal % is doubled.
		mScreenBrightnessPreference.setSummary(mScreenBrightnessPreference.getEntry().toString().replace("%", "%%"));
		mScreenTimeoutPreference.setSummary(mScreenTimeoutPreference.getEntry());
		
		
		mVibratePreference = (SwitchPreference) findPreference(KEY_VIBRATE);
		mVibratePreference.setChecked(true);

		mWifiPreference = (SwitchPreference) findPreference(KEY_WIFI);
		mWifiPreference.setChecked(true);

		mBluetoothPreference = (SwitchPreference) findPreference(KEY_BLUETOOTH);
		mBluetoothPreference.setChecked(true);

		// Unlike the other switches, mobile data gets no forced default and keeps its persisted or
		// XML state.
		mMobileDataPreference = (SwitchPreference) findPreference(KEY_MOBILE_DATA);
		
		mSyncPreference = (SwitchPreference) findPreference(KEY_SYNC);
		mSyncPreference.setChecked(true);

		mHapticFeedbackPreference = (SwitchPreference) findPreference(KEY_HAPTIC_FEEDBACK);
		mHapticFeedbackPreference.setChecked(true);

		mDescriptionPreference = (EditTextPreference) findPreference(KEY_DESCRIPTION);
		mDescriptionPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference p, Object newValue) {
						String val = (String) newValue;
						p.setSummary(val);
						return true;
					}
				});


		// Lets focusable views inside the preference rows take focus.
		getListView().setItemsCanFocus(true);
		
		
btncancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

btnsave.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		boolean cancel = false;
		int i=0;
		// Because of the trim, a name of spaces only is rejected with the field error and a toast,
		// and nothing is saved.
		if (mode_name_input.getText().toString().trim().length() == 0) {
			mode_name_input.setError("Enter Mode Name");
			cancel = true;
			if (i == 0) {
			}
		} else {
			mode_name_input.setError(null);
		}
if(!cancel)
{
	saveOptimalMode();
}
else
{
	Toast.makeText(getApplicationContext(), "please input valid data", Toast.LENGTH_SHORT).show();
}
	}

});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Attached only to the brightness and timeout lists, so the cast holds. findIndexOfValue maps
	 * the chosen value back to its position, and the entry at that position becomes the summary;
	 * returning true lets the new value be stored.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int index = ((ListPreference) preference).findIndexOfValue(newValue
				.toString());

		String entry = (String) ((ListPreference) preference).getEntries()[index];
		((ListPreference) preference).setSummary(entry.replace("%", "%%"));

		return true;
	}
	
	@SuppressLint("NewApi")
	private void saveOptimalMode()
	{
		id=mModeId;
		Log.d("insert",""+id);
		name=mode_name_input.getText().toString();
		Log.d("at", mScreenBrightnessPreference.getValue());
		// percentage value with a trailing '%', scaled to the 0-255 range
		int brightness= (Integer.valueOf(mScreenBrightnessPreference.getValue().substring(0, mScreenBrightnessPreference.getValue().length()-1))*255)/100;
		 screenBrightness=brightness;
		Log.d("brts",""+screenBrightness);
		// The timeout list value is kept as text and parsed as a whole number here.
		screenTimeout=Integer.valueOf(mScreenTimeoutPreference.getValue());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			vibrate = mVibratePreference.isChecked();
			wifi = mWifiPreference.isChecked();
		    bluetooth = mBluetoothPreference.isChecked();
		    mobileData = mMobileDataPreference.isChecked();
		    sync = mSyncPreference.isChecked();
		    hapticFeedback = mHapticFeedbackPreference.isChecked();
		} 
		else
		{
			vibrate = mVibratePreference.isChecked();
		    wifi = mWifiPreference.isChecked();
		    bluetooth = mBluetoothPreference.isChecked();
		    mobileData = mMobileDataPreference.isChecked();
		    sync = mSyncPreference.isChecked();
		    hapticFeedback = mHapticFeedbackPreference.isChecked();
		}

// The database takes the switch states as the strings "true" or "false"; canEdit is always "true"
// for a mode made on this screen.
String vib=String.valueOf(vibrate);
String wf=String.valueOf(wifi);
String bl=String.valueOf(bluetooth);
String hf=String.valueOf(hapticFeedback);
String syc=String.valueOf(sync);
String mbdata=String.valueOf(mobileData);
String cnedt=String.valueOf(true);

 descp=mDescriptionPreference.getText();

String ringtn=edrintone.getText().toString();
 Log.d("logger",name+":"+descp+":canedit:::::"+cnedt+":"+""+screenBrightness+":"+screenTimeout+":"+vib+":"+wf+":"+bl+":"+hf+":"+syc+":"+mbdata+"::"+ringtn);
		// A true result is treated as a name already in use: a toast is shown, nothing is inserted
		// and the screen stays open.
		flag=mode.getModeName(name);

Log.e("err",""+flag);
		if (flag) 
		{
		Toast.makeText(getApplicationContext(), "Record Already Exist", Toast.LENGTH_LONG).show();
	} 
		else 
		{
			// Argument order is name, description, canEdit, brightness, timeout, vibrate, wifi,
			// bluetooth, mobile data, sync, haptic feedback, ringtone, which differs from the
			// order in the log line above.
			long vb = mode.insertmode(name, descp,cnedt, screenBrightness, screenTimeout, vib, wf, bl, mbdata, syc, hf,ringtn);
			// The screen closes only on a positive row id; any other result leaves it open with no
			// message.
			if (vb > 0) {
				
				finish();
			}

		}
	}


}
