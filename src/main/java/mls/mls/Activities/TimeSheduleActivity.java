/*
 * Lists the saved time-based schedules in a `ListView` and offers a button that opens
 * `SettimeoptimizationMode` to add one. `show()` reads every row of `show_time_level_schedule()`
 * into `Time_Schedule_Class` objects and hands them to a `time_lvl_schedule` adapter. `show()`
 * runs from `onCreate` and again from `onResume`, so changes made in other activities appear on
 * return. `onCreate` also installs a custom action bar title and loads a banner ad.
 */
package mls.mls.Activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.modelclass.Time_Schedule_Class;

public class TimeSheduleActivity extends FragmentActivity {
	
	/**
	 * Holds only the cursor from the latest `show()` call; it is closed before `show()` returns.
	 */
	Cursor cur;
	Mode_Database mdb;
	ListView lvl_time_schedule;
	ArrayList<Time_Schedule_Class> time_schdl;
	time_lvl_schedule adp;
	
	Activity act;
	AdRequest adRequest;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);
		TextView actionbar_titleview = (TextView)actionBarLayout.findViewById(R.id.actionbar_titleview);
		actionbar_titleview.setText("SMART BATTERY SAVER");
		// `MATCH_PARENT` in both directions with left gravity makes the inflated title layout fill
		// the action bar, with the title on the left.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT);
		actionBar.setCustomView(actionBarLayout, params); 
		actionBar.setDisplayHomeAsUpEnabled(false);
		 
		
		setContentView(R.layout.timeschedule_layout);
		mdb = new Mode_Database(getApplicationContext());
		
		adView = (AdView)this.findViewById(R.id.adView);
		System.gc();
		// The request is built once here and loaded into the banner view from the layout.
		adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
		
		ImageView ln = (ImageView) findViewById(R.id.btnnew);
		ln.setBackgroundColor(Color.TRANSPARENT);
		
		// Must exist before `show()`, which clears it and fills it.
		time_schdl = new ArrayList<Time_Schedule_Class>();
		
		lvl_time_schedule = (ListView)findViewById(R.id.list);
		show();
	
		
		ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(),SettimeoptimizationMode.class);
				startActivity(in);
				
			}
		});
	}
	
	public void show()
	{
		// Clearing first means repeated calls replace the rows rather than append to them.
		time_schdl.clear();
		cur = mdb.show_time_level_schedule();
		// The adapter is created only when the query returns at least one row; otherwise the list
		// keeps whatever adapter it already had.
		if(cur != null && cur.getCount() > 0)
		{
			if(cur.moveToFirst())
			{
				do
				{
					// The columns are read by name; the id must parse as an integer, otherwise
					// `Integer.parseInt` below throws `NumberFormatException`.
					String id = cur.getString(cur.getColumnIndex("chtmdidid"));
					String sttime = cur.getString(cur.getColumnIndex("starttime"));
					String endtime = cur.getString(cur.getColumnIndex("endtime"));
					String status = cur.getString(cur.getColumnIndex("schedule_status"));
					String mode = cur.getString(cur.getColumnIndex("stmod_id"));
					String mode1 = cur.getString(cur.getColumnIndex("endmod"));
					String repeatday = cur.getString(cur.getColumnIndex("repate_days"));
					
					// The argument order is id, start mode, end mode, start time, end time,
					// status, repeat days.
					time_schdl.add(new Time_Schedule_Class(Integer.parseInt(id), mode, mode1, sttime, endtime, status, repeatday));
					
				}while(cur.moveToNext());
				// A new adapter is built on each load that finds rows, rather than reusing the
				// previous one.
				adp = new time_lvl_schedule(TimeSheduleActivity.this, time_schdl);
				lvl_time_schedule.setAdapter(adp);
				adp.notifyDataSetChanged();
			}
		}
		if(cur != null)
		{
			// Every row has been copied into `time_schdl` by now, so the cursor can be released.
			cur.close();
		}
	}
	
	/**
	 * On first launch `onCreate` and then `onResume` both call `show()`, so the query runs twice;
	 * the clear in `show()` keeps one copy of each row.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		time_schdl.clear();
		show();
		// `adp` stays null until some load has found at least one row.
		if(adp != null)
		{
			adp.notifyDataSetChanged();
		}
	}
	
	

}
