/*
 * Deletes one mode and finishes at once, so it acts as a screenless step started with the mode's
 * id.
 */
package mls.mls.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mls.mls.android.modelclass.Mode_Database;

public class Deletemode extends Activity {
	Mode_Database mdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mdb = new Mode_Database(getApplicationContext());
		Intent i = getIntent();
		// A missing or non-numeric "mid" makes parseInt throw before anything is deleted.
		if (i != null) {
			// "mid" is a String extra holding the mode's id.
			int mid = Integer.parseInt(i.getStringExtra("mid"));
			mdb.deletemode(mid);
			finish();
		}
	}
}
