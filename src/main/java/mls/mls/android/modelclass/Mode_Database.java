/*
 * Keeps three SQLite tables behind one helper: modes, battery-level schedules keyed by chbtmdidid,
 * and time schedules keyed by chtmdidid. onCreate builds the tables and seeds three modes and one
 * battery schedule when a new database is first opened. Every write goes through values() and
 * every key lookup through args(), which turn Java values into text, and SQLite's column affinity
 * turns numeric text back into integers. Query methods return open cursors the caller must close,
 * while the two name checks close their own.
 */
package mls.mls.android.modelclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the modes, the battery-level schedules and the time schedules. Flags are kept as the
 * text "true" or "false", fired flags as 0 or 1. Every method opens the database again, so callers
 * may go on after close(), and cursors stay readable after a method returns.
 */
public class Mode_Database extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mode_database.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_MODE = "modes";
	private static final String TABLE_BATTERY = "battery_schedule";
	private static final String TABLE_TIME = "time_schedule";

	public Mode_Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here differs from modeValues' argument order. Inserts go by column
		// name, so only the names must match.
		db.execSQL("CREATE TABLE " + TABLE_MODE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT,"
				+ " canedit TEXT, screenbrightness INTEGER, screentimeout INTEGER, vibrate TEXT, wifi TEXT,"
				+ " bluetooth TEXT, mobiledata TEXT, sync TEXT, hapticfeedback TEXT, ringtone TEXT)");
		// battery_status, start_mode_status and end_mode_status are the fired flags, while status
		// and schedule_status hold the on/off text.
		db.execSQL("CREATE TABLE " + TABLE_BATTERY + " (chbtmdidid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " battery_level INTEGER, status TEXT, mod_id INTEGER, battery_status INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_TIME + " (chtmdidid INTEGER PRIMARY KEY AUTOINCREMENT, starttime TEXT,"
				+ " endtime TEXT, repate_days TEXT, schedule_status TEXT, stmod_id INTEGER, endmod INTEGER,"
				+ " start_mode_status INTEGER, end_mode_status INTEGER)");
		// Default modes cannot be edited or deleted, so every mode picker always has a choice.
		db.insert(TABLE_MODE, null, modeValues("Normal", "Everyday use", "false", 127, 60000, "false", "true",
				"false", "true", "true", "true", ""));
		// In a new table AUTOINCREMENT numbers rows from 1 in insert order, so Normal gets _id 1,
		// Power Saver 2 and Extreme Saver 3. The seeded schedule and the tests refer to modes by
		// these ids.
		db.insert(TABLE_MODE, null, modeValues("Power Saver", "Dim screen, radios off", "false", 51, 30000,
				"false", "false", "false", "true", "false", "false", ""));
		db.insert(TABLE_MODE, null, modeValues("Extreme Saver", "Everything off", "false", 25, 15000, "false",
				"false", "false", "false", "false", "false", ""));
		// Schedule 1: Power Saver at 20%; the list shows it without edit or delete.
		db.insert(TABLE_BATTERY, null, batteryValues(20, "true", 2, 0));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Shared by the seed rows, insertmode and update_byID, so all three write the same twelve
	 * columns. _id is left out and assigned by the table.
	 */
	private ContentValues modeValues(String name, String descp, String canedit, int brightness, int timeout,
			String vibrate, String wifi, String bluetooth, String mobiledata, String sync, String haptic,
			String ringtone) {
		return values("name", name, "description", descp, "canedit", canedit, "screenbrightness", brightness,
				"screentimeout", timeout, "vibrate", vibrate, "wifi", wifi, "bluetooth", bluetooth, "mobiledata",
				mobiledata, "sync", sync, "hapticfeedback", haptic, "ringtone", ringtone);
	}

	private ContentValues batteryValues(int level, String status, int mod, int btsts) {
		return values("battery_level", level, "status", status, "mod_id", mod, "battery_status", btsts);
	}

	private ContentValues timeValues(String starttime, String endtime, String repeat, String status, int mod,
			int endmod, int startsts, int endsts) {
		return values("starttime", starttime, "endtime", endtime, "repate_days", repeat, "schedule_status", status,
				"stmod_id", mod, "endmod", endmod, "start_mode_status", startsts, "end_mode_status", endsts);
	}

	/** Column, value pairs; numbers are stored by the columns' INTEGER affinity, null as NULL. */
	private static ContentValues values(Object... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Steps by two, so pairs[i] is the column and pairs[i + 1] its value. For example,
			// values("status", "true", "mod_id", 2) puts status "true" and mod_id "2", which the
			// INTEGER column stores as 2.
			cv.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
		}
		return cv;
	}

	/**
	 * Selection arguments are always strings. When "_id = ?" is compared with "5", SQLite gives
	 * the text the column's INTEGER affinity, so it matches row 5.
	 */
	private static String[] args(Object... values) {
		String[] s = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			s[i] = String.valueOf(values[i]);
		}
		return s;
	}

	// Modes

	public Cursor getAlldetails() {
		return getReadableDatabase().query(TABLE_MODE, null, null, null, null, null, "_id");
	}

	public Cursor showallHardware(int id) {
		return getReadableDatabase().query(TABLE_MODE, null, "_id = ?", args(id), null, null, null);
	}

	public Cursor show_mode_name(long id) {
		return getReadableDatabase().query(TABLE_MODE, new String[] { "name" }, "_id = ?", args(id), null, null,
				null);
	}

	/** True when a mode of this name is stored. */
	public boolean getModeName(String name) {
		Cursor c = getReadableDatabase().query(TABLE_MODE, null, "name = ?", args(name), null, null, null);
		// The = comparison uses SQLite's default binary collation, so only an exact,
		// case-sensitive name counts.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/** True when another mode than mid has this name. */
	public boolean getModeName_Update(int mid, String name) {
		// Example: renaming mode 4 to its own name finds no other row and returns false, while
		// naming it "Normal" hits row 1 and returns true.
		Cursor c = getReadableDatabase().query(TABLE_MODE, null, "name = ? AND _id != ?", args(name, mid), null,
				null, null);
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public long insertmode(String name, String descp, String canedit, int brightness, int timeout, String vibrate,
			String wifi, String bluetooth, String mobiledata, String sync, String haptic, String ringtone) {
		// Returns the new _id, or -1 when the insert fails.
		return getWritableDatabase().insert(TABLE_MODE, null, modeValues(name, descp, canedit, brightness, timeout,
				vibrate, wifi, bluetooth, mobiledata, sync, haptic, ringtone));
	}

	public long update_byID(int mid, String name, String descp, String canedit, int brightness, int timeout,
			String vibrate, String wifi, String bluetooth, String mobiledata, String sync, String haptic,
			String ringtone) {
		// Rewrites every mode column, so callers pass all values, not only the changed ones. It
		// returns the number of rows changed, which is 0 for an unknown mid.
		return getWritableDatabase().update(TABLE_MODE, modeValues(name, descp, canedit, brightness, timeout,
				vibrate, wifi, bluetooth, mobiledata, sync, haptic, ringtone), "_id = ?", args(mid));
	}

	public int deletemode(int mid) {
		// Returns the number of rows removed, 0 or 1 because _id is the key.
		return getWritableDatabase().delete(TABLE_MODE, "_id = ?", args(mid));
	}

	// Battery-level schedules

	public Cursor show_battery_level_schedule() {
		return getReadableDatabase().query(TABLE_BATTERY, null, null, null, null, null, "chbtmdidid");
	}

	public long insert_battery_level_schedule(int level, String status, int mod, int btsts) {
		return getWritableDatabase().insert(TABLE_BATTERY, null, batteryValues(level, status, mod, btsts));
	}

	public long update_schdule(int id, int level, String status, int mod, int btsts) {
		// Writes all four columns, so battery_status is overwritten with btsts too.
		return getWritableDatabase().update(TABLE_BATTERY, batteryValues(level, status, mod, btsts),
				"chbtmdidid = ?", args(id));
	}

	public long update_Status_Battery(int id, String status) {
		// Changes status alone and leaves level, mode and the fired flag as they are.
		return getWritableDatabase().update(TABLE_BATTERY, values("status", status),
				"chbtmdidid = ?", args(id));
	}

	public long upd_battery_sts(int id, int btsts) {
		return getWritableDatabase().update(TABLE_BATTERY, values("battery_status", btsts),
				"chbtmdidid = ?", args(id));
	}

	public int deletechildEntrybttery(int id) {
		return getWritableDatabase().delete(TABLE_BATTERY, "chbtmdidid = ?", args(id));
	}

	// Time schedules

	public Cursor show_time_level_schedule() {
		return getReadableDatabase().query(TABLE_TIME, null, null, null, null, null, "chtmdidid");
	}

	public long Insert_time_Mode(String starttime, String endtime, String repeat, String status, int mod,
			int endmod, int startsts, int endsts) {
		// Returns the new chtmdidid, or -1 on failure.
		return getWritableDatabase().insert(TABLE_TIME, null,
				timeValues(starttime, endtime, repeat, status, mod, endmod, startsts, endsts));
	}

	public long update_schdule_time(int id, String starttime, String endtime, String repeat, String status,
			int mod, int endmod, int startsts, int endsts) {
		// Overwrites all eight columns, both fired flags included, with the values passed.
		return getWritableDatabase().update(TABLE_TIME,
				timeValues(starttime, endtime, repeat, status, mod, endmod, startsts, endsts), "chtmdidid = ?",
				args(id));
	}

	public long update_Status(int id, String status) {
		return getWritableDatabase().update(TABLE_TIME, values("schedule_status", status),
				"chtmdidid = ?", args(id));
	}

	public long update_status_start_time(int id, int startsts) {
		return getWritableDatabase().update(TABLE_TIME, values("start_mode_status", startsts),
				"chtmdidid = ?", args(id));
	}

	public long update_status_end_time(int id, int endsts) {
		return getWritableDatabase().update(TABLE_TIME, values("end_mode_status", endsts),
				"chtmdidid = ?", args(id));
	}

	public long update_both_sts(int id, int startsts, int endsts) {
		// Sets both fired flags in one update. Datechange_Reciver calls it with 0, 0 for each row
		// on a new date.
		return getWritableDatabase().update(TABLE_TIME,
				values("start_mode_status", startsts, "end_mode_status", endsts), "chtmdidid = ?", args(id));
	}

	public int deletechildEntrytime(int id) {
		return getWritableDatabase().delete(TABLE_TIME, "chtmdidid = ?", args(id));
	}
}
