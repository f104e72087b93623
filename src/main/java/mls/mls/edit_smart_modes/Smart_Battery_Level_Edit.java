/*
 * Edits one stored battery-level schedule: onCreate fills the enabled checkbox, level and mode
 * preferences from string extras of the launching intent, and Save writes them back through
 * Mode_Database.update_schdule. Before saving, every stored schedule's id and level are read into
 * two parallel lists, so a level already held by a different row is refused with a toast. Cancel
 * just finishes, and so does a Save whose update reports more than zero rows.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

import mls.mls.Activities.battery_lvl_schedule;
import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.prefrences.Battery_Level_Preference;
import mls.mls.android.prefrences.Mode_dialog;

public class Smart_Battery_Level_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	/**
	 * Keys that must match those in R.xml.batterylevel_schedule_prefs, since findPreference looks
	 * the three preferences up by them.
	 */
	public static final String KEY_ENABLED = "power_shedule_enabled";
	public static final String KEY_BATTERY_LEVEL = "power_schedule_level";
	public static final String KEY_MODE = "power_schedule_mode";
	Button btncancle, btnsave;
	private CheckBoxPreference mEnabledPref;
	private Battery_Level_Preference mBatteryLevelPref;
	private Mode_dialog mModePref;
	battery_lvl_schedule adp;
	String status, mode, menabletest;
	int lvlid;
	Mode_Database bsmd;
	ArrayList<String> battery_lvl, _id;
	Cursor cur;
	int md, btlvlv;
	String batterylvl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the stock title with the custom actionbar_layout view showing a fixed title,
		// without an up arrow.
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
		setContentView(R.layout.set_battery_schedule_mode);
		btncancle = (Button) findViewById(R.id.cancel);
		btnsave = (Button) findViewById(R.id.save);

		bsmd = new Mode_Database(getApplicationContext());
		// The findPreference casts below return null until this has run, and the intent block
		// would then fail on them.
		addPreferencesFromResource(R.xml.batterylevel_schedule_prefs);
		mEnabledPref = (CheckBoxPreference) findPreference(KEY_ENABLED);
		mBatteryLevelPref = (Battery_Level_Preference) findPreference(KEY_BATTERY_LEVEL);
		mModePref = (Mode_dialog) findPreference(KEY_MODE);
		battery_lvl = new ArrayList<String>();
		_id = new ArrayList<String>();
		Intent i = getIntent();
		if (i != null) {
			// btlevelid and mode arrive as strings and are parsed to int, so a missing extra
			// throws here.
			lvlid = Integer.parseInt(i.getStringExtra("btlevelid"));
			batterylvl = i.getStringExtra("batterylevel");
			mBatteryLevelPref.setSummary(batterylvl + "%");
			mBatteryLevelPref.setText(batterylvl);
			mode = i.getStringExtra("mode");
			int idst = Integer.parseInt(mode);
			mModePref.setModeId(idst);
			mModePref.setSummary(mModePref.getEntry());
			status = i.getStringExtra("status");
			// Only the text "true", ignoring case, checks the box; null or any other status leaves
			// it unchecked.
			mEnabledPref.setChecked(Boolean.valueOf(status));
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
				// The checkbox is stored as the string "true" or "false", the same form read from
				// the status extra.
				String modeValue = mModePref.getValue();
				md = Integer.parseInt(modeValue);
				if (mEnabledPref.isChecked()) {
					menabletest = "true";
				}
				else {
					menabletest = "false";
				}
				// Both lists are cleared so repeated taps on Save rebuild them from the current
				// table instead of appending duplicates.
				battery_lvl.clear();
				_id.clear();
				cur = bsmd.show_battery_level_schedule();
				if (cur != null) {
					if (cur.moveToFirst()) {
						do {
							String id = cur.getString(cur.getColumnIndex("chbtmdidid"));
							_id.add(id);
							String batterylvl = cur.getString(cur.getColumnIndex("battery_level"));
							battery_lvl.add(batterylvl);
						} while (cur.moveToNext());
						cur.close();
						bsmd.close();
					}
				}
				String[] id = _id.toArray(new String[_id.size()]);
				String[] btlvl = battery_lvl.toArray(new String[battery_lvl.size()]);
				// The entered level, or -1 for a blank field, which no stored row holds. Another
				// row with that level stops the save; the update runs once the last row is
				// checked. With no stored schedules the loop body never runs and nothing is saved.
				String entered = mBatteryLevelPref.getText().toString().trim();
				btlvlv = entered.equals("") ? -1 : Integer.parseInt(entered);
				for (int i = 0; i < id.length; i++) {

					// Example: editing row 3 to 40 while row 5 holds 40 matches here and stops;
					// row 3 itself holding 40 is skipped by the id check, so keeping an unchanged
					// level still saves.
					if (btlvl[i].equals(String.valueOf(btlvlv)) && !id[i].equals(String.valueOf(lvlid))) {
						Toast t = Toast.makeText(getApplicationContext(), "This Battery Level Already Exist",
								Toast.LENGTH_LONG);
						t.show();
						break;
					}
					else if (i == id.length - 1) {
						// Reached only at the last index with no conflict found; a blank field
						// gets a toast instead of an update.
						if (!mBatteryLevelPref.getText().toString().trim().equals("")) {

							String lvl = mBatteryLevelPref.getText();

							btlvlv = Integer.parseInt(lvl);
							
							// A result above zero is taken as success and closes the editor;
							// otherwise the screen stays open.
							long r = bsmd.update_schdule(lvlid, btlvlv, menabletest, md, 0);
							if (r > 0) {
								finish();
							}
							break;
						}
						else {
							Toast t = Toast.makeText(getApplicationContext(), "Please Enter the battery level",
									Toast.LENGTH_LONG);
							t.show();
						}

					}
				}
			}
		});

	}

	/**
	 * Returns the name column of the first row Mode_Database gives for mode id i, or an empty
	 * string when the cursor is null or empty.
	 */
	public String mode_name(long i) {
		String s = "";
		Cursor cr = bsmd.show_mode_name(i);
		if (cr != null) {
			if (cr.moveToFirst()) {
				s = cr.getString(cr.getColumnIndex("name"));
			}
			cr.close();
		}
		return s;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object arg1) {
		return false;
	}
}
