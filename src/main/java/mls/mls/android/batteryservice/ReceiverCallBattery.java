/*
 * Broadcast receiver that starts BatteryschServiceTest for every intent it receives, printing the
 * stack trace if starting it throws.
 */
package mls.mls.android.batteryservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverCallBattery extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Service Stops", "Ohhhhhhh");
		try {
			context.startService(new Intent(context, BatteryschServiceTest.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
