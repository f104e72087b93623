// Stand-in for the analytics library's Tracker: holds what it was made from, sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

	final String propertyId;
	final int configResId;

	Tracker(String propertyId, int configResId) {
		this.propertyId = propertyId;
		this.configResId = configResId;
	}
}
