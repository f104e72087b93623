/*
 * Covers time schedules end to end under Robolectric against the same Mode_Database the screens
 * use. Each test reads stored rows directly through db and column(), builds each screen a click
 * starts with run(), and presses dialog buttons by their label. Expected times come from at(),
 * which formats with the app's time format as Timeprefrence does, so the expected strings equal
 * the stored ones.
 */
package mls.mls.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mls.mls.AppStartTest;
import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.prefrences.Mode_dialog;
import mls.mls.android.prefrences.Timeprefrence;
import mls.mls.edit_smart_modes.Smart_Time_Level_Edit;

/** Time schedules as a user meets them: the list, add, toggle, delete and edit. */
@RunWith(RobolectricTestRunner.class)
public class TimeSchedulesTest {

	/**
	 * JUnit creates a new instance for each test, so each test gets its own helper. The tests
	 * expect the time table to start empty.
	 */
	Mode_Database db = new Mode_Database(RuntimeEnvironment.getApplication());

	@Test
	public void addFromMainScreenRefusesNoRepeatDayThenLists() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btntime).performClick();
		ActivityController<?> list = run(shadowOf(main).getNextStartedActivity());
		list.get().findViewById(R.id.btnnew).performClick();
		SettimeoptimizationMode add = (SettimeoptimizationMode) run(
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
		add.findViewById(R.id.btnsave).performClick();
		// No repeat day is chosen yet, so the save is refused and no row is written.
		assertEquals("Please Select Repeat Days", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.show_time_level_schedule().getCount());

		((Timeprefrence) add.findPreference(SettimeoptimizationMode.KEY_START_TIME)).onTimeSet(null, 9, 0);
		((Timeprefrence) add.findPreference(SettimeoptimizationMode.KEY_END_TIME)).onTimeSet(null, 17, 0);
		((Mode_dialog) add.findPreference(SettimeoptimizationMode.KEY_START_MODE)).setValue("2");
		((Mode_dialog) add.findPreference(SettimeoptimizationMode.KEY_END_MODE)).setValue("3");
		// Position 3 in the preference list opens the repeat-days dialog that the next line
		// fetches.
		add.getListView().performItemClick(null, 3, 3);
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		// Items 0 and 2 are Monday and Wednesday in RepeatPreference's order, which gives the
		// summary "Mon,Wed".
		days.getListView().performItemClick(null, 0, 0);
		days.getListView().performItemClick(null, 2, 2);
		days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's close run, so the summary is set before the
		// save reads it.
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.btnsave).performClick();
		assertTrue(add.isFinishing());
		list.pause().resume();
		// Start mode 2 is shown as Power Saver, the second seeded mode.
		assertTrue(AppStartTest.texts(list.get().findViewById(R.id.list), new ArrayList<String>())
				.containsAll(Arrays.asList(at(9), at(17), "Power Saver", "Mon,Wed")));
	}

	@Test
	public void toggleStoresStatusAndDeleteAsksFirst() {
		long id = db.Insert_time_Mode(at(9), at(17), "Mon,Wed", "true", 2, 3, 0, 0);
		ActivityController<TimeSheduleActivity> list = Robolectric.buildActivity(TimeSheduleActivity.class).setup();
		View row = row(list.get());
		row.findViewById(R.id.tglonoff).performClick();
		// The toggle only starts a screen, and schedule_status is written once that screen has
		// run.
		run(shadowOf(list.get()).getNextStartedActivity());
		assertEquals("false", column("schedule_status"));
		row.findViewById(R.id.tglonoff).performClick();
		run(shadowOf(list.get()).getNextStartedActivity());
		assertEquals("true", column("schedule_status"));

		row.findViewById(R.id.btdelete).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
		assertNull(shadowOf(list.get()).getNextStartedActivity());
		row.findViewById(R.id.btdelete).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		Intent delete = shadowOf(list.get()).getNextStartedActivity();
		// The delete screen gets the row id as the int extra "mid", and the long id is widened for
		// the comparison.
		assertEquals(id, delete.getIntExtra("mid", 0));
		run(delete);
		list.pause().resume();
		assertEquals(0, db.show_time_level_schedule().getCount());
		assertEquals(0, ((ListView) list.get().findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void editSavesUnderTheSameId() {
		long id = db.Insert_time_Mode(at(9), at(17), "Mon,Wed", "true", 2, 3, 0, 0);
		TimeSheduleActivity list = Robolectric.buildActivity(TimeSheduleActivity.class).setup().get();
		row(list).findViewById(R.id.btedit).performClick();
		Smart_Time_Level_Edit edit = (Smart_Time_Level_Edit) run(shadowOf(list).getNextStartedActivity()).get();
		((Timeprefrence) edit.findPreference(Smart_Time_Level_Edit.KEY_END_TIME)).onTimeSet(null, 18, 0);
		edit.findViewById(R.id.btnsave).performClick();
		assertTrue(edit.isFinishing());
		Cursor c = db.show_time_level_schedule();
		// There is still one row with the same chtmdidid, so the edit updates in place rather than
		// adding a row.
		assertEquals(1, c.getCount());
		assertEquals(String.valueOf(id), column("chtmdidid"));
		assertEquals(at(18), column("endtime"));
		// The other columns keep their values; stmod_id and endmod read back as the text "2" and
		// "3".
		assertEquals(at(9) + " Mon,Wed 2 3", column("starttime") + " " + column("repate_days") + " "
				+ column("stmod_id") + " " + column("endmod"));
	}

	/**
	 * Minute 0 of the given hour in the app's short time format, which shows no seconds, so the
	 * current seconds don't matter.
	 */
	private String at(int hour) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, 0);
		return DateFormat.getTimeFormat(RuntimeEnvironment.getApplication()).format(cal.getTime());
	}

	private String column(String name) {
		Cursor c = db.show_time_level_schedule();
		// Reads the first row only; these tests keep at most one row in the table.
		c.moveToFirst();
		return c.getString(c.getColumnIndex(name));
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<?> run(Intent in) {
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(in.getComponent().getClassName()), in)
					.setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static View row(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.list);
		return lv.getAdapter().getView(0, null, lv);
	}

	/**
	 * Searches the view tree depth-first, clicks the first Button with that exact label and
	 * returns true, or returns false when none matches.
	 */
	private static boolean click(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
