/*
 * Keeps app-wide settings and login state in the private SharedPreferences file "settings", behind
 * one shared instance from getInstance. Each getter reads its key with a default when the key is
 * absent. Each setter writes one key and commits at once, so the next read from any screen sees
 * the value. Many methods are alternate names for one key: login type, device id, device name,
 * device model, time zone and the filter-warn string each back several accessors. Nothing is
 * cached beyond the preferences object, so callers need no call order beyond getting the instance.
 */
package com.fw.gps.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

	/**
	 * getInstance replaces it whenever a call brings a different application context.
	 */
	private static AppSettings instance;

	private Context context;

	private SharedPreferences prefs;

	/**
	 * Public flag kept only in memory, not in preferences, so it resets when a new instance is
	 * made.
	 */
	public boolean logEnabled = false;

	// GetDeviceHistory answer handed from DeviceHistory to DeviceHistoryView
	public static String pendingHistory;

	private AppSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * synchronized, so two threads asking at the same time end up sharing one instance.
	 */
	public static synchronized AppSettings getInstance(Context context) {
		// one per application (a host that starts a new application in the same process gets fresh settings)
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new AppSettings(context.getApplicationContext());
		return instance;
	}

	private int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	private void putInt(String key, int value) {
		// commit writes to disk on the calling thread before it returns, so a read straight after,
		// even from a new instance, sees the value; its success result is ignored.
		prefs.edit().putInt(key, value).commit();
	}

	private String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	private void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// account id from Login2 (0 for a plate login)
	public int getUserId() {
		return getInt("userId", 0);
	}

	public void setUserId(int userId) {
		putInt("userId", userId);
	}

	public int userId() {
		return getUserId();
	}

	// 0 = account (user name) login, 1 = plate/IMEI login
	public int getLoginType() {
		return getInt("loginType", 0);
	}

	public void setLoginType(int loginType) {
		putInt("loginType", loginType);
	}

	/**
	 * accountType, getTypeId, getLoginMode, getSelectedMode and getUserType all read the single
	 * loginType key, so changing what it means affects every caller of these names.
	 */
	public int accountType() {
		return getLoginType();
	}

	public int getTypeId() {
		return getLoginType();
	}

	public int getLoginMode() {
		return getLoginType();
	}

	public int getSelectedMode() {
		return getLoginType();
	}

	public int getUserType() {
		return getLoginType();
	}

	// remembered login name and password
	public String getUsername() {
		// A missing key reads as an empty string, not null.
		return getString("username", "");
	}

	public void setUsername(String username) {
		putString("username", username);
	}

	public String getUserName() {
		return getUsername();
	}

	public String getPassword() {
		return getString("password", "");
	}

	public void setPassword(String password) {
		putString("password", password);
	}

	/**
	 * Only stores the flag; saving or clearing the username and password is up to the caller.
	 */
	public boolean isRemember() {
		return getBoolean("remember", false);
	}

	public void setRemember(boolean remember) {
		putBoolean("remember", remember);
	}

	public boolean isRememberPassword() {
		return isRemember();
	}

	public boolean isAutoLogin() {
		return getBoolean("autoLogin", false);
	}

	public void setAutoLogin(boolean autoLogin) {
		putBoolean("autoLogin", autoLogin);
	}

	public boolean isLoggedIn() {
		return getBoolean("loggedIn", false);
	}

	/**
	 * Application.clearSession also sets this to false.
	 */
	public void setLoggedIn(boolean loggedIn) {
		putBoolean("loggedIn", loggedIn);
	}

	// the selected device
	public int getDeviceId() {
		// Reads 0 when no device has ever been stored.
		return getInt("deviceId", 0);
	}

	public void setDeviceId(int deviceId) {
		putInt("deviceId", deviceId);
	}

	public int getSelectedDeviceId() {
		return getDeviceId();
	}

	public int getSelectedId() {
		return getDeviceId();
	}

	public int deviceId() {
		return getDeviceId();
	}

	public String getDeviceName() {
		// Unlike most string keys here, this one defaults to null, so callers must check it before
		// use.
		return getString("deviceName", null);
	}

	public void setDeviceName(String deviceName) {
		putString("deviceName", deviceName);
	}

	public String getSelectedDeviceName() {
		return getDeviceName();
	}

	public String getSelectedName() {
		return getDeviceName();
	}

	public String deviceName() {
		return getDeviceName();
	}

	public int getDeviceModel() {
		return getInt("deviceModel", 0);
	}

	public void setDeviceModel(int deviceModel) {
		putInt("deviceModel", deviceModel);
	}

	public void setModel(int model) {
		setDeviceModel(model);
	}

	public int getSelectedDeviceModel() {
		return getDeviceModel();
	}

	public int getSelectedModel() {
		return getDeviceModel();
	}

	/**
	 * Same stored model as getDeviceModel; setModel writes it as well.
	 */
	public int getDeviceType() {
		return getDeviceModel();
	}

	public void setSendCommand(String sendCommand) {
		putString("sendCommand", sendCommand);
	}

	public void setShowDw(String showDw) {
		putString("showDw", showDw);
	}

	// time zone from Login2, sent back as TimeZones
	public String getTimeZone() {
		return getString("timeZone", "");
	}

	public void setTimeZone(String timeZone) {
		putString("timeZone", timeZone);
	}

	public String getTimeZones() {
		return getTimeZone();
	}

	public String timeZones() {
		return getTimeZone();
	}

	// 1 Google, 2 Baidu, 3 AMap, 11 web map, 12 Tianditu web map
	public int getMapType() {
		return getInt("mapType", 0);
	}

	public void setMapType(int mapType) {
		putInt("mapType", mapType);
	}

	/**
	 * The defaults 1 here and 3 for iconLevel apply while the keys are absent.
	 */
	public int getSkinType() {
		return getInt("skinType", 1);
	}

	public int getIconLevel() {
		return getInt("iconLevel", 3);
	}

	// alarm switches (warnStr fields 0, 1, 2)
	public boolean isAlarmEnabled() {
		return getBoolean("alarmEnabled", false);
	}

	public void setAlarmEnabled(boolean alarmEnabled) {
		putBoolean("alarmEnabled", alarmEnabled);
	}

	public boolean isSoundEnabled() {
		return getBoolean("soundEnabled", false);
	}

	public void setSoundEnabled(boolean soundEnabled) {
		putBoolean("soundEnabled", soundEnabled);
	}

	public boolean soundEnabled() {
		return isSoundEnabled();
	}

	public boolean isVibrationEnabled() {
		return getBoolean("vibrationEnabled", false);
	}

	public void setVibrationEnabled(boolean vibrationEnabled) {
		putBoolean("vibrationEnabled", vibrationEnabled);
	}

	public boolean vibrateEnabled() {
		return isVibrationEnabled();
	}

	// sent as FilterWarn to GetDeviceStatus
	public String getFilterWarn() {
		// Defaults to "0000" until setWarnStr or one of its aliases stores a value, and the string
		// is returned unchanged.
		return getString("filterWarn", "0000");
	}

	/**
	 * The name differs from the key: setWarnStr, setWarnCodes and setWarnFlags all write
	 * filterWarn.
	 */
	public void setWarnStr(String filterWarn) {
		putString("filterWarn", filterWarn);
	}

	public void setWarnCodes(String filterWarn) {
		setWarnStr(filterWarn);
	}

	public void setWarnFlags(String filterWarn) {
		setWarnStr(filterWarn);
	}

	// device whose voice chat is on screen (0 = none)
	public int getVoiceDeviceId() {
		return getInt("voiceDeviceId", 0);
	}

	public void setVoiceDeviceId(int deviceId) {
		putInt("voiceDeviceId", deviceId);
	}

	public String getMonitorNumber() {
		return getString("monitorNumber", "");
	}

	public void setMonitorNumber(String number) {
		putString("monitorNumber", number);
	}

	public void saveMonitorNumber(String number) {
		setMonitorNumber(number);
	}

	public String getCallCenterNumber() {
		return getString("callCenterNumber", "");
	}

	/**
	 * Writes the key that getCallCenterNumber reads.
	 */
	public void saveCallNumber(String number) {
		putString("callCenterNumber", number);
	}

	public boolean isShowLbs() {
		return getBoolean("showLbs", false);
	}

	/**
	 * Writes showLbs, the key that isShowLbs reads.
	 */
	public void setLbsChecked(boolean showLbs) {
		putBoolean("showLbs", showLbs);
	}

	public String getInstructionsUrl() {
		return getString("instructionsUrl", "");
	}

	public void setInstructionsUrl(String url) {
		putString("instructionsUrl", url);
	}
}
