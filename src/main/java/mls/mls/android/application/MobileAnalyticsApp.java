/*
 * Application subclass that creates Google Analytics trackers on first request and caches one per
 * TrackerName in mTrackers, so later getTracker calls with the same name return the same Tracker.
 */
package mls.mls.android.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mindlogic.battery_saving_master.R;

import java.util.HashMap;

public class MobileAnalyticsApp extends Application {
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two threads asking for the same missing tracker cannot both create one.
	 * APP_TRACKER is built from PROPERTY_ID, GLOBAL_TRACKER from the global_tracker XML, and
	 * ECOMMERCE_TRACKER from the ecommerce_tracker XML.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;

			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);

			}
			mTrackers.put(trackerId, t);

		}

		return mTrackers.get(trackerId);
	}
}
