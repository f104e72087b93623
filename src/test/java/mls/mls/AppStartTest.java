/*
 * Runs a launch end to end under Robolectric. A sticky battery broadcast is posted first, so the
 * screens can read it when they are created. The splash activity is built, the main looper is
 * moved past its delay, and the intent the splash started is used to build the next activity. That
 * screen's texts are gathered by a depth-first walk of its views, printed, and checked for charge
 * state, plug type and two mode names. Other tests reuse the two static helpers to build battery
 * intents and collect screen texts.
 */
package mls.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mls.mls.Activities.MainActivity;
import mls.mls.Activities.SplashScreen;

/**
 * Starts the app as a device would: a battery at 80% charging on AC, the launcher activity, the
 * splash delay, then the screen it opens; prints that screen and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainScreenWithBatteryInfoAndModes() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_AC));
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Clears the test thread's interrupt flag before the looper is advanced; the returned
		// value is discarded.
		Thread.interrupted();
		// Moves the paused main looper clock ten seconds ahead and runs each delayed task due in
		// that window, so the splash delay passes without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		// Pops the intent the splash started, and the next screen is built from that same intent,
		// so the activity checked is the one the app chose.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<String> texts = texts(main.getWindow().getDecorView(), new ArrayList<String>());
		System.out.println("Screen: " + main.getClass().getSimpleName());
		for (String t : texts) {
			System.out.println("  " + t);
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(texts.contains("Charging"));
		assertTrue(texts.contains("AC"));
		assertTrue(texts.contains("Normal"));
		assertTrue(texts.contains("Power Saver"));
	}

	/**
	 * The scale is fixed at 100, so the level reads as a percentage; callers that need another
	 * scale override EXTRA_SCALE on the returned intent.
	 */
	public static Intent battery(int level, int status, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	/** The non-empty texts of every TextView under v, list rows included, in order. */
	public static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		// Rows of an AdapterView are asked from its adapter rather than taken from its child list.
		// The else keeps those children from being walked a second time, and a null adapter ends
		// the loop at once.
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				texts(a.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
