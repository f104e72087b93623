package mls.mls.android.modelclass;

/**
 * Values of one battery broadcast: level on scale, status and plug type codes of BatteryManager.
 */
public class Battery_info {
	public int level;
	public int scale;
	public int status;
	public int plugged;
}
