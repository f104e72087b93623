/*
 * A screen-less activity: it takes the extras `btl_id` and `stus`, writes that status through
 * `update_Status_Battery`, and finishes once the update returns a positive count.
 */
package mls.mls.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mls.mls.android.modelclass.Mode_Database;

public class Updtae_Status_battery extends Activity
{

	Mode_Database mdb;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mdb = new Mode_Database(getApplicationContext());
		Intent in = getIntent();
		if(in != null)
		{
			// A missing `btl_id` extra becomes id 0.
			int id = in.getIntExtra("btl_id", 0);
			String sts = in.getStringExtra("stus");
			long cus = mdb.update_Status_Battery(id, sts);
			if(cus > 0)
			{
				finish();
			}
		}
	}
	
}
