/*
 * Drives the RunningApps screen under Robolectric from listing to closing. The host app gets an
 * icon and master sync is switched on before the activity is built. The test then checks that the
 * list holds a single entry, and clicks the close button. Afterwards it checks the package passed
 * to the activity manager for killing, the toast text, that the activity finishes and that master
 * sync is off.
 */
package mls.mls.runningapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mls.mls.AppStartTest;

@RunWith(RobolectricTestRunner.class)
public class RunningAppsTest {

	@Test
	public void listsRunningAppsAndCloseKillsThemCountsAndFinishes() {
		Application app = RuntimeEnvironment.getApplication();
		// The host knows no icon of its own; a device gives one, and the kill waits on it.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
		// Sync starts on so that the final assertFalse proves the close click turned it off.
		ContentResolver.setMasterSyncAutomatically(true);
		// setup() runs create, start and resume, so the list is filled before it is read.
		Activity a = Robolectric.buildActivity(RunningApps.class).setup().get();
		assertEquals("[Battery Saving Master]",
				AppStartTest.texts(a.findViewById(R.id.listview), new ArrayList<String>()).toString());
		a.findViewById(R.id.btncloseapp).performClick();
		// The shadow keeps the package last given to killBackgroundProcesses.
		assertEquals(app.getPackageName(),
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		// The count in the toast matches the single listed app.
		assertEquals("1 Applications Clear", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}
}
