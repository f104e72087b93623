/*
 * Edits one stored time schedule: onCreate copies the intent's start and end times, repeat days,
 * start and end modes and enabled status into the preferences, and Save reads them back and writes
 * them with Mode_Database.update_schdule_time. Times and repeat days are taken from the preference
 * summaries, so the summaries carry the data. A save whose repeat days still read "Never" is
 * refused with a toast; a successful update finishes the activity, as Cancel does.
 */
package mls.mls.edit_smart_modes;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class Smart_Time_Level_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/**
	 * Keys looked up with findPreference; they must match the entries in R.xml.time_schedule_prefs
	 * or the casts below yield null.
	 */
	public static final String KEY_ENABLED = "time_schedule_enabled";
	public static final String KEY_START_MODE = "time_schedule_mode";
	public static final String KEY_REPEATE = "time_schedule_repeat";
	public static final String KEY_START_TIME = "start_time_schedule";
	public static final String KEY_END_TIME = "end_time_schedule";
	public static final String KEY_END_MODE = "end_time_schedule_mode";
	ListView lvl_time_schedule;
	Button btncancle, btnsave;
	Mode_Database time_schedule;
	CheckBoxPreference mchbEnabledPref;

	private Mode_dialog mModepref, endmdpref;
	private Timeprefrence strtprf, endprf;
	private RepeatPreference reprf;
	String sts, starttm, endtm, rept, mod, mod2, status;
	ArrayList<String> strtm;
	ArrayList<String> endmd, repeatdays;
	ArrayList<String> _id;
	Cursor cur;
	int _tmid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionbar = getActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = getLayoutInflater();
		LinearLayout v = (LinearLayout) inflator.inflate(R.layout.actionbar_layout, null);
		TextView tv = (TextView) v.findViewById(R.id.actionbar_titleview);
		tv.setText("SMART BATTERY SAVER");
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT);
		actionbar.setCustomView(v, params);
		actionbar.setDisplayHomeAsUpEnabled(false);

		setContentView(R.layout.set_time_schedule_mode);

		btncancle = (Button) findViewById(R.id.btncancel);
		btnsave = (Button) findViewById(R.id.btnsave);

		time_schedule = new Mode_Database(getApplicationContext());

		addPreferencesFromResource(R.xml.time_schedule_prefs);

		mchbEnabledPref = (CheckBoxPreference) findPreference(KEY_ENABLED);
		mModepref = (Mode_dialog) findPreference(KEY_START_MODE);
		endmdpref = (Mode_dialog) findPreference(KEY_END_MODE);
		strtprf = (Timeprefrence) findPreference(KEY_START_TIME);
		endprf = (Timeprefrence) findPreference(KEY_END_TIME);
		reprf = (RepeatPreference) findPreference(KEY_REPEATE);
		Intent itime = getIntent();
		if (itime != null) {
			// tmlevelid arrives as an int extra defaulting to 0, while both mode ids arrive as
			// strings and are parsed, so a missing mode extra throws.
			_tmid = itime.getIntExtra("tmlevelid",0);
			starttm = itime.getStringExtra("starttime");
			strtprf.setSummary(starttm);
			endtm = itime.getStringExtra("endtime");
			endprf.setSummary(endtm);
			rept = itime.getStringExtra("repeatday");
			reprf.setSummary(rept);
			mod = itime.getStringExtra("mode");
			int iddst = Integer.parseInt(mod);
			mModepref.setModeId(iddst);
			mModepref.setSummary(mModepref.getEntry());
			mod2 = itime.getStringExtra("endmod");
			int iddst1 = Integer.parseInt(mod2);
			endmdpref.setModeId(iddst1);
			endmdpref.setSummary(endmdpref.getEntry());
			status = itime.getStringExtra("status");
			// Only the text "true", ignoring case, checks the box; null or anything else leaves it
			// unchecked.
			mchbEnabledPref.setChecked(Boolean.valueOf(status));
		}

		getListView().setItemsCanFocus(true);
		btncancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Enabled state is saved as the string "true" or "false", the same form read from
				// the status extra.
				if (mchbEnabledPref.isChecked()) {
					sts = "true";
				}
				else {
					sts = "false";
				}

				int mod = Integer.parseInt(mModepref.getValue());
				int md2 = Integer.parseInt(endmdpref.getValue());
				// Saved values come from the summaries that onCreate seeded from the intent; a
				// null summary would throw on toString.
				String starttime = strtprf.getSummary().toString();
				String endtime = endprf.getSummary().toString();
				String repeat_days = reprf.getSummary().toString();

				// Only the exact summary text "Never" blocks the save.
				if (repeat_days.equals("Never")) {

					Toast show = Toast.makeText(getApplicationContext(), "Please Select Repeat Days", Toast.LENGTH_LONG);
					show.show();
				}
				else {

					// The database is closed right after the update, whatever the result.
					long r = time_schedule.update_schdule_time(_tmid, starttime, endtime, repeat_days, sts,
							mod, md2, 0, 0);
					time_schedule.close();
					// A result above zero counts as success and closes the editor; otherwise the
					// screen stays open.
					if (r > 0) {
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
