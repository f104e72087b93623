/*
 * Shows the battery-level schedules as a list and opens the add screen from its new button.
 * onCreate wires the views once. onResume re-reads every row from Mode_Database each time the
 * screen returns and hands four parallel string arrays to the battery_lvl_schedule adapter, so the
 * list follows what the screens it starts have changed.
 */
package mls.mls.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

import mls.mls.android.modelclass.Mode_Database;

/**
 * Lists battery-level schedules from Mode_Database. The new button opens Set_Battery_ScheduleMode
 * to add one.
 */
public class BatteryScheduleActivity extends FragmentActivity {

	Mode_Database mdb;
	ListView lvl_battery_schdule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeschedule_layout);
		mdb = new Mode_Database(getApplicationContext());
		lvl_battery_schdule = (ListView) findViewById(R.id.list);
		findViewById(R.id.btnnew).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(BatteryScheduleActivity.this, Set_Battery_ScheduleMode.class));
			}
		});
	}

	/** Reloads every schedule row, also on return from the add, edit, toggle and delete screens. */
	@Override
	protected void onResume() {
		super.onResume();
		// The four lists grow together, one entry per cursor row, so index i in every array
		// describes the same schedule. Rows come ordered by chbtmdidid, so on a new database the
		// seeded 20% schedule is at index 0.
		ArrayList<String> id = new ArrayList<String>(), status = new ArrayList<String>(),
				level = new ArrayList<String>(), mode = new ArrayList<String>();
		Cursor cur = mdb.show_battery_level_schedule();
		while (cur.moveToNext()) {
			id.add(cur.getString(cur.getColumnIndex("chbtmdidid")));
			status.add(cur.getString(cur.getColumnIndex("status")));
			level.add(cur.getString(cur.getColumnIndex("battery_level")));
			mode.add(cur.getString(cur.getColumnIndex("mod_id")));
		}
		// Closed before the adapter is built, so the adapter only sees the strings copied out of
		// the cursor.
		cur.close();
		lvl_battery_schdule.setAdapter(new battery_lvl_schedule(this, id.toArray(new String[0]),
				status.toArray(new String[0]), level.toArray(new String[0]), mode.toArray(new String[0])));
	}
}
