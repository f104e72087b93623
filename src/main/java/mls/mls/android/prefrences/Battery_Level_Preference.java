package mls.mls.android.prefrences;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.preference.EditTextPreference;

/**
 * The battery level of a schedule, typed as a number; the summary shows it as "N%".
 */
public class Battery_Level_Preference extends EditTextPreference {

	public Battery_Level_Preference(Context context, AttributeSet attrs) {
		super(context, attrs);
		getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		setSummary(text + "%");
	}
}
