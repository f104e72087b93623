/*
 * Deletes the battery-level schedule entry named by the string extra "mid" through Mode_Database,
 * then finishes; a missing or non-numeric "mid" makes parseInt throw before anything is deleted.
 */
package mls.mls.delete_smartmode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mls.mls.android.modelclass.Mode_Database;

public class Deletesmartbatterymode extends Activity {
	Mode_Database mdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mdb = new Mode_Database(getApplicationContext());
		Intent i = getIntent();
		if (i != null) {
			int mid = Integer.parseInt(i.getStringExtra("mid"));

			mdb.deletechildEntrybttery(mid);
			finish();
		}
	}
}
