/*
 * Tests the mode list on the main screen through its adapter. Each row is built with getView and
 * found by its title text, and the adapter's items are the mode ids as strings. newMode drives the
 * add button and OptimalModeActivity to store a mode with fixed values. reload pauses and resumes
 * the main screen so the list is read again. The dialog helpers find buttons by their text. A
 * fresh main screen is built before each test, so the started-activity queue and the list belong
 * to that test alone.
 */
package mls.mls.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mls.mls.AppStartTest;
import mls.mls.Activities.Deletemode;
import mls.mls.Activities.Edit_Mode_Activity;
import mls.mls.Activities.MainActivity;
import mls.mls.Activities.OptimalModeActivity;
import mls.mls.android.modelclass.Mode_Database;

/** The mode list on the main screen, and new, apply, edit and delete from it. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
	ActivityController<MainActivity> mc;
	MainActivity main;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		mc = Robolectric.buildActivity(MainActivity.class).setup();
		main = mc.get();
	}

	@Test
	public void listShowsDefaultModesWithoutEditOrDelete() {
		// The three built-in modes, none of which may offer edit or delete.
		assertEquals(3, list().getAdapter().getCount());
		for (String name : new String[] { "Normal", "Power Saver", "Extreme Saver" }) {
			assertEquals(View.INVISIBLE, row(name).findViewById(R.id.btnedit).getVisibility());
			assertEquals(View.INVISIBLE, row(name).findViewById(R.id.btndelete).getVisibility());
		}
	}

	@Test
	public void newModeSavesAndRefusesEmptyOrStoredName() {
		// Both the empty name and the blank name must be refused with a field error, leaving the
		// screen open.
		for (String name : new String[] { "", "  " }) {
			OptimalModeActivity a = newMode(name);
			assertEquals("Enter Mode Name", ((EditText) a.findViewById(R.id.mode_name_input)).getError());
			assertFalse(a.isFinishing());
		}
		assertTrue(newMode("Night").isFinishing());
		// The same name a second time is refused with a toast, and the screen stays open.
		assertFalse(newMode("Night").isFinishing());
		assertEquals("Record Already Exist", ShadowToast.getTextOfLatestToast());
		reload();
		// Three built-in modes plus Night make four rows, and only the user mode shows edit and
		// delete.
		assertEquals(4, list().getAdapter().getCount());
		assertEquals(View.VISIBLE, row("Night").findViewById(R.id.btnedit).getVisibility());
		assertEquals(View.VISIBLE, row("Night").findViewById(R.id.btndelete).getVisibility());
	}

	@Test
	public void applyShowsTheModeAndSaveAppliesItCancelDoesNot() {
		newMode("Night");
		reload();
		// The device state is set opposite to Night's values, so both cancel and save can be
		// checked against it.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		row("Night").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Shown in the order of ids: the name, 30% brightness, a 30 s timeout, then Wi-Fi,
		// Bluetooth and vibrate off.
		String[] shown = { "Night", "30.0 %", "30 Sec", "OFF", "OFF", "OFF" };
		int[] ids = { R.id.titleText, R.id.screenBrightnessText, R.id.screenTimeoutText, R.id.wifiText,
				R.id.bluetoothText, R.id.vibrateText };
		for (int k = 0; k < ids.length; k++) {
			assertEquals(shown[k], ((TextView) d.findViewById(ids[k])).getText().toString());
		}
		// Cancel must close the dialog and leave every setting and the stored mode id untouched.
		d.findViewById(R.id.btncancle).performClick();
		assertFalse(d.isShowing());
		assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertNull(app.getSharedPreferences("pref_mode", 0).getString("modid", null));

		row("Night").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnsave).performClick();
		// The 30% preference lands as 76 on the 0 to 255 brightness setting, since 255 × 0.3 =
		// 76.5 loses its fraction.
		assertEquals(76, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Save stores the mode id in pref_mode, and rows built afterward show only Night's radio
		// button as checked.
		assertEquals(id("Night"), app.getSharedPreferences("pref_mode", 0).getString("modid", null));
		assertTrue(((RadioButton) row("Night").findViewById(R.id.app_img)).isChecked());
		assertFalse(((RadioButton) row("Normal").findViewById(R.id.app_img)).isChecked());
	}

	@Test
	public void editIsFilledFromTheRowAndSavesUnderTheSameId() {
		newMode("Night");
		reload();
		String id = id("Night");
		row("Night").findViewById(R.id.btnedit).performClick();
		// The edit screen is built from the intent the edit button started, so it opens on the
		// mode from that row.
		Edit_Mode_Activity e = Robolectric
				.buildActivity(Edit_Mode_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		EditText name = (EditText) e.findViewById(R.id.mode_name_input);
		assertEquals("Night", name.getText().toString());
		// The edit screen shows the values newMode stored; sync_on, which newMode leaves
		// untouched, reads as on.
		assertEquals("30%", ((ListPreference) e.findPreference("screen_brightness")).getValue());
		assertEquals("30000", ((ListPreference) e.findPreference("screen_timeout")).getValue());
		for (String k : new String[] { "wifi_on", "bluetooth_on", "vibrate_on" }) {
			assertFalse(k, ((SwitchPreference) e.findPreference(k)).isChecked());
		}
		assertTrue(((SwitchPreference) e.findPreference("sync_on")).isChecked());

		// A rename to a built-in mode's name is refused, and the screen stays open.
		name.setText("Normal");
		e.findViewById(R.id.save).performClick();
		assertEquals("Record Already Exist", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());
		name.setText("Sleep");
		e.findViewById(R.id.save).performClick();
		assertTrue(e.isFinishing());
		reload();
		// The mode is renamed in place: Sleep holds Night's old id, and Night is gone from the
		// list.
		assertEquals(id, id("Sleep"));
		assertFalse(AppStartTest.texts(list(), new ArrayList<String>()).contains("Night"));
	}

	@Test
	public void deleteAsksThenDeletemodeRemovesTheMode() {
		newMode("Sleep");
		reload();
		String id = id("Sleep");
		row("Sleep").findViewById(R.id.btndelete).performClick();
		// Cancel in the confirm dialog must start nothing and keep the mode under its id.
		click(ShadowDialog.getLatestDialog(), "Cancel");
		assertNull(shadowOf(main).getNextStartedActivity());
		reload();
		assertEquals(id, id("Sleep"));

		row("Sleep").findViewById(R.id.btndelete).performClick();
		click(ShadowDialog.getLatestDialog(), "OK");
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Deletemode.class.getName(), i.getComponent().getClassName());
		// Deletemode finishes during setup; afterwards the list is back to three rows and no
		// hardware rows remain for the old id.
		assertTrue(Robolectric.buildActivity(Deletemode.class, i).setup().get().isFinishing());
		reload();
		assertEquals(3, list().getAdapter().getCount());
		assertEquals(0, new Mode_Database(app).showallHardware(Integer.parseInt(id)).getCount());
	}

	/**
	 * Opens the new mode screen from the list and saves a mode under this name: brightness 30%,
	 * timeout 30 s, Wi-Fi, Bluetooth and vibrate off.
	 */
	OptimalModeActivity newMode(String name) {
		// Each call opens a new OptimalModeActivity from the add button and pops its intent,
		// leaving the started-activity queue as it was.
		main.findViewById(R.id.btnaddmode).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		OptimalModeActivity a = Robolectric.buildActivity(OptimalModeActivity.class, i).setup().get();
		((EditText) a.findViewById(R.id.mode_name_input)).setText(name);
		((ListPreference) a.findPreference("screen_brightness")).setValue("30%");
		((ListPreference) a.findPreference("screen_timeout")).setValue("30000");
		for (String k : new String[] { "wifi_on", "bluetooth_on", "vibrate_on" }) {
			((SwitchPreference) a.findPreference(k)).setChecked(false);
		}
		// The name is checked when save is clicked; the returned activity lets callers see whether
		// it finished.
		a.findViewById(R.id.save).performClick();
		return a;
	}

	void reload() {
		// Pausing and resuming the main screen makes it read the list again, and idling runs
		// anything that posts.
		mc.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView list() {
		return (ListView) main.findViewById(R.id.modelist);
	}

	int pos(String name) {
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			// A fresh row view is built for each position, with no recycled view, and matched on
			// its title text.
			View v = list().getAdapter().getView(i, null, list());
			if (((TextView) v.findViewById(R.id.title)).getText().toString().equals(name)) {
				return i;
			}
		}
		// A missing name fails the test with the name in the message.
		throw new AssertionError(name + " not listed");
	}

	View row(String name) {
		// Each call builds a new row view, so clicks and checked states use what the adapter binds
		// at that moment.
		return list().getAdapter().getView(pos(name), null, list());
	}

	String id(String name) {
		// A row's adapter item is its mode id as a string; the delete test parses it to an int for
		// the database lookup.
		return (String) list().getAdapter().getItem(pos(name));
	}

	static void click(Dialog d, String text) {
		List<View> found = new ArrayList<View>();
		find(d.getWindow().getDecorView(), text, found);
		// Clicks the first match in tree order; with no match, get(0) throws.
		found.get(0).performClick();
	}

	static void find(View v, String text, List<View> out) {
		// The text must match exactly, and each view is checked before its children, so matches
		// come in depth-first preorder.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			find(((ViewGroup) v).getChildAt(i), text, out);
		}
	}
}
