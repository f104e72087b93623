/*
 * Drives the main screen under Robolectric. Building it must start two background services, each
 * of its buttons must open its own screen, and its battery widgets must follow battery broadcasts.
 * The calendar screen it opens must print the picked date. Each test builds a fresh main activity,
 * and started services and activities are read back from queues in start order, so each read
 * consumes one entry.
 */
package mls.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.CalendarView;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.mindlogic.battery_saving_master.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mls.mls.Activities.BatteryScheduleActivity;
import mls.mls.Activities.MainActivity;
import mls.mls.Activities.OptimalModeActivity;
import mls.mls.Activities.TimeSheduleActivity;
import mls.mls.android.batteryservice.BatteryschServiceTest;
import mls.mls.android.timeservice.ServiceTest;
import mls.mls.caldemo.Calendar_Demo;
import mls.mls.runningapps.RunningApps;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void mainScreenStartsServicesAndLeadsToEveryScreen() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity sa = shadowOf(main);
		// The two services are expected in this order, because each call pops the oldest started
		// service.
		assertEquals(ServiceTest.class.getName(), sa.getNextStartedService().getComponent().getClassName());
		assertEquals(BatteryschServiceTest.class.getName(), sa.getNextStartedService().getComponent().getClassName());
		int[] ids = { R.id.btntime, R.id.btnbattery, R.id.btnrunning, R.id.btnaddmode };
		Class<?>[] screens = { TimeSheduleActivity.class, BatteryScheduleActivity.class, RunningApps.class,
				OptimalModeActivity.class };
		// ids and screens are paired by index, and each click's intent is popped right away, so
		// the next iteration sees only its own.
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), sa.getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void batteryInfoFollowsTheBroadcastAndShowsNoAd() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The scale of 100 set by battery() is replaced with 50, so a level of 45 must show as 90
		// on the progress widget.
		main.sendStickyBroadcast(AppStartTest.battery(45, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_AC).putExtra(BatteryManager.EXTRA_SCALE, 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, ((WaterWaveProgress) main.findViewById(R.id.round)).getProgress());
		assertBattery(main, "Charging", "AC", true);

		// A plain, non-sticky broadcast with plug value 0 should clear the plug text and hide both
		// icons.
		main.sendBroadcast(AppStartTest.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
		// Eight seconds of looper time pass; after them, no dialog may have been shown and no
		// activity started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertBattery(main, "Discharging", "", false);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static void assertBattery(Activity main, String status, String plug, boolean icons) {
		assertEquals(status, ((TextView) main.findViewById(R.id.status)).getText().toString());
		assertEquals(plug, ((TextView) main.findViewById(R.id.txtusbac)).getText().toString());
		// isShown is true only when the view and every ancestor are visible and attached, so a
		// hidden parent also counts as hidden here.
		assertEquals(icons, main.findViewById(R.id.imgchr).isShown());
		assertEquals(icons, main.findViewById(R.id.imgusbac).isShown());
	}

	@Test
	public void calendarButtonOpensCalendarShowingPickedDateAndMonth() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btncal).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Calendar_Demo cal = Robolectric.buildActivity(Calendar_Demo.class, next).setup().get();
		// CalendarView months are zero-based, so month 0 must print as 01 in both the date and the
		// month text.
		cal.onSelectedDayChange((CalendarView) cal.findViewById(R.id.calendar), 2026, 0, 15);
		assertEquals("2026-01-15", ((TextView) cal.findViewById(R.id.txtdate)).getText().toString());
		assertEquals("2026-01", ((TextView) cal.findViewById(R.id.txtmonth)).getText().toString());
	}
}
