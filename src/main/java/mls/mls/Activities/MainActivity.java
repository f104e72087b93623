/*
 * Builds the home screen in a single onCreate pass. Fragments are added only on a fresh start,
 * both schedule services are started on every creation, and opens() binds each of three buttons to
 * the screen it launches.
 */
package mls.mls.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.mindlogic.battery_saving_master.R;

import mls.mls.android.batteryservice.BatteryschServiceTest;
import mls.mls.android.fragment.Charge_info_fragment;
import mls.mls.android.fragment.Mode_Listview_Fragment;
import mls.mls.android.timeservice.ServiceTest;
import mls.mls.runningapps.RunningApps;

/**
 * Main screen: the battery info above the mode list, with buttons to the schedule lists and the
 * running apps. Starts both schedule services.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After a recreation the fragment manager restores the fragments itself, so adding them
		// again would put a second copy in each container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.charge_container, new Charge_info_fragment())
					.add(R.id.mode_container, new Mode_Listview_Fragment()).commit();
		}
		// This runs on every creation. For a service that is already running, startService
		// delivers another onStartCommand rather than creating a second instance.
		startService(new Intent(this, ServiceTest.class));
		startService(new Intent(this, BatteryschServiceTest.class));

		opens(R.id.btntime, TimeSheduleActivity.class);
		opens(R.id.btnbattery, BatteryScheduleActivity.class);
		opens(R.id.btnrunning, RunningApps.class);
	}

	/**
	 * screen is final so the anonymous listener can capture it.
	 */
	private void opens(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
