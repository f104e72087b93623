/*
 * Feeds a list view with time-based schedules. Each row shows the start and end times, the repeat
 * days, an on/off toggle, and the start mode's name, which is looked up in Mode_Database. getView
 * binds one Time_Schedule_Class to a new or recycled row and wires its actions. The toggle starts
 * Updtae_Status_time with the new state. The delete button confirms in a NiftyDialog and then
 * starts DeletesmartTimemode. The edit button and a tap on the row both start
 * Smart_Time_Level_Edit with the item's fields. The adapter never changes its list; the activities
 * it starts do the changes.
 */
package mls.mls.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mindlogic.battery_saving_master.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import java.util.ArrayList;

import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.modelclass.Time_Schedule_Class;
import mls.mls.delete_smartmode.DeletesmartTimemode;
import mls.mls.edit_smart_modes.Smart_Time_Level_Edit;

public class time_lvl_schedule extends BaseAdapter {
	/**
	 * These view references are shared fields, reassigned on every getView call, so after a bind
	 * they point at the most recently bound row. The listeners below capture only the item c and
	 * context, not these fields.
	 */
	ImageButton btndelete, btnedit;
	ToggleButton status;
	TextView txtstarttime, txtendtime, txtmode, txtrepeatdays;
	LayoutInflater lInflater;
	Mode_Database mdb;
	Context context;
	ArrayList<Time_Schedule_Class> objects;
	/**
	 * Assigned inside the delete click just before the dialog is built, so it is set by the time
	 * withEffect reads it.
	 */
	private Effectstype effect;

	/**
	 * Keeps the caller's list by reference, so getCount and getItem follow later changes to that
	 * list once the view is told the data changed.
	 */
	public time_lvl_schedule(Context context, ArrayList<Time_Schedule_Class> cl) {
		this.mdb = new Mode_Database(context);
		this.context = context;
		objects = cl;

		lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated against parent for layout parameters but not attached, because the list
			// view attaches rows itself.
			view = lInflater.inflate(R.layout.time_level_listview_layout, parent, false);
		}

		final Time_Schedule_Class c = getFixedval(position);

		btndelete = (ImageButton) view.findViewById(R.id.btdelete);
		btnedit = (ImageButton) view.findViewById(R.id.btedit);
		status = (ToggleButton) view.findViewById(R.id.tglonoff);
		txtstarttime = (TextView) view.findViewById(R.id.starttime);
		txtendtime = (TextView) view.findViewById(R.id.endtime);
		txtmode = (TextView) view.findViewById(R.id.mdname);
		txtrepeatdays = (TextView) view.findViewById(R.id.repeatdays);
		txtstarttime.setText(c.getStrttime());
		txtendtime.setText(c.getEndtime());
		// getStrtmodename holds a mode id as text; Long.valueOf throws NumberFormatException on
		// non-numeric text, which would fail the bind.
		txtmode.setText(mode_name(Long.valueOf(c.getStrtmodename())));
		txtrepeatdays.setText(c.getReptdys());
		btndelete.setBackgroundColor(Color.TRANSPARENT);
		btnedit.setBackgroundColor(Color.TRANSPARENT);

		// a recycled row still carries the previous item's listener
		status.setOnCheckedChangeListener(null);

		// Runs while no listener is attached, so restoring the stored state does not start
		// Updtae_Status_time. Any status other than exactly "false" shows as checked, and
		// getStatus must not be null.
		if (c.getStatus().equals("false")) {
			status.setChecked(false);

		}

		else {
			status.setChecked(true);

		}

		// Only changes made after binding reach here. Each flip sends the schedule id under
		// "btl_id" and the new state as the string "true" or "false".
		status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Intent in1 = new Intent(context, Updtae_Status_time.class);
					in1.putExtra("btl_id", (c.getTimeshid()));
					in1.putExtra("status", "true");
					context.startActivity(in1);

				}

				else {
					Intent in1 = new Intent(context, Updtae_Status_time.class);
					in1.putExtra("btl_id", (c.getTimeshid()));
					in1.putExtra("status", "false");
					context.startActivity(in1);
				}

			}
		});

		btndelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);

				// This listener is only set on btdelete, so the case always matches and the effect
				// is Slit.
				switch (v.getId()) {

				case R.id.btdelete:
					effect = Effectstype.Slit;
					break;
				}
				dialogBuilder.withTitle("Delete Schedule")
						.withTitleColor("#FFFFFF")
						.withDividerColor("#cfdde7")
						.withMessage("Are you sure want to delete schedule.")
						.withMessageColor("#FFFFFFFF")
						.withDialogColor("#264461")
						.withIcon(context.getResources().getDrawable(com.triggertrap.seekarc.R.drawable.ic_launcher))
						.isCancelableOnTouchOutside(true)
						.withDuration(700)
						.withEffect(effect)
						.withButton1Text("OK")
						.withButton2Text("Cancel")
						.setCustomView(R.layout.custom_view, v.getContext())
						.setButton1Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// OK hands the schedule id to DeletesmartTimemode under "mid",
								// then closes the dialog; Cancel only closes it.
								Intent i = new Intent(context, DeletesmartTimemode.class);
								i.putExtra("mid", c.getTimeshid());
								context.startActivity(i);

								dialogBuilder.dismiss();
							}
						}).setButton2Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						}).show();
			}

		});

		btnedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sends the same seven extras as the row tap below, so both ways into the editor
				// open it with the same data.
				Intent i = new Intent(context, Smart_Time_Level_Edit.class);
				i.putExtra("tmlevelid", c.getTimeshid());
				i.putExtra("mode", c.getStrtmodename());
				i.putExtra("status", c.getStatus());
				i.putExtra("starttime", c.getStrttime());
				i.putExtra("endtime", c.getEndtime());
				i.putExtra("endmod", c.getEndmodenm());
				i.putExtra("repeatday", c.getReptdys());
				context.startActivity(i);

			}
		});

		// A tap anywhere on the row behaves exactly like the edit button.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, Smart_Time_Level_Edit.class);
				i.putExtra("tmlevelid", c.getTimeshid());
				i.putExtra("mode", c.getStrtmodename());
				i.putExtra("status", c.getStatus());
				i.putExtra("starttime", c.getStrttime());
				i.putExtra("endtime", c.getEndtime());
				i.putExtra("endmod", c.getEndmodenm());
				i.putExtra("repeatday", c.getReptdys());
				context.startActivity(i);

			}
		});

		return view;
	}

	/**
	 * Returns the "name" column of the first row that show_mode_name gives for id. It returns an
	 * empty string when the cursor is null or empty, and closes the cursor in both cases. It runs
	 * one query per bound row.
	 */
	public String mode_name(long id) {

		String str = "";
		Cursor cr = mdb.show_mode_name(id);
		if (cr != null && cr.moveToFirst()) {
			str = cr.getString(cr.getColumnIndex("name"));

		}
		if (cr != null) {
			cr.close();
		}

		return str;

	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	Time_Schedule_Class getFixedval(int position) {
		return ((Time_Schedule_Class) getItem(position));

	}

}
