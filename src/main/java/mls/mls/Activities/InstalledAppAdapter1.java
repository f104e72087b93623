/*
 * Supplies list rows for a list of AppStructure entries, each showing the app name and icon next
 * to a stop button with a transparent background. A new row is inflated on every getView call.
 * getItem and getItemId both return the position itself, not the AppStructure.
 */
package mls.mls.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindlogic.battery_saving_master.R;

import java.util.ArrayList;

public class InstalledAppAdapter1 extends BaseAdapter {

	Activity activity;
	Context context;
	Handler mHandler = new Handler();
	ArrayList<AppStructure> appStrucutreList;
	int pos;
	String pckg;

	public InstalledAppAdapter1(Activity act,
			ArrayList<AppStructure> appStructure) {

		activity = act;
		appStrucutreList = appStructure;
	}

	@Override
	public int getCount() {
		return appStrucutreList.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// pos and pckg are overwritten on every getView call, so they hold the row drawn last, not
		// a chosen one.
		pos = position;
		LayoutInflater inflter = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflter.inflate(R.layout.running_applicaion_list_listview_layout, null);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		ImageView img = (ImageView) vi.findViewById(R.id.app_img); // thumb
		ImageButton btn = (ImageButton) vi.findViewById(R.id.btnstop);
		btn.setBackgroundColor(Color.TRANSPARENT);
		title.setText(appStrucutreList.get(position).appName);
		pckg = appStrucutreList.get(position).appPackage;

		// setBackgroundDrawable puts the icon behind the image view rather than in it.
		img.setBackgroundDrawable(appStrucutreList.get(position).appIcons);
		return vi;
	}
}
