package mls.mls.android.reciver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Starts NotifyService at the given time. Nothing is scheduled until run() is called.
 */
public class AlarmTask implements Runnable{ 
	// The date selected for the alarm 
	private final Calendar date; 
	// The android system alarm manager
	private final AlarmManager am; 
	// Your context to retrieve the alarm manager from
	private final Context context;
	
	public AlarmTask(Context context, Calendar date) { 
	    this.context = context; 
	    this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); 
	    this.date = date;
	} 

	@Override 
	public void run() { 
	    // Request to start the service when the alarm date is upon us 
	    Intent intent = new Intent(context, NotifyService.class);
	    intent.putExtra(NotifyService.INTENT_NOTIFY, true); 
	    // Request code 0 with no flags gives an equal PendingIntent each time, so a newer alarm
	    // replaces an earlier pending one.
	    PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

	    // Sets an alarm - note this alarm will be lost if the phone is turned off and on again
	    am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent); 
	} 
}
