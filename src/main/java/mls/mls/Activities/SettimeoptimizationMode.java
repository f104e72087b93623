/*
 * Lets the user add a rule that switches modes over a time window on chosen days. onCreate sets
 * the custom action bar and loads the preferences. It sets the repeat summary to the "never"
 * string and both mode lists to their first entry. On save the enabled flag becomes "true" or
 * "false" and both mode values are parsed as integers. The start time, end time and repeat days
 * are taken as the text of their summaries. A repeat summary of "Never" blocks the save; otherwise
 * one row is inserted, the database is closed and the screen closes on a positive row id.
 */
package mls.mls.Activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.prefrences.Mode_dialog;
import mls.mls.android.prefrences.RepeatPreference;
import mls.mls.android.prefrences.Timeprefrence;

public class SettimeoptimizationMode extends PreferenceActivity implements
		OnPreferenceChangeListener {

	public final static String KEY_ENABLED = "time_schedule_enabled";
	public final static String KEY_START_MODE = "time_schedule_mode";
	public final static String KEY_END_MODE = "end_time_schedule_mode";
	public final static String KEY_START_TIME = "start_time_schedule";
	public final static String KEY_END_TIME = "end_time_schedule";
	public final static String KEY_REPEATE = "time_schedule_repeat";
	Button btncancle, btnsave;
	private Mode_dialog mstartModepref;
	private Mode_dialog mendModepref;
	private Timeprefrence strtprf;
	private Timeprefrence endprf;
	private RepeatPreference reprf;
	CheckBoxPreference mchbEnabledPref;
	/**
	 * Enabled state as the string "true" or "false", the form the insert takes.
	 */
	String sts;
	Mode_Database time_schedule;
	Cursor cur;
	ArrayList<String> _id;
	ArrayList<String> strtm;
	ArrayList<String> repeatdays;
	ListView lvl_time_schedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);
		TextView action_bar_textview = (TextView) actionBarLayout
				.findViewById(R.id.actionbar_titleview);
		action_bar_textview.setText("SMART BATTERY SAVER");
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, Gravity.LEFT);
		actionBar.setCustomView(actionBarLayout, params);
		actionBar.setDisplayHomeAsUpEnabled(false);

		setContentView(R.layout.set_time_schedule_mode);

		btncancle = (Button) findViewById(R.id.btncancel);
		btnsave = (Button) findViewById(R.id.btnsave);

		time_schedule = new Mode_Database(getApplicationContext());

		addPreferencesFromResource(R.xml.time_schedule_prefs);
		mchbEnabledPref = (CheckBoxPreference) findPreference(KEY_ENABLED);
		mstartModepref = (Mode_dialog) findPreference(KEY_START_MODE);
		mendModepref = (Mode_dialog) findPreference(KEY_END_MODE);
		strtprf = (Timeprefrence) findPreference(KEY_START_TIME);
		endprf = (Timeprefrence) findPreference(KEY_END_TIME);
		reprf = (RepeatPreference) findPreference(KEY_REPEATE);

		// The save check compares against the literal "Never", so this string must read exactly
		// that for an empty repeat choice to be caught.
		reprf.setSummary(this.getResources().getString(R.string.never));
		reprf.shouldCommit();
		mstartModepref.setValueIndex(0);
		mstartModepref.setSummary(mstartModepref.getEntry());

		mendModepref.setValueIndex(0);
		mendModepref.setSummary(mendModepref.getEntry());
		_id = new ArrayList<String>();
		strtm = new ArrayList<String>();
		repeatdays = new ArrayList<String>();

		btncancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mchbEnabledPref.isChecked()) {
					sts = "true";
				} else {
					sts = "false";
				}

				String mstart = mstartModepref.getValue();
				// Mode list values must be numeric strings; a non-numeric value makes parseInt
				// throw.
				int mod = Integer.parseInt(mstart);

				String mend = mendModepref.getValue();
				int endmod = Integer.parseInt(mend);

				// Times and repeat days are stored exactly as their summaries display them, so the
				// stored format is whatever those preferences write there.
				String starttime = strtprf.getSummary().toString();

				String endtime = endprf.getSummary().toString();

				String repeat_days = reprf.getSummary().toString();
				Log.d("repeat days", repeat_days + "");

				if (repeat_days.equals("Never")) {
					Toast.makeText(getApplicationContext(),
							"Please Select Repeat Days", Toast.LENGTH_LONG)
							.show();
				} else {

					long ts_id = time_schedule.Insert_time_Mode(starttime,
							endtime, repeat_days, sts, mod, endmod, 0, 0);

					// Closed right after the single insert, whether or not it succeeded.
					time_schedule.close();

					// Only a positive row id closes the screen; otherwise it stays open with no
					// message.
					if (ts_id > 0) {

						finish();
					}

				}

			}
		});
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object arg1) {
		return false;
	}

}
