/*
 * Deletes the time-schedule entry whose id arrives as the int extra "mid" (0 when absent) through
 * Mode_Database, then finishes without setting any content view.
 */
package mls.mls.delete_smartmode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mls.mls.android.modelclass.Mode_Database;

public class DeletesmartTimemode extends Activity {
	Mode_Database mdb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mdb=new Mode_Database(getApplicationContext());
		Intent i=getIntent();
		if(i!=null){
			int mid=i.getIntExtra("mid", 0);
		mdb.deletechildEntrytime(mid);
		finish();
		}
	}
}
