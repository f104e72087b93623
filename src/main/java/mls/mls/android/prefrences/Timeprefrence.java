package mls.mls.android.prefrences;

import android.app.TimePickerDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a time of day. The summary always holds a time in the device's time format, the form
 * ServiceTest compares with the clock; it shows the current time until one is picked.
 */
public class Timeprefrence extends Preference implements TimePickerDialog.OnTimeSetListener {

	public Timeprefrence(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSummary(DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime()));
	}

	@Override
	protected void onClick() {
		Calendar cal = Calendar.getInstance();
		new TimePickerDialog(getContext(), this, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				DateFormat.is24HourFormat(getContext())).show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		setSummary(DateFormat.getTimeFormat(getContext()).format(cal.getTime()));
	}
}
