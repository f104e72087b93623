/*
 * Keeps two text views in step with a CalendarView. Each picked day is formatted and shown, and
 * the month line is rewritten only when the day falls in a month other than the one last shown.
 * onCreate sends today through the same path, so both lines are filled before any tap.
 */
package mls.mls.caldemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import com.mindlogic.battery_saving_master.R;

import java.util.Calendar;

/**
 * A month calendar. The picked date and the month shown are reported through
 * onMFCalendarViewListener and shown below the calendar.
 */
public class Calendar_Demo extends Activity implements onMFCalendarViewListener, CalendarView.OnDateChangeListener {
	TextView txtdate, txtmonth;
	/**
	 * Both start at 0, which month + 1 never equals, so the first call always shows the month.
	 */
	int shownYear, shownMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_demo);
		txtdate = (TextView) findViewById(R.id.txtdate);
		txtmonth = (TextView) findViewById(R.id.txtmonth);
		((CalendarView) findViewById(R.id.calendar)).setOnDateChangeListener(this);
		Calendar today = Calendar.getInstance();
		onSelectedDayChange(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));
	}

	/** month is 0-based, as CalendarView gives it. */
	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		// Example: year y, month 0 and day 5 give "y-01-05"; %02d pads the month and the day to
		// two digits.
		onDateChanged(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
		if (year != shownYear || month + 1 != shownMonth) {
			onDisplayedMonthChanged(year, month + 1, String.format("%d-%02d", year, month + 1));
		}
	}

	@Override
	public void onDateChanged(String string) {
		txtdate.setText(string);
	}

	@Override
	public void onDisplayedMonthChanged(int year, int month, String datetime) {
		shownYear = year;
		shownMonth = month;
		txtmonth.setText(datetime);
	}
}
