/*
 * Checks that the application hands out one tracker per name. Asking twice for the same name
 * returns the same instance, and the three names give three distinct ones. The cast works only
 * when the test application is the app's own class.
 */
package mls.mls.android.application;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mls.mls.android.application.MobileAnalyticsApp.TrackerName;

@RunWith(RobolectricTestRunner.class)
public class MobileAnalyticsAppTest {

	@Test
	public void applicationCachesOneTrackerPerName() {
		MobileAnalyticsApp app = (MobileAnalyticsApp) RuntimeEnvironment.getApplication();
		Tracker t = app.getTracker(TrackerName.APP_TRACKER);
		assertSame(t, app.getTracker(TrackerName.APP_TRACKER));
		Tracker g = app.getTracker(TrackerName.GLOBAL_TRACKER);
		Tracker e = app.getTracker(TrackerName.ECOMMERCE_TRACKER);
		assertNotSame(t, g);
		assertNotSame(t, e);
		assertNotSame(g, e);
	}
}
