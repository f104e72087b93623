package mls.mls.caldemo;

/**
 * Callback interface for a calendar view: reports the selected date and each change of the
 * displayed month.
 */
public interface onMFCalendarViewListener {
	void onDateChanged(String string);

	/**
	 * 显示年月更改
	 * 
	 * @param year
	 * @param month
	 * @param datetime
	 */
	void onDisplayedMonthChanged(int year, int month, String datetime);
}
