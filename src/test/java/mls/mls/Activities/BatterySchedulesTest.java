/*
 * Drives the battery-schedule screens under Robolectric as a user would. The list is reached
 * through MainActivity's button, run() builds each screen a click starts, and reload() pauses and
 * resumes the list so its onResume reads the database again. The tests expect a new database with
 * only the seeded rows, so row 0 is the 20% Power Saver schedule and inserted rows follow it.
 * Dialog buttons are found by their label.
 */
package mls.mls.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mls.mls.AppStartTest;
import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.prefrences.Battery_Level_Preference;
import mls.mls.android.prefrences.Mode_dialog;

/** Battery schedules from the main screen: list, toggle, delete, add and edit. */
@RunWith(RobolectricTestRunner.class)
public class BatterySchedulesTest {

	/**
	 * Set by openList(), and every helper reaches the list through it.
	 */
	ActivityController<BatteryScheduleActivity> list;

	@Test
	public void listTogglesAndDeletes() {
		openList();
		View row0 = row(0);
		assertTrue(texts().contains("20%") && texts().contains("Power Saver"));
		assertEquals(View.INVISIBLE, row0.findViewById(R.id.btedit).getVisibility());
		assertEquals(View.INVISIBLE, row0.findViewById(R.id.btdelete).getVisibility());
		// Mode 3 is Extreme Saver, and the row lands at index 1, after the seed.
		new Mode_Database(list.get()).insert_battery_level_schedule(30, "true", 3, 0);
		reload();
		// Each toggle starts a screen that stores the flag. run() builds that screen and reloads,
		// and adapter() is fetched again because the reload sets a new adapter.
		row(1).findViewById(R.id.tglonoff).performClick();
		run(list.get());
		assertEquals("false", adapter().txtstatus[1]);
		row(1).findViewById(R.id.tglonoff).performClick();
		run(list.get());
		assertEquals("true", adapter().txtstatus[1]);
		row(1).findViewById(R.id.btdelete).performClick();
		// Cancel must start nothing; only OK starts the delete screen, which run() then executes.
		click("Cancel");
		assertNull(shadowOf(list.get()).getNextStartedActivity());
		row(1).findViewById(R.id.btdelete).performClick();
		click("OK");
		run(list.get());
		assertEquals(1, adapter().getCount());
	}

	@Test
	public void addsSchedule() {
		openList();
		list.get().findViewById(R.id.btnnew).performClick();
		PreferenceActivity add = run(list.get());
		((CheckBoxPreference) add.findPreference("power_shedule_enabled")).setChecked(true);
		level(add).setText("30");
		((Mode_dialog) add.findPreference("power_schedule_mode")).setValue("3");
		add.findViewById(R.id.save).performClick();
		assertTrue(add.isFinishing());
		reload();
		assertEquals("true", adapter().txtstatus[1]);
		assertTrue(texts().contains("30%") && texts().contains("Extreme Saver"));
		// A second add with level 30 is refused with a toast, the screen stays open and the count
		// stays at 2.
		list.get().findViewById(R.id.btnnew).performClick();
		add = run(list.get());
		level(add).setText("30");
		add.findViewById(R.id.save).performClick();
		assertFalse(add.isFinishing());
		assertEquals("This Battery Level Already Exist", ShadowToast.getTextOfLatestToast());
		reload();
		assertEquals(2, adapter().getCount());
	}

	@Test
	public void editsSchedule() {
		openList();
		new Mode_Database(list.get()).insert_battery_level_schedule(30, "true", 3, 0);
		reload();
		row(1).findViewById(R.id.btedit).performClick();
		PreferenceActivity edit = run(list.get());
		assertEquals("30", level(edit).getText());
		// Level 20 belongs to the seeded schedule, so this edit is refused like a duplicate add.
		level(edit).setText("20");
		edit.findViewById(R.id.save).performClick();
		assertFalse(edit.isFinishing());
		assertEquals("This Battery Level Already Exist", ShadowToast.getTextOfLatestToast());
		level(edit).setText("35");
		edit.findViewById(R.id.save).performClick();
		assertTrue(edit.isFinishing());
		reload();
		assertEquals("35", adapter().btrlvl[1]);
		assertTrue(texts().contains("35%"));
		assertFalse(texts().contains("30%"));
		// Saving with the level unchanged must succeed, so the duplicate check must not count the
		// row's own level.
		row(1).findViewById(R.id.btedit).performClick();
		edit = run(list.get());
		edit.findViewById(R.id.save).performClick();
		assertTrue(edit.isFinishing());
	}

	void openList() {
		// setup() runs create, start and resume, so the button listeners exist before the click.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnbattery).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(BatteryScheduleActivity.class.getName(), i.getComponent().getClassName());
		// Built from the exact intent MainActivity started, so any extras it carries reach the
		// list.
		list = Robolectric.buildActivity(BatteryScheduleActivity.class, i).setup();
	}

	/** Runs the screen the given one started, and brings the list back to the front. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T run(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		Activity a;
		try {
			// setup() runs the started screen's onCreate, so screens that act there have stored
			// their change before the reload.
			a = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup()
					.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		reload();
		return (T) a;
	}

	void reload() {
		// Pausing and then resuming fires onResume, which replaces the adapter with freshly loaded
		// rows.
		list.pause().resume();
	}

	battery_lvl_schedule adapter() {
		return (battery_lvl_schedule) ((ListView) list.get().findViewById(R.id.list)).getAdapter();
	}

	View row(int n) {
		// A null convertView makes the adapter build a new row from its current arrays.
		return adapter().getView(n, null, (ViewGroup) list.get().findViewById(R.id.list));
	}

	List<String> texts() {
		return AppStartTest.texts(list.get().findViewById(R.id.list), new ArrayList<String>());
	}

	static Battery_Level_Preference level(PreferenceActivity a) {
		return (Battery_Level_Preference) a.findPreference("power_schedule_level");
	}

	static void click(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	static View find(View v, String text) {
		// Button extends TextView, so dialog buttons match by their label. The search is
		// depth-first and returns the first match, or null when nothing matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
