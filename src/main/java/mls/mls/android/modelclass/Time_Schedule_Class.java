/*
 * Holds one time-schedule record as a plain mutable value: an integer id plus six strings for the
 * start and end mode names, start and end times, a status and the repeat days. Each getter and
 * setter reads or writes its field unchanged, with no checks.
 */
package mls.mls.android.modelclass;

public class Time_Schedule_Class {

	int timeshid;
	String strtmodename,endmodenm,strttime,endtime,status,reptdys;

	/**
	 * Copies the seven arguments into the fields in the order they are declared; null and empty
	 * strings are stored as given.
	 */
	public Time_Schedule_Class(int timeshid, String strtmodename,
			String endmodenm, String strttime, String endtime, String status,
			String reptdys) {
		this.timeshid = timeshid;
		this.strtmodename = strtmodename;
		this.endmodenm = endmodenm;
		this.strttime = strttime;
		this.endtime = endtime;
		this.status = status;
		this.reptdys = reptdys;
	}

	public int getTimeshid() {
		return timeshid;
	}

	public void setTimeshid(int timeshid) {
		this.timeshid = timeshid;
	}

	public String getStrtmodename() {
		return strtmodename;
	}

	public void setStrtmodename(String strtmodename) {
		this.strtmodename = strtmodename;
	}

	public String getEndmodenm() {
		return endmodenm;
	}

	public void setEndmodenm(String endmodenm) {
		this.endmodenm = endmodenm;
	}

	public String getStrttime() {
		return strttime;
	}

	public void setStrttime(String strttime) {
		this.strttime = strttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReptdys() {
		return reptdys;
	}

	public void setReptdys(String reptdys) {
		this.reptdys = reptdys;
	}
}
