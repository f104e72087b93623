package mls.mls.android.prefrences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.mindlogic.battery_saving_master.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Picks the week days a schedule repeats on. The summary is the chosen days as "EEE" names joined
 * by "," with no space (the form ServiceTest splits), or R.string.never when none is chosen.
 */
public class RepeatPreference extends DialogPreference implements DialogInterface.OnMultiChoiceClickListener {
	private static final int[] DAYS = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
			Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
	private final String[] names = new String[DAYS.length];
	private final boolean[] checked = new boolean[DAYS.length];

	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE");
		for (int i = 0; i < DAYS.length; i++) {
			cal.set(Calendar.DAY_OF_WEEK, DAYS[i]);
			names[i] = sdf.format(cal.getTime());
		}
	}

	/** The dialog starts from the days the summary shows, which an edit screen sets. */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		List<String> shown = Arrays.asList(String.valueOf(getSummary()).split(","));
		for (int i = 0; i < names.length; i++) {
			checked[i] = shown.contains(names[i]);
		}
		builder.setMultiChoiceItems(names, checked, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			ArrayList<String> days = new ArrayList<String>();
			for (int i = 0; i < names.length; i++) {
				if (checked[i]) {
					days.add(names[i]);
				}
			}
			setSummary(days.isEmpty() ? getContext().getString(R.string.never) : String.join(",", days));
		}
	}

	@Override
	public boolean shouldCommit() {
		return super.shouldCommit();
	}
}
