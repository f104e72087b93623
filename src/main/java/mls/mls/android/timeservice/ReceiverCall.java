/*
 * Starts ServiceTest whenever a broadcast it receives arrives, printing the stack trace if
 * starting fails.
 */
package mls.mls.android.timeservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		 try {
		    Intent inst = new Intent(context, ServiceTest.class);
		    context.startService(inst);
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		  
		}
	  
}
