/*
 * Shows the battery charge screen: a water-wave progress view filled to the battery percentage, a
 * status text, a plug-type label with its icon, a charging icon, and a button that opens the
 * calendar activity. A private broadcast receiver takes each battery-changed broadcast, turns the
 * raw level into a percentage stored in the shared field level, and updates the views through
 * getStatusString and getPlugTypeString, which return text and also switch icons as side effects.
 * The receiver is registered in onCreate and onResume and unregistered in onPause. onCreateView
 * also schedules an interstitial ad on the fragment's handler, and onDestroyView cancels it if it
 * has not yet run.
 */
package mls.mls.android.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mindlogic.battery_saving_master.R;

import mls.mls.android.modelclass.Battery_info;
import mls.mls.caldemo.Calendar_Demo;

@SuppressLint("NewApi")
public class Charge_info_fragment extends Fragment {

	Context context;
	Battery_info mbtinfo;
	Batteryinfo binf;
	ProgressBar pBar;
	int pStatus = 0;
	/**
	 * Battery percentage from 0 to 100, written by the receiver and read as the loop bound in
	 * loaddata.
	 */
	int level = 0;

	/**
	 * Created with the fragment, so its callbacks run on the thread that built it; used only for
	 * the delayed ad request.
	 */
	private Handler handler = new Handler();
	TextView txt, txtusbac, status;
	ImageView imgusbac, imgchrg;
	ImageButton calimg;

	WaterWaveProgress waveProgress;

	private InterstitialAd interstitial;
	AdRequest adRequest;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		
		// Built once here and reused when the delayed runnable loads the ad.
		adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		interstitial = new InterstitialAd(getActivity());
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		
		// Load the interstitial after a delay and show it once loaded
		// After a 7000 ms delay the ad is requested; the listener shows it once loading succeeds.
		// onDestroyView drops the request if the view goes first.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Log.i("8888","-------------");
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{	
						// displayInterstitial shows the ad only if isLoaded reports true.
						displayInterstitial();
					}
				});
				
			}
		},7000);
		
		
		
		View view = inflater.inflate(R.layout.charge, container, false);
		waveProgress = (WaterWaveProgress) view.findViewById(R.id.round);
		waveProgress.setShowProgress(true);
		waveProgress.animateWave();
		context = getActivity();
		
		calimg = (ImageButton) view.findViewById(R.id.btncal);
		txtusbac =(TextView)view.findViewById(R.id.txtusbac);
		status = (TextView) view.findViewById(R.id.status);
		imgusbac = (ImageView) view.findViewById(R.id.imgusbac);
		imgchrg = (ImageView) view.findViewById(R.id.imgchr);
		mbtinfo = new Battery_info();
		binf = new Batteryinfo();
		// Opens Calendar_Demo as a new activity started from the hosting activity.
		calimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Charge_info_fragment.this.getActivity(),
						Calendar_Demo.class);
				startActivity(i);
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Battery-changed is a sticky broadcast, so registering also delivers the latest battery
		// state without waiting for a change.
		getActivity().registerReceiver(this.binf,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	
		 public void loaddata()
		 {
			new AsyncTask<Integer, Integer, Integer>() {
					@Override
					protected Integer doInBackground(Integer... values) {
					int i;
						// Publishes every value from 0 to level inclusive with 30 ms between them,
						// so a level of 80 gives 81 updates over about 2.4 seconds.
						for (i = 0; i <= level; i++) {
							this.publishProgress(i);
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					return null;
					}
					@Override
					protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					}
			}.execute(0);

		}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("--", "OnStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("--", "OnResume");
		getActivity().registerReceiver(this.binf,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("--", "OnPause");
		// Pairs with the registration in onResume.
		getActivity().unregisterReceiver(this.binf);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token removes every pending callback and message, including the delayed ad
		// runnable.
		handler.removeCallbacksAndMessages(null);
	}

	private class Batteryinfo extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra falls back to unknown, which leaves the status text empty.
			mbtinfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			status.setText(getStatusString(mbtinfo.status));
			mbtinfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			mbtinfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Scales the raw level to a percentage with integer division, so level 45 of scale 50
			// gives 90 and 1 of 3 gives 33.
			level = mbtinfo.level * 100 / mbtinfo.scale;
			mbtinfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			// Runs after the status update, so when the plug type is unknown the plug icon ends up
			// hidden even if the status step made it visible.
			txtusbac.setText(getPlugTypeString(mbtinfo.plugged));
			Log.e("--78", level+"");
			waveProgress.setProgress(level);
		}

	}

	/**
	 * Unknown or unlisted codes return an empty string and leave both icons unchanged. Discharging
	 * hides only the charging icon.
	 */
	private String getStatusString(int status) {
		String statusString = "";

		switch (status) {
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			break;
		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusString = "Charging";
			imgchrg.setVisibility(View.VISIBLE);
			imgusbac.setVisibility(View.VISIBLE);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			statusString = "Discharging";
			imgchrg.setVisibility(View.INVISIBLE);

			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusString = "Not Charging";
			imgchrg.setVisibility(View.INVISIBLE);
			imgusbac.setVisibility(View.INVISIBLE);
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusString = "Full";
			imgchrg.setVisibility(View.VISIBLE);
			imgusbac.setVisibility(View.VISIBLE);
			break;
		}
		return statusString;
	}
	/**
	 * AC and USB change only the icon's image. Whether it shows is left to getStatusString, and
	 * any other plug value hides the icon and returns an empty string.
	 */
	private String getPlugTypeString(int plugged) {
		String plugType = "";

		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plugType = "AC";
			imgusbac.setBackgroundResource(R.drawable.ac);
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plugType = "USB";
			imgusbac.setBackgroundResource(R.drawable.usbicon);

			break;
		default:
			imgusbac.setVisibility(View.INVISIBLE);
			break;
		}

		return plugType;
	}
	
	public void displayInterstitial()
	{
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
