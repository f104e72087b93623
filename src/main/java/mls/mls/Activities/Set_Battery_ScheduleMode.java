/*
 * Lets the user add a rule that switches to a chosen mode at a given battery level. onCreate sets
 * the custom action bar and loads the preferences. Each time the screen opens it applies the same
 * defaults: the first mode entry and level 40. On save it reads the level text, the mode value
 * parsed as an integer, and the enabled flag as "true" or "false". It then loads the level of
 * every stored schedule. The new row is inserted only when no stored level matches and the field
 * is not blank, and the screen closes on a positive row id.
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.prefrences.Battery_Level_Preference;
import mls.mls.android.prefrences.Mode_dialog;

public class Set_Battery_ScheduleMode extends PreferenceActivity implements
		OnPreferenceChangeListener {

	public static final String KEY_ENABLED = "power_shedule_enabled";
	public static final String KEY_BATTERY_LEVEL = "power_schedule_level";

	private CheckBoxPreference mEnabledPref;
	private Battery_Level_Preference mBatteryLevelPref;
	public static final String KEY_MODE = "power_schedule_mode";
	Button btncancle, btnsave;
	Mode_Database bsmd;
	private Mode_dialog mModePref;
	int btlvlv;
	ArrayList<String> battery_lvl;
	ArrayList<String> _id;
	Cursor cur;
	String menabletest;
	int md;
	battery_lvl_schedule adp;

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

		setContentView(R.layout.set_battery_schedule_mode);
		addPreferencesFromResource(R.xml.batterylevel_schedule_prefs);

		mEnabledPref = (CheckBoxPreference) findPreference(KEY_ENABLED);
		mBatteryLevelPref = (Battery_Level_Preference) findPreference(KEY_BATTERY_LEVEL);

		btncancle = (Button) findViewById(R.id.cancel);
		btnsave = (Button) findViewById(R.id.save);

		bsmd = new Mode_Database(getApplicationContext());

		mModePref = (Mode_dialog) findPreference(KEY_MODE);
		mModePref.setValueIndex(0);
		mModePref.setSummary(mModePref.getEntry());
		// The level is kept as text, and its summary is set by hand with a percent sign.
		mBatteryLevelPref.setText("40");
		mBatteryLevelPref.setSummary("40%");
		
		battery_lvl = new ArrayList<String>();
		_id = new ArrayList<String>();

		btncancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = mBatteryLevelPref.getText();
				String str1 = mModePref.getValue();
				md = Integer.parseInt(str1);
				
				
				if (mEnabledPref.isChecked()) {
					menabletest = "true";
				} else {
					menabletest = "false";
				}

				// Cleared first so a second save tap does not keep rows read by the first.
				battery_lvl.clear();
				_id.clear();

				cur = bsmd.show_battery_level_schedule();

				// A null cursor is handled like an empty table: both lists stay empty and the
				// insert path below is taken.
				if (cur != null) {
					if (cur.moveToFirst()) {
						int sch_col = cur
								.getColumnIndex("chbtmdidid");
						int btlvl = cur
								.getColumnIndex("battery_level");
						do {
							String id = cur.getString(sch_col);
							_id.add(id);
							String str12 = cur.getString(btlvl);
							battery_lvl.add(str12);
						} while (cur.moveToNext());

					}
					cur.close();
					bsmd.close();
				}

				String[] mql = _id.toArray(new String[_id.size()]);
				String[] blvl = battery_lvl.toArray(new String[battery_lvl
						.size()]);
				

				// The entered level, or -1 for a blank field, which no stored row holds. A stored
				// row equal to it stops the save; the insert runs once the last row is checked.
				btlvlv = str.trim().equals("") ? -1 : Integer.parseInt(str.trim());
				// Example: stored levels "20" and "40". Entering 40 matches at i=1, shows the
				// toast and breaks. Entering 30 matches nothing, reaches i=1, the last index, and
				// inserts. Leading zeros are dropped by the parse, so an entry of "040" also
				// matches "40".
				for (int i = 0; i < blvl.length; i++) {
					if (blvl[i].equals(String.valueOf(btlvlv))) {
						Toast.makeText(getApplicationContext(),
								"This Battery Level Already Exist",
								Toast.LENGTH_LONG).show();
						break;
					} else if (i == blvl.length - 1) {

						if (!mBatteryLevelPref.getText().toString().trim()
								.equals("")) {
							btlvlv = Integer.parseInt(str);
							long _id = bsmd.insert_battery_level_schedule(
									btlvlv, menabletest, md, 0);
							// Closes only on a positive row id; otherwise the screen stays open.
							if (_id > 0) {
								finish();
							}
						}
						else {
							Toast.makeText(getApplicationContext(),
									"Please enter the battery level",
									Toast.LENGTH_LONG).show();
						}
						break;
					}
				}

				// When the table is empty the entered level is inserted at once; a blank one is not.
				if (mql.length == 0) {
					if (str != null && !str.trim().equals("")) {
						btlvlv = Integer.parseInt(str.trim());
					} else {
						Toast.makeText(getApplicationContext(),
								"Please enter the battery level",
								Toast.LENGTH_LONG).show();
						return;
					}
					long _id = bsmd.insert_battery_level_schedule(btlvlv,
							menabletest, md, 0);
					if (_id > 0) {
						finish();
					}
				}
			}
		});

	}

	public void insertrecord() {

	}

	/**
	 * Returning false would reject any change passed to it; this screen never sets itself as a
	 * listener on its preferences.
	 */
	@Override
	public boolean onPreferenceChange(Preference arg0, Object arg1) {
		return false;
	}

}
