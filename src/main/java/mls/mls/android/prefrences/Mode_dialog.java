/*
 * A list preference whose choices are the modes in Mode_Database: the constructor reads each row's
 * "_id" and "name", the names become the shown entries and the ids the stored values. The stored
 * value is read or written as an integer through getModeId and setModeId, and after the dialog
 * closes the summary shows the label of the current value.
 */
package mls.mls.android.prefrences;

import android.content.Context;
import android.database.Cursor;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import mls.mls.android.modelclass.Mode_Database;
import mls.mls.android.modelclass.Time_Schedule_Class;

public class Mode_dialog extends ListPreference implements AdapterView.OnItemClickListener{
    int i = 0;
    public Mode_dialog(Context context) {
        this(context, null);
    }
/**
 * Parallel lists: the name at index i labels the id at index i, and both grow once per row so
 * their sizes stay equal.
 */
ArrayList<String> arr = new ArrayList<String>();
ArrayList<String> mod_id = new ArrayList<String>();
Mode_Database mdb;
ArrayList<Time_Schedule_Class> modedemo;
String _mid;
    String mname;
    Cursor cr;
    public Mode_dialog(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        
        mdb = new Mode_Database(context);
        modedemo = new ArrayList<Time_Schedule_Class>();
        cr = mdb.getAlldetails();
        // With a null or empty cursor both lists stay empty and the preference ends up with no
        // entries.
        if (cr != null && cr.getCount() > 0) {
            cr.moveToFirst();
                    do {
                        _mid = cr.getString(cr
                                .getColumnIndex("_id"));
                        mname = cr.getString(cr
                                .getColumnIndex("name"));
                       mod_id.add(_mid);
                       arr.add(mname);
                    } while (cr.moveToNext());
             
                 
        }
        if (cr != null) {
            cr.close();
        }
    
    setEntries(arr.toArray(new String[arr.size()]));
    setEntryValues(mod_id.toArray(new String[mod_id.size()]));
    
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        setSummary(getEntry());
    }

    public int getModeId() {
        // Parses the stored id, e.g. "3" gives 3; with no value set it returns -1.
        return  getValue() != null ? Integer.valueOf(getValue()) : -1;
    }

    public void setModeId(long id) {
        // Stored as decimal text, e.g. 7 becomes "7", the same form as the entry values, so the
        // matching entry becomes the selected one.
        setValue(String.valueOf(id));
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	Toast.makeText(getContext(), id+"", Toast.LENGTH_LONG).show();
		
	}
}
