/*
 * Shows the saved modes as list rows built from parallel string arrays, marks the active mode from
 * shared preferences, and gives editable modes edit and delete buttons. Tapping a row loads that
 * mode's settings from Mode_Database into fields, shows them in a dialog, and saving the dialog
 * records the mode as active and writes its settings to the device. The fields filled on a row tap
 * are read by setvalue and testconnection, so the order is: row click, then showCustomDialog, then
 * setvalue, then save, then testconnection. The dialog's text views are also shared state, because
 * testconnection reads the labels that setvalue wrote.
 */
package mls.mls.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindlogic.battery_saving_master.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import mls.mls.Activities.Deletemode;
import mls.mls.Activities.Edit_Mode_Activity;
import mls.mls.android.modelclass.Mode_Database;

/**
 * Every array handed to the constructor is indexed by list position. The id array is the adapter's
 * own item list, so the row count follows its length and each other array must be at least as
 * long.
 */
class ListviewModeAdapt extends ArrayAdapter<String> {
	Activity act;
	Activity cnt;
	/**
	 * One string per mode for each setting column, in the same order as the id array; boolean
	 * settings are held as the text "true" or something else.
	 */
	String[] mdescps, mcanedit, scrnbrt, timeout, ringtone, vibrt, wif, mobiledata, hapticfeedbac, bluetoth,
			sync;
	static ListView lvsss;
	ListviewModeAdapt adapter;
	int selectedIndex = -1;
	/**
	 * Fetched once when the adapter is created and used by testconnection to switch the Bluetooth
	 * radio.
	 */
	final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

	String[] mname;
	String[] mid1;
	int positions;
	int modid;
	long sct;
	WifiManager wifi;
	Context context;
	/**
	 * Values of the most recently tapped mode, copied from its database row; each later tap
	 * overwrites them before the dialog is built.
	 */
	String nm1, wf1, blth1, scb1, sct1, vib1, mob1, sn1, hpfd1, rngtn1;
	public Vibrator vibrator;
	ImageButton btnallow;
	Button btncancle, btnsave;
	float screnbrt;
	private Effectstype effect;
	/**
	 * Assigned in showCustomDialog from the dialog layout, so setvalue and testconnection work
	 * only after a dialog has been built.
	 */
	TextView txtwifi, txtwifi2, txtbright, txtbright2, txtsctimeout, txtsctimeout2, txtvibrate, txtvibrate2,
			txtblutoth, txtblutoth2, txtmbdata, txtmbdata2, txtsync, txtsync2, txthpfeedbk, txthpfeedbk2, txtno,
			txtmsg, txttitle, txtringtoon;
	String rtid, mdid, mid;

	Cursor c;
	SharedPreferences sharedpreferences;
	AudioManager maudiomanager;
	Mode_Database mdb;
	Mode_Listview_Fragment mlf;

	public ListviewModeAdapt(Activity context, String[] modid, String[] modname, String[] mdescp, String[] canedit,
			String[] brt, String[] tmout, String[] ringtn, String[] vibrate, String wifi[], String bluetooth[],
			String[] mobiledata, String[] sync, String[] hapticfeedback) {
		super(context, R.layout.mode_listview_layout, modid);
		this.mname = modname;
		this.mid1 = modid;
		this.mdescps = mdescp;
		this.mcanedit = canedit;
		this.scrnbrt = brt;
		this.timeout = tmout;
		this.ringtone = ringtn;
		this.vibrt = vibrate;
		this.wif = wifi;
		this.mobiledata = mobiledata;
		this.hapticfeedbac = hapticfeedback;
		this.bluetoth = bluetooth;
		this.sync = sync;
		this.context = context;
		// The "pref_mode" file stores the active mode's id under "modid"; getView treats a missing
		// value as "0".
		this.sharedpreferences = context.getSharedPreferences("pref_mode", Context.MODE_PRIVATE);

	}

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.positions = position;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.mode_listview_layout, null);
		maudiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mdb = new Mode_Database(context);
		ImageButton btndelete = (ImageButton) view.findViewById(R.id.btndelete);
		ImageButton btnedit = (ImageButton) view.findViewById(R.id.btnedit);
		RadioButton imgenable = (RadioButton) view.findViewById(R.id.app_img);
		TextView txtmodname = (TextView) view.findViewById(R.id.title);
		TextView txtmid = (TextView) view.findViewById(R.id.packname);

		final String md1 = mid1[position];
		Log.d("ms12", md1);
		txtmid.setText(mdescps[position]);
		// Only the exact text "true" shows the buttons; any other value makes them INVISIBLE, so
		// they still take up their space in the row.
		if (mcanedit[position].equals("true")) {
			btndelete.setVisibility(View.VISIBLE);
			btnedit.setVisibility(View.VISIBLE);
		} else {
			btndelete.setVisibility(View.INVISIBLE);
			btnedit.setVisibility(View.INVISIBLE);

		}
		// For example, if the stored "modid" is "3", the row whose id is "3" gets the blue
		// background and a checked radio button, and every other row stays unchecked.
		if (sharedpreferences.getString("modid", "0").equals(mid1[position])) {
			view.setBackgroundColor(Color.parseColor("#4c6891"));
			imgenable.setChecked(true);
		} else {
			imgenable.setChecked(false);
		}
		txtmodname.setText(mname[position]);
		btndelete.setBackgroundColor(Color.TRANSPARENT);
		btndelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
				switch (arg0.getId()) {
				case R.id.btdelete:
					effect = Effectstype.Slit;
					break;
				}

				// The dialog asks for confirmation; OK passes this row's id to Deletemode under
				// "mid" and calls the fragment's static display to rebuild the list.
				dialogBuilder.withTitle("Delete Schedule").withTitleColor("#FFFFFF").withDividerColor("#cfdde7")
						.withMessage("Are you sure want to delete schedule.").withMessageColor("#FFFFFFFF")
						.withDialogColor("#264461")
						.withIcon(context.getResources().getDrawable(com.triggertrap.seekarc.R.drawable.ic_launcher))
						.isCancelableOnTouchOutside(true).withDuration(700).withEffect(effect).withButton1Text("OK")
						.withButton2Text("Cancel").setCustomView(R.layout.custom_view, arg0.getContext())
						.setButton1Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(context, Deletemode.class);
								i.putExtra("mid", mid1[position]);
								context.startActivity(i);
								dialogBuilder.dismiss();
								Mode_Listview_Fragment.display();
							}
						}).setButton2Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						}).show();

			}
		});

		btnedit.setBackgroundColor(Color.TRANSPARENT);
		// Passes every stored column of this row to Edit_Mode_Activity under the keys that
		// activity reads, so the edit screen opens already filled in.
		btnedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, Edit_Mode_Activity.class);
				i.putExtra("mid", mid1[position]);
				i.putExtra("mname", mname[position]);
				i.putExtra("mbrt", scrnbrt[position]);
				i.putExtra("mtimeout", timeout[position]);
				i.putExtra("mringtone", ringtone[position]);
				i.putExtra("vibrate", vibrt[position]);
				i.putExtra("wifi", wif[position]);
				i.putExtra("bluetooth", bluetoth[position]);
				i.putExtra("mobiledata", mobiledata[position]);
				i.putExtra("sync", sync[position]);
				i.putExtra("hapticfeedback", hapticfeedbac[position]);
				context.startActivity(i);
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("ms12", md1);

				// The row id must parse as an integer. Only the first record of the cursor is
				// read, and an empty cursor shows no dialog. A non-null cursor is closed in both
				// cases.
				c = mdb.showallHardware(Integer.parseInt(mid1[position]));
				if (c != null) {
					if ((c.getCount() != 0)) {

						c.moveToFirst();

						nm1 = c.getString(c.getColumnIndex("name"));
						wf1 = c.getString(c.getColumnIndex("wifi"));
						blth1 = c.getString(c.getColumnIndex("bluetooth"));
						scb1 = c.getString(c.getColumnIndex("screenbrightness"));
						// brightness is stored as 0..255, shown as a percentage
						screnbrt = Math.round(Double.valueOf(scb1) * 100 / 255);
						sct1 = c.getString(c.getColumnIndex("screentimeout"));
						vib1 = c.getString(c.getColumnIndex("vibrate"));
						mob1 = c.getString(c.getColumnIndex("mobiledata"));
						sn1 = c.getString(c.getColumnIndex("sync"));
						hpfd1 = c.getString(c.getColumnIndex("hapticfeedback"));
						rngtn1 = c.getString(c.getColumnIndex("ringtone"));
						// The column values have already been copied into string fields, so
						// closing the cursor after this call does not affect the dialog.
						showCustomDialog(md1);

					}
					c.close();
				}
			}
		});

		return view;

	}

	/**
	 * Builds a dialog that shows the mode's settings; modid is kept by the save handler so that
	 * confirming marks this mode as active.
	 */
	public void showCustomDialog(final String modid) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.switch_mode_dialog);

		RelativeLayout mbsd = (RelativeLayout) dialog.findViewById(R.id.mb);
		txtwifi2 = (TextView) dialog.findViewById(R.id.txtwf);
		txtbright2 = (TextView) dialog.findViewById(R.id.txtscbr);
		txtsctimeout2 = (TextView) dialog.findViewById(R.id.txttmout);
		txtvibrate2 = (TextView) dialog.findViewById(R.id.txtvbr);
		txtblutoth2 = (TextView) dialog.findViewById(R.id.txtblth);
		txtmbdata2 = (TextView) dialog.findViewById(R.id.txtmbdt);
		txtsync2 = (TextView) dialog.findViewById(R.id.txtsyn);
		txthpfeedbk2 = (TextView) dialog.findViewById(R.id.txthtfd);

		txtwifi = (TextView) dialog.findViewById(R.id.wifiText);
		txtbright = (TextView) dialog.findViewById(R.id.screenBrightnessText);
		txtsctimeout = (TextView) dialog.findViewById(R.id.screenTimeoutText);
		txtvibrate = (TextView) dialog.findViewById(R.id.vibrateText);
		txtblutoth = (TextView) dialog.findViewById(R.id.bluetoothText);
		txtmbdata = (TextView) dialog.findViewById(R.id.mobiledataText);
		txtsync = (TextView) dialog.findViewById(R.id.syncText);
		txthpfeedbk = (TextView) dialog.findViewById(R.id.hapticFeedbackText);
		txtringtoon = (TextView) dialog.findViewById(R.id.ringtontxt);
		txttitle = (TextView) dialog.findViewById(R.id.titleText);

		// The mobile data row is hidden above KitKat, the same limit at which testconnection stops
		// trying to switch mobile data.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			mbsd.setVisibility(View.GONE);
		} else {
			mbsd.setVisibility(View.VISIBLE);
		}
		// Must come after the findViewById calls above, because it writes into those views.
		setvalue();
		btnsave = (Button) dialog.findViewById(R.id.btnsave);
		btncancle = (Button) dialog.findViewById(R.id.btncancle);
		btncancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the new active id at once, before display rebuilds the list, so
				// the refreshed rows highlight this mode; after that the settings are applied.
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("modid", modid);
				editor.commit();
				Mode_Listview_Fragment.display();
				testconnection();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Turns the raw fields into display text; sct1 must be a numeric string in milliseconds.
	 */
	public void setvalue() {
		sct = Long.valueOf(sct1);
		Log.d("45st", String.valueOf(sct));
		txtbright.setText(String.valueOf(screnbrt) + " %");
		txtringtoon.setText(rngtn1);
		txttitle.setText(nm1);

		// Only 15000 and 30000 are shown in seconds (15 Sec, 30 Sec). Other values become whole
		// minutes, which are truncated: 120000 shows 2Min and 90000 shows 1Min.
		if (sct1.equals("15000") || sct1.equals("30000")) {
			long duration = TimeUnit.MILLISECONDS.toSeconds(sct);
			txtsctimeout.setText(String.valueOf(duration) + " Sec");
		} else {
			long duration = TimeUnit.MILLISECONDS.toMinutes(sct);
			txtsctimeout.setText(String.valueOf(duration) + "Min");
		}

		// Each toggle label reads ON only for the exact text "true"; any other stored value shows
		// OFF.
		if (wf1.equals("true")) {
			txtwifi.setText("ON");
		} else {
			txtwifi.setText("OFF");
		}

		if (blth1.equals("true")) {
			txtblutoth.setText("ON");
		} else {
			txtblutoth.setText("OFF");
		}

		if (vib1.equals("true")) {
			txtvibrate.setText("ON");
		} else {
			txtvibrate.setText("OFF");
		}

		if (mob1.equals("true")) {
			txtmbdata.setText("ON");
		} else {
			txtmbdata.setText("OFF");
		}

		if (sn1.equals("true")) {
			txtsync.setText("ON");
		} else {
			txtsync.setText("OFF");
		}

		if (hpfd1.equals("true")) {
			txthpfeedbk.setText("ON");
		} else {
			txthpfeedbk.setText("OFF");
		}

	}

	/**
	 * Applies the mode to the system. Brightness and timeout are written from the raw stored
	 * strings, so they must parse as integers; every other setting is chosen from the label that
	 * setvalue put in the dialog.
	 */
	public void testconnection() {
		ContentResolver cResolver = context.getContentResolver();
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, Integer.parseInt(scb1));
		Settings.System.putInt(cResolver, Settings.System.SCREEN_OFF_TIMEOUT, Integer.parseInt(sct1));

		// Toggles are decided by the dialog label rather than the stored field, so the dialog from
		// showCustomDialog must still be the one whose labels were last filled.
		if (txtwifi.getText() == "ON") {
			wifi.setWifiEnabled(true);
			Toast.makeText(context, "wifi enable", Toast.LENGTH_LONG).show();
		} else {
			wifi.setWifiEnabled(false);
			Toast.makeText(context, "wifi disable", Toast.LENGTH_LONG).show();
		}
		if (txtblutoth.getText() == "ON") {

			bluetooth.enable();
		} else {

			bluetooth.disable();

		}
		if (txtsync.getText() == "ON") {
			ContentResolver.setMasterSyncAutomatically(true);
		} else {
			ContentResolver.setMasterSyncAutomatically(false);
		}

		// Mobile data is attempted only at KitKat or below, matching the row that showCustomDialog
		// hides on newer versions.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			if (txtmbdata.getText() == "ON") {
				enableInternet(true);
			} else {
				enableInternet(false);
			}
		}
		if (txthpfeedbk.getText() == "ON") {
			Settings.System.putInt(cResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

		} else {
			Settings.System.putInt(cResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		}

		// There are only two outcomes: vibrate-only ringer mode, or normal ringer mode; this code
		// never sets silent mode.
		if (txtvibrate.getText() == "ON") {
			maudiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else {
			maudiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		// The ringtone label holds the stored string, which is parsed as a URI. Any exception is
		// ignored, which leaves the current default ringtone as it was.
		try {
			Uri myUri = Uri.parse(txtringtoon.getText().toString());
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, myUri);
		} catch (Exception e) {

		}
	}

	/**
	 * Looks up ConnectivityManager's setMobileDataEnabled by reflection and calls it with the
	 * flag. A toast reports the result: on enable each exception type is named, while on disable a
	 * single generic message covers every failure.
	 */
	public void enableInternet(boolean enable) {
		ConnectivityManager iMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method iMthd = null;
		// setMobileDataEnabled is not public API, so it is reached by reflection
		try {
			iMthd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
		} catch (Exception e) {

		}
		iMthd.setAccessible(false);
		if (enable == true) {
			try {
				iMthd.invoke(iMgr, true);
				Toast.makeText(context, "Data connection Enabled", Toast.LENGTH_SHORT).show();
			} catch (IllegalArgumentException e) {
				Toast.makeText(context, "IllegalArgumentException", Toast.LENGTH_SHORT).show();
			} catch (IllegalAccessException e) {
				Toast.makeText(context, "IllegalAccessException", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Toast.makeText(context, "InvocationTargetException", Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				iMthd.invoke(iMgr, false);
				Toast.makeText(context, "Data connection Disabled", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "Error Disabling Data connection", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
