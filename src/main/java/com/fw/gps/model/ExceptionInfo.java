/*
 * Public-field holder; read is false until the caller marks the message read.
 */
package com.fw.gps.model;

// one alarm message
public class ExceptionInfo {
	public int id;
	public String createDate;
	public String deviceDate;
	public String name;
	public String warn;
	public boolean read;
}
