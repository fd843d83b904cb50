/*
 * Hosts four tabs (home, device list, monitoring and messages), each showing its own activity.
 * setupTabs builds them, applies the skin stored in AppSettings and, on Android 6.0 and later,
 * asks for location and storage permissions. The map type in use at build time is kept, and
 * onResume rebuilds every tab when the setting has changed, because the monitoring tab's content
 * depends on it. While resumed, a receiver listens for device broadcasts. The back key opens an
 * exit prompt instead of closing the screen.
 */
package com.fw.gps.tracker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

public class Main extends TabActivity {
	
	/**
	 * Skin type last applied to the current tab views, with 0 meaning none. applySkin acts only
	 * when the stored skin differs from this value.
	 */
	private int appliedSkinType;
	
	ImageView homeIcon;
	ImageView listIcon;
	ImageView monitoringIcon;
	ImageView messageIcon;
	
	TextView homeLabel;
	TextView listLabel;
	TextView monitoringLabel;
	TextView messageLabel;
	
	TabHost tabHost;
	
	/**
	 * Map type the tabs were last built for, compared in onResume.
	 */
	private int lastMapType;

	/**
	 * Incremented on each build and appended to the monitoring tab's tag. The first build uses
	 * tab_monitoring1 and the next rebuild uses tab_monitoring2.
	 */
	private int tabCounter;
	
	/**
	 * Request code sent with the permission request.
	 */
	private int permissionRequestCode = 1;
	
	/**
	 * Registered in onResume and unregistered in onPause, so it hears device broadcasts only while
	 * this screen is resumed.
	 */
	private BroadcastReceiver tabChangeReceiver = new MainTabReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		// Build tabs
		this.setupTabs();
		// Save the current account type
		this.lastMapType = AppSettings.getInstance(this).getMapType();
	}
	
	private void setupTabs() {
		tabHost = this.getTabHost();

		// Counted before the monitoring tab is added, so its tag carries the new number.
		this.tabCounter++;
		// Every tab uses the same item layout. Its label and icon are filled in per tab and kept
		// in fields so applySkin can restyle them.
		View homeTabView = LayoutInflater.from(this).inflate(R.layout.main_tab_item_view, null);
		homeLabel = (TextView) homeTabView.findViewById(R.id.tab_item_view_textview);
		homeIcon = (ImageView) homeTabView.findViewById(R.id.tab_item_view_imageview);
		homeLabel.setText(R.string.Home);
		homeIcon.setImageResource(R.drawable.main_tab_home);
		Intent homeTabIntent = new Intent().setClass(this, Home.class);
		tabHost.addTab(tabHost.newTabSpec("tab_home")
			.setIndicator(homeTabView).setContent(homeTabIntent));
		
		View listTabView = LayoutInflater.from(this).inflate(R.layout.main_tab_item_view, null);
		listLabel = (TextView) listTabView.findViewById(R.id.tab_item_view_textview);
		listIcon = (ImageView) listTabView.findViewById(R.id.tab_item_view_imageview);
		listLabel.setText(R.string.DeviceList);
		listIcon.setImageResource(R.drawable.main_tab_list);
		Intent listTabIntent = new Intent().setClass(this, DeviceList.class);
		tabHost.addTab(tabHost.newTabSpec("tab_list")
			.setIndicator(listTabView).setContent(listTabIntent));
		
		View monitoringTabView = LayoutInflater.from(this).inflate(R.layout.main_tab_item_view, null);
		monitoringLabel = (TextView) monitoringTabView.findViewById(R.id.tab_item_view_textview);
		monitoringIcon = (ImageView) monitoringTabView.findViewById(R.id.tab_item_view_imageview);
		monitoringLabel.setText(R.string.Monitoring);
		monitoringIcon.setImageResource(R.drawable.main_tab_tracking);
		Intent monitoringTabIntent = new Intent();
		// Map types 11 and 12 show monitoring as a web page in the Web activity, passing the page
		// address (built with the user id) and the title as extras. Every other map type uses the
		// Monitoring activity.
		if (AppSettings.getInstance(this).getMapType() == 11) {
			monitoringTabIntent.putExtra("url", "http://tracker.example/webapp/monitor.html?uid=" + AppSettings.getInstance(this).getUserId() + "&tz=China Standard Time&t=zh-Cn&key=YOUR_API_KEY");
			monitoringTabIntent.putExtra("title", this.getResources().getString(R.string.Monitoring));
			monitoringTabIntent.setClass(this, Web.class);
		} else if (AppSettings.getInstance(this).getMapType() == 12) {
			monitoringTabIntent.putExtra("url", "http://tracker.example/webapp/monitor-tdt.html?uid=" + AppSettings.getInstance(this).getUserId() + "&tz=China Standard Time&t=zh-Cn&key=YOUR_API_KEY");
			monitoringTabIntent.putExtra("title", this.getResources().getString(R.string.Monitoring));
			monitoringTabIntent.setClass(this, Web.class);
		} else {
			monitoringTabIntent.setClass(this, Monitoring.class);
		}
		// The counter makes this tab's tag differ on each build, while the other three tabs keep
		// fixed tags.
		tabHost.addTab(tabHost.newTabSpec("tab_monitoring" + this.tabCounter)
			.setIndicator(monitoringTabView).setContent(monitoringTabIntent));
		
		View messageTabView = LayoutInflater.from(this).inflate(R.layout.main_tab_item_view, null);
		messageLabel = (TextView) messageTabView.findViewById(R.id.tab_item_view_textview);
		messageIcon = (ImageView) messageTabView.findViewById(R.id.tab_item_view_imageview);
		messageLabel.setText(R.string.Message);
		messageIcon.setImageResource(R.drawable.main_tab_message);
		Intent messageTabIntent = new Intent().setClass(this, Message.class);
		tabHost.addTab(tabHost.newTabSpec("tab_message")
			.setIndicator(messageTabView).setContent(messageTabIntent));
		
		// Listen to tab change event
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
		
		// Apply skin by default (the tab views are new: no skin is applied to them yet)
		appliedSkinType = 0;
		// With skin type 0 nothing changes here, and the tabs keep the icons set above, which are
		// the same as applySkin's default case.
		this.applySkin();
		
		// Runs on every build, including rebuilds from onResume. It asks only when a permission is
		// still missing.
		requestLocationPermissions();		
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private void requestLocationPermissions () {
		// Runtime permissions exist from API 23. Older versions grant them at install time, so
		// nothing is asked there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (this.checkSelfPermission(
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
				this.checkSelfPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {				
				
				// Both permissions are requested together even when only one is missing. The
				// system prompts only for those not yet granted.
				String[] permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};	
				this.requestPermissions(permissions, this.permissionRequestCode);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {				
			// Do Nothing			
		}
		return;
	}
	
	final void applySkin() {
		// Does nothing when the stored skin equals the one already applied. Otherwise it records
		// the new type and swaps each tab's icon and label colour state list for that skin's
		// variants. Types 2, 3 and 4 have their own resources, and any other value gets the
		// default set.
		if (appliedSkinType != AppSettings.getInstance(this).getSkinType()) {
			appliedSkinType = AppSettings.getInstance(this).getSkinType();
			switch (AppSettings.getInstance(this).getSkinType()) {
				case 2:
					homeIcon.setImageResource(R.drawable.main_tab_home_2);
					listIcon.setImageResource(R.drawable.main_tab_list_2);
					monitoringIcon.setImageResource(R.drawable.main_tab_tracking_2);
					messageIcon.setImageResource(R.drawable.main_tab_message_2);
					homeLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_2));
					listLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_2));
					monitoringLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_2));
					messageLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_2));
					break;
				case 3:
					homeIcon.setImageResource(R.drawable.main_tab_home_3);
					listIcon.setImageResource(R.drawable.main_tab_list_3);
					monitoringIcon.setImageResource(R.drawable.main_tab_tracking_3);
					messageIcon.setImageResource(R.drawable.main_tab_message_3);
					homeLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_3));
					listLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_3));
					monitoringLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_3));
					messageLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_3));
					break;
				case 4:
					homeIcon.setImageResource(R.drawable.main_tab_home_4);
					listIcon.setImageResource(R.drawable.main_tab_list_4);
					monitoringIcon.setImageResource(R.drawable.main_tab_tracking_4);
					messageIcon.setImageResource(R.drawable.main_tab_message_4);
					homeLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_4));
					listLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_4));
					monitoringLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_4));
					messageLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text_4));
					break;
				default:
					homeIcon.setImageResource(R.drawable.main_tab_home);
					listIcon.setImageResource(R.drawable.main_tab_list);
					monitoringIcon.setImageResource(R.drawable.main_tab_tracking);
					messageIcon.setImageResource(R.drawable.main_tab_message);
					homeLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text));
					listLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text));
					monitoringLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text));
					messageLabel.setTextColor(getResources().getColorStateList(R.color.main_tab_bg_text));
					break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first event of a held back key opens the prompt; repeats from holding it do
		// not.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			confirmExit();
		}
		// Returning true for every back event, repeats included, keeps the default handling from
		// finishing the activity. Other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		this.unregisterReceiver(tabChangeReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If the account type has been changed, build tabs again
		if (lastMapType != AppSettings.getInstance(this).getMapType()) {
			// All four tabs are removed and built again, since setupTabs builds the whole set at
			// once.
			tabHost.clearAllTabs();
			this.setupTabs();
			// Stored after the rebuild so the next resume compares against the tabs now shown.
			lastMapType = AppSettings.getInstance(this).getMapType();
		}
		// Listen for device broadcasts
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach tabChangeReceiver.
		filter.addAction("com.fw.gps.device");
		this.registerReceiver(tabChangeReceiver, filter);		
	}
	
	protected void confirmExit() {
		// A new dialog is built on each first back press. What confirm and cancel do is left to
		// the two listeners.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.sure_to_exit);
		dialog.setTitle(R.string.notice);
		dialog.setPositiveButton(R.string.confirm, new KillProcessOkListener(this));
		dialog.setNegativeButton(R.string.cancel, new DismissOkListener(this));
		dialog.create().show();
	}
	
}
