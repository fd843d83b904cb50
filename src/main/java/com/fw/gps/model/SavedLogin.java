package com.fw.gps.model;

public class SavedLogin {
	public String username;
	public String password;
	// "0" plate, "1" user name (the Login tab)
	public String loginType;
}
