/*
 * Public-field fence record; coordinates, radius and creation time are all kept as strings.
 */
package com.fw.gps.model;

public class Geofence {
	public int id;
	public String name;
	public String lat;
	public String lng;
	public String radius;
	public String createTime;
}
