/*
 * A list adapter for battery-level schedules, backed by four parallel string arrays indexed by row
 * position: id, enabled status, battery level and mode id. Each row shows the level with a percent
 * sign, the mode name read from `Mode_Database`, and an on/off toggle. Toggling, deleting and
 * editing each start another activity with the row's values as extras, and the change is made
 * there. Deleting first asks for confirmation in a `NiftyDialogBuilder` dialog. The row whose id
 * is "1" hides its edit and delete buttons.
 */
package mls.mls.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mindlogic.battery_saving_master.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import mls.mls.android.modelclass.Mode_Database;
import mls.mls.delete_smartmode.Deletesmartbatterymode;
import mls.mls.edit_smart_modes.Smart_Battery_Level_Edit;

public class battery_lvl_schedule extends ArrayAdapter<String>
	{
		/**
		 * The other three arrays must be at least as long as this one; it sets the item count, and
		 * `getView` indexes all four by the same position.
		 */
		String[] lvl_schdl_id;
		String[] txtstatus;
		String[] btrlvl;
		String[] mode;
		Context context,cntx;
		/**
		 * These view fields are reassigned on every `getView` call; the listeners rely on the
		 * captured `position` and the arrays.
		 */
		ToggleButton status;
		ImageButton btndelete, btnedit;
		Mode_Database mdb;
		TextView txtbatterylvl,txtmode;
		private Effectstype effect;
		
		
		
		public battery_lvl_schedule(Activity context, String[] lvl_schdl_id,
				String[] txtstatus, String[] btrlvl, String[] mode) {
			// `lvl_schdl_id` is passed as the adapter's data, so `getCount` is its length.
			super(context, R.layout.battery_level_listview_layout, lvl_schdl_id);
			
			mdb = new Mode_Database(context);
			this.context = context;
			this.lvl_schdl_id = lvl_schdl_id;
			this.txtstatus = txtstatus;
			this.btrlvl = btrlvl;
			this.mode = mode;
		}
		

	/**
	 * `ArrayAdapter` returns the position itself as the id.
	 */
	public long getItemId(int position)
	{
		return super.getItemId(position);
	}
		

		

		
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

				LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// A fresh row is inflated on every call and `convertView` is not reused,
						// so each row gets its own views and listeners.
						View view = inflator.inflate(R.layout.battery_level_listview_layout, null);
				btndelete = (ImageButton) view.findViewById(R.id.btdelete);
				btnedit = (ImageButton) view.findViewById(R.id.btedit);
				status = (ToggleButton) view.findViewById(R.id.tglonoff);
				txtbatterylvl = (TextView) view.findViewById(R.id.btrlvl);
				txtmode = (TextView) view.findViewById(R.id.lblmode);
				
				// A stored level of "80" is shown as "80%".
				txtbatterylvl.setText(btrlvl[position]+"%");
				// The mode id must be numeric; `Long.valueOf` throws `NumberFormatException`
				// otherwise.
				long m = Long.valueOf(mode[position]);
				txtmode.setText(mode_name(m));
				
				btndelete.setBackgroundColor(Color.TRANSPARENT);
				btnedit.setBackgroundColor(Color.TRANSPARENT);
				// Only the exact string "false" unchecks the toggle; any other value, such as
				// "False" or "0", shows it checked.
				if (txtstatus[position].equals("false")) {
					status.setChecked(false);
				} else {
					status.setChecked(true);
				}

				// The row with id "1" has its edit and delete buttons hidden, though it can still
				// be toggled.
				if (lvl_schdl_id[position].equals("1")) {
					btndelete.setVisibility(View.INVISIBLE);
					btnedit.setVisibility(View.INVISIBLE);
				} else {
					btndelete.setVisibility(View.VISIBLE);
					btnedit.setVisibility(View.VISIBLE);
				}
				
				// The listener is attached after `setChecked` above, so setting the initial state
				// does not start a status update.
				status.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both branches start `Updtae_Status_battery` with the id as an int under
						// "btl_id", differing only in the "stus" value "true" or "false".
						if (isChecked) {
							Intent in1 = new Intent(context,
									Updtae_Status_battery.class);
							in1.putExtra("btl_id",
									Integer.parseInt(lvl_schdl_id[position]));
							in1.putExtra("stus", "true");
							context.startActivity(in1);
						} else {
							Intent in1 = new Intent(context,
									Updtae_Status_battery.class);
							in1.putExtra("btl_id",
									Integer.parseInt(lvl_schdl_id[position]));
							in1.putExtra("stus", "false");
							context.startActivity(in1);
						}
					}
				});
				

				btndelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View arg0) {
						final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
							.getInstance(context);
						// Only the delete button has this listener, so the case always selects
						// `Effectstype.Slit`; the fall-through into `default` just breaks.
						switch (arg0.getId()) {
					
						case R.id.btdelete:
							effect = Effectstype.Slit;
						default:
							break;
						}
						dialogBuilder.withTitle("Delete Schedule")
							.withTitleColor("#FFFFFF")
							.withDividerColor("#cfdde7")
							.withMessage(
									"Are you sure want to delete schedule.")
							.withMessageColor("#FFFFFFFF")
							.withDialogColor("#264461")
							.withIcon(
									context.getResources()
											.getDrawable(
													com.triggertrap.seekarc.R.drawable.ic_launcher))
							.isCancelableOnTouchOutside(true).withDuration(700)
							.withEffect(effect).withButton1Text("OK")
							.withButton2Text("Cancel")
							.setCustomView(R.layout.custom_view, arg0.getContext())
							.setButton1Click(new OnClickListener() {

								@Override
								public void onClick(View v) {
										// The id is sent as a string under "mid", unlike the
										// toggle, which sends an int.
										Intent i = new Intent(context, Deletesmartbatterymode.class);
										i.putExtra("mid", lvl_schdl_id[position]);
										context.startActivity(i);
									dialogBuilder.dismiss();
								}
							}).setButton2Click(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							}).show();
					}

				});
				
				// All four values go to `Smart_Battery_Level_Edit` as strings under "btlevelid",
				// "mode", "status" and "batterylevel".
				btnedit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, Smart_Battery_Level_Edit.class);
						i.putExtra("btlevelid",lvl_schdl_id[position]);
						i.putExtra("mode", mode[position]);
						i.putExtra("status", txtstatus[position]);
						i.putExtra("batterylevel", btrlvl[position]);
						context.startActivity(i);
					}
				});
				
				// Tapping anywhere on the row starts the same edit activity with the same extras
				// as the edit button.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, Smart_Battery_Level_Edit.class);
						i.putExtra("btlevelid",lvl_schdl_id[position]);
						i.putExtra("mode", mode[position]);
						i.putExtra("status", txtstatus[position]);
						i.putExtra("batterylevel", btrlvl[position]);
						context.startActivity(i);
					}
				});
				
				return view;
		}
		
		/**
		 * Looks up the mode's name by id and returns the "name" column of the first row, or ""
		 * when there is no row; the cursor is closed either way.
		 */
		public String mode_name(long id)
		{
			String str = "";
			Cursor cr = mdb.show_mode_name(id);
			if(cr != null && cr.moveToFirst())
			{
				str = cr.getString(cr.getColumnIndex("name"));
			}
			if(cr != null)
			{
				cr.close();
			}
			return str;
		}
			
		 
}
