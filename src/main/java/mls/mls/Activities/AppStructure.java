package mls.mls.Activities;

import android.graphics.drawable.Drawable;

/**
 * One running app as the list shows it.
 */
public class AppStructure {
	public String appName;
	public String appPackage;
	public Drawable appIcons;
}
