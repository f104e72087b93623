/*
 * An Activity that lists the running app processes that resolve to an installed package, with a
 * button that kills those processes' background work and closes the screen. onCreate takes one
 * snapshot of running processes into runningAPps and turns it into AppStructure rows in
 * appStructurelist. updateAdpater then binds those rows to the ListView, and onResume binds them
 * again. The click handler walks the same snapshot, so it never sees processes started after
 * onCreate. It also switches off master sync and toasts a count before finishing.
 */
package mls.mls.runningapps;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;
import java.util.List;

import mls.mls.Activities.AppStructure;
import mls.mls.Activities.InstalledAppAdapter1;

@SuppressLint("NewApi")
public class RunningApps extends Activity {
	Button btncloseapp;
	ListView listView;
	ActivityManager activityManager;
	List<ActivityManager.RunningAppProcessInfo> runningAPps;
	AppStructure appStructure;
	ArrayList<AppStructure> appStructurelist = new ArrayList<AppStructure>();
	RelativeLayout rel;
	ImageView txtdone;
	int flag = 0;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = this.getLayoutInflater();
		LinearLayout v = (LinearLayout) inflator.inflate(
				R.layout.actionbar_layout, null);
		TextView title = (TextView) v
				.findViewById(R.id.actionbar_titleview);
		title.setText("SMART BATTERY SAVER");
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT);
		actionBar.setCustomView(v, params);
		actionBar.setDisplayHomeAsUpEnabled(false);

		setContentView(R.layout.main);
		btncloseapp = (Button) findViewById(R.id.btncloseapp);
		listView = (ListView) findViewById(R.id.listview);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		rel = (RelativeLayout) findViewById(R.id.rel);
		txtdone = (ImageView) findViewById(R.id.txtdone);
		// This snapshot is read once here and reused unchanged by the close button's handler.
		runningAPps = activityManager.getRunningAppProcesses();
		if (flag == 0) {

			Log.d("flg", flag + "");

			for (int i = 0; i < runningAPps.size(); i++) {
				appStructure = new AppStructure();
				try {
					// The process name is used directly as a package name. A process whose name is
					// not an installed package throws NameNotFoundException, which is caught
					// below, so its row gets no label, package or icon.
					appStructure.appName = (String) getPackageManager()
									.getApplicationLabel(
											getPackageManager()
													.getApplicationInfo(
															runningAPps.get(i).processName
																	.toString(),
															PackageManager.GET_META_DATA));
					appStructure.appPackage = runningAPps.get(i).processName;
					appStructure.appIcons = getPackageManager()
									.getApplicationIcon(
											runningAPps.get(i).processName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Rows whose lookup threw keep appName's initial value and are dropped here, so
				// only processes that resolved to a labelled package are listed.
				if (appStructure.appName != null) {
					appStructurelist.add(appStructure);
				}

			}
			// flag is raised after the first build of the list.
			flag++;
			updateAdpater();

		} else {
			listView.setVisibility(View.GONE);
		}

		Log.d("flg", flag + "");

		btncloseapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int i;
				// Rebuilt here, so the rows from onCreate are not listed twice.
				appStructurelist.clear();
				for (i = 0; i < runningAPps.size(); i++) {
					appStructure = new AppStructure();
					try {
						appStructure.appName = (String) getPackageManager()
										.getApplicationLabel(
												getPackageManager()
														.getApplicationInfo(
																runningAPps.get(
																		i).processName
																		.toString(),
																PackageManager.GET_META_DATA));
						appStructure.appPackage = runningAPps.get(i).processName;
						appStructure.appIcons = getPackageManager()
								.getApplicationIcon(
										runningAPps.get(i).processName);
						// The kill comes after the label and icon lookups in the same try block,
						// so a process whose lookup throws is skipped and never killed.
						activityManager
								.killBackgroundProcesses(runningAPps.get(i).processName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (appStructure.appName != null) {
						appStructurelist.add(appStructure);
					}

				}

				// This is the device-wide automatic sync switch for all accounts, not a setting
				// local to this app.
				ContentResolver
						.setMasterSyncAutomatically(false);

				// Counts only the processes that resolved to a package, not the skipped ones.
				Toast.makeText(RunningApps.this.getApplicationContext(),
						appStructurelist.size() + " Applications Clear", Toast.LENGTH_LONG).show();
				updateAdpater();
				// The Toast was made with the application context, so it still shows after this
				// Activity finishes.
				RunningApps.this.finish();
			}
		});

	}

	
	/**
	 * Each call builds a new adapter over the shared appStructurelist, so the list shows whatever
	 * the most recent build left in it.
	 */
	public void updateAdpater() {
		InstalledAppAdapter1 adapter = new InstalledAppAdapter1(
				RunningApps.this, appStructurelist);
		listView.invalidateViews();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate on first start, so the adapter is set twice
		// then, with the same rows.
		updateAdpater();
		listView.invalidateViews();
	}

}
