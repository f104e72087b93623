/*
 * An activity that only runs the base onCreate and sets no layout.
 */
package mls.mls.android.reciver;

import android.app.Activity;
import android.os.Bundle;

public class SecondActivity extends Activity{ 
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
