package mls.mls.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mindlogic.battery_saving_master.R;

import mls.mls.Activities.OptimalModeActivity;
import mls.mls.android.modelclass.Mode_Database;

/**
 * Lists the stored modes through ListviewModeAdapt; its button opens OptimalModeActivity.
 */
public class Mode_Listview_Fragment extends Fragment {
	// Static so that display() can be called from the adapter's dialogs.
	static Activity act;
	static ListView lvmode;
	static final String[] COLUMNS = { "_id", "name", "description", "canedit", "screenbrightness",
			"screentimeout", "ringtone", "vibrate", "wifi", "bluetooth", "mobiledata", "sync", "hapticfeedback" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mode_list_fragment, container, false);
		act = getActivity();
		lvmode = (ListView) view.findViewById(R.id.modelist);
		view.findViewById(R.id.btnaddmode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), OptimalModeActivity.class));
			}
		});
		return view;
	}

	/** Reloads on every return, so modes added, edited or deleted elsewhere show. */
	@Override
	public void onResume() {
		super.onResume();
		display();
	}

	/** Reloads every mode into a new adapter, one array per column in COLUMNS' order. */
	public static void display() {
		if (act == null) {
			return;
		}
		Cursor c = new Mode_Database(act).getAlldetails();
		String[][] v = new String[COLUMNS.length][c.getCount()];
		for (int row = 0; c.moveToNext(); row++) {
			for (int k = 0; k < COLUMNS.length; k++) {
				v[k][row] = c.getString(c.getColumnIndex(COLUMNS[k]));
			}
		}
		c.close();
		lvmode.setAdapter(new ListviewModeAdapt(act, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9],
				v[10], v[11], v[12]));
	}
}
