package com.fw.gps.model;

// a device and its last position, as shown on the maps
public class DeviceInfo {
	public int id;
	public String name;
	public String time;
	public double lat;
	public double lng;
	public String course;
	public double speed;
	// 0 LBS, 1 GPS, 2 WIFI, 4 BeiDou, 5 GLONASS
	public int positionType;
	public boolean isStop;
	public String stopMinutes;
	public int status;
	// text after '-' in the status
	public String statusText;
	// 1 moving, 2 stopped
	public int markerType;
	// nothing gives it yet: the popup shows an empty line, not "null"
	public String address = "";
}
