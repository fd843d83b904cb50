/*
 * Mutable holder for one timed reading, filled field by field through setters; the int values stay
 * 0 and time stays null until set.
 */
package com.fw.gps.model;

// one blood pressure and pulse reading
public class DeviceRecord {
	private String time;
	private int lowPressure;
	private int highPressure;
	private int pulse;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLowPressure() {
		return lowPressure;
	}

	public void setLowPressure(int lowPressure) {
		this.lowPressure = lowPressure;
	}

	public void setHighPressure(int highPressure) {
		this.highPressure = highPressure;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}
}
