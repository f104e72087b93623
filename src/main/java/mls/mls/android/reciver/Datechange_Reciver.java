package mls.mls.android.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import mls.mls.android.modelclass.Mode_Database;

/**
 * Called by ServiceTest on each tick. On the first call of a new date it clears the fired flags of
 * all time schedules, so each can fire again that day.
 */
public class Datechange_Reciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref = context.getSharedPreferences("date_change", Context.MODE_PRIVATE);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!date.equals(pref.getString("date", ""))) {
			Mode_Database mdb = new Mode_Database(context);
			Cursor cur = mdb.show_time_level_schedule();
			while (cur.moveToNext()) {
				mdb.update_both_sts(cur.getInt(cur.getColumnIndex("chtmdidid")), 0, 0);
			}
			cur.close();
			pref.edit().putString("date", date).commit();
		}
	}
}
