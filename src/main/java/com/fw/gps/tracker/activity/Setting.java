/*
 * Shows a settings menu for the selected tracking device, picks its entries from the device model,
 * and sends the chosen changes to a web service. onCreate resolves the model, fills menuItems and
 * iconMap, attaches SettingAdapter and asks the service for the current settings. onResult stores
 * those settings in fields that the dialogs built by showSettingDialog read when they open.
 * Listener classes send commands back through sendCommand, which records commandType. When the
 * service accepts a command, onResult commits the matching pending value, starts a 50 second timer
 * and polls for the device's answer through the handlers, which, like every listener here, are
 * built on this activity and share its fields.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every web request made here names this activity as its listener, so all answers arrive in
 * onResult and are told apart only by the request code given when the WebServiceClient was built.
 */
public class Setting extends Activity implements WebServiceClient.ResultListener {
	
	/**
	 * Keyed by the localized label text rather than by resource id, because SettingAdapter only
	 * has the label strings from menuItems to look icons up with.
	 */
	private Map<String, Integer> iconMap;
	private LinearLayout languageLayout;
	/**
	 * Created anew each time showLanguageDialog runs and kept in fields rather than locals, so
	 * they stay null until that dialog has been opened at least once.
	 */
	EditText timeZoneEdit;
	Spinner languageSpinner;
	private AlertDialog.Builder languageDialogBuilder;
	
	private SettingAdapter adapter;
	private ListView listView;
	/**
	 * Label strings in display order; the list position of a label is the position passed to
	 * showSettingDialog, and for model 71 that position alone selects the dialog.
	 */
	private List<String> menuItems;
	/**
	 * Current values as last loaded by the settings query or committed after an accepted command;
	 * the dialogs prefill from these.
	 */
	private String fatherNumber, motherNumber, sos3Number, phoneBook, silenceTime,
		centerNumber, whitelistNumbers,
		clockRemind, drinkRemind, commandType, pendingPhoneBook;
	/**
	 * Values waiting for a command to be accepted: onResult copies each into its current field
	 * only when the response to the matching commandType is not one of the negative error codes,
	 * so a rejected command leaves the current value unchanged.
	 */
	String pendingWhitelist, pendingSos1, pendingSos2, pendingSos3,
		pendingSilenceTime, pendingCenterNumber;
	/**
	 * These defaults stay in effect when the settings response leaves the matching field empty,
	 * since onResult only parses non-empty strings; uploadInterval and workInterval are in
	 * seconds, going by the 60/600/3600 choices and the second hint.
	 */
	private int heartStart, uploadInterval = 60, workInterval = 10,
			pendingWorkInterval = 10;
	/**
	 * deviceModel keeps 71 when the device-list search in onCreate finds no entry with the
	 * selected id.
	 */
	int pendingUploadInterval = 60, deviceModel = 71;
	/**
	 * Used as a spinner position in the remove-alert dialog, where 0 is the close entry and 1 the
	 * open entry.
	 */
	private int removeAlertState = 1;
	int pendingRemoveState = 1;
	
	Calendar calendar = Calendar.getInstance();
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	Dialog progressDialog;
	
	/**
	 * sendHandler gets message 0 once a command is accepted, queryHandler gets message 0 for each
	 * poll of the command result, resultHandler gets 0 when the polls run out and 1 when the
	 * device has answered, and doneHandler gets a string resource id as its message code.
	 */
	private Handler sendHandler = new SettingWaitHandler(this);
	Handler doneHandler = new SettingWaitDismissHandler(this);
	private Handler queryHandler = new SettingResponseHandler(this),
			resultHandler = new CommandResultHandler(this);
	
	/**
	 * Counts polls of the current command's result; onResult sets it to 1 at acceptance and raises
	 * it on every unanswered poll.
	 */
	private int queryRetries;
	/**
	 * Taken from the accept response, which carries the command id as a decimal string when it is
	 * not a negative error code.
	 */
	int commandId, pendingHeartStart;
	
	/**
	 * Compared with AppSettings' login type: only this value makes onCreate look the model up in
	 * the shared device list.
	 */
	private final int accountLoginType = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	
	/**
	 * At most one timer is kept: each accepted command cancels the previous one before scheduling
	 * a new 50 second timeout.
	 */
	Timer timeoutTimer;
	/**
	 * Steps run in a fixed order: the model must be known before the menu is built, the icon map
	 * must exist before the adapter draws a row, and the settings query comes last so its answer
	 * finds a list already in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting);
		// For account logins the model comes from the shared JSON device list by matching id;
		// other logins read the model stored in AppSettings.
		if (AppSettings.getInstance(this).getLoginType() == accountLoginType) {
			for (int i = 0; i< Application.getDeviceList().length(); i++) {
				try {
					// The device list is fetched from Application on every pass; the loop stops at
					// the first entry whose id equals the selected device id.
					JSONObject json = Application.getDeviceList().getJSONObject(i);
					if (AppSettings.getInstance(this).getSelectedDeviceId() == json.getInt("id")) {
						deviceModel = json.getInt("model");
						break;
					}
				} catch (JSONException e) {
					// A malformed entry is only logged, and the search continues with the next
					// one, so one bad entry does not stop the lookup.
					e.printStackTrace();
				}
			}
		} else {
			deviceModel = AppSettings.getInstance(this).getDeviceModel();
		}
		
		// Back, list and send buttons each get a listener built on this activity; none of them
		// touch menuItems.
		findViewById(R.id.button_back).setOnClickListener(new FinishSettingClickListener(Setting.this));

		findViewById(R.id.button_list).setOnClickListener(new OpenCommandListener(Setting.this));

		//Button edit
		findViewById(R.id.button_send).setOnClickListener(new OpenCommandClickListener(Setting.this));

		// Labels are added as resource strings, and the same strings are later matched against
		// menuItems in showSettingDialog and used as iconMap keys, so both places depend on
		// identical text.
		menuItems = new LinkedList<String>();
		// Model 71 gets seven fixed entries; their order must match cases 0 to 6 of the switch in
		// showSettingDialog, since that switch goes by position and not by label.
		if (deviceModel == 71) {
						
			menuItems.add(getResources().getString(R.string.centernumber));
			
			menuItems.add(getResources().getString(R.string.family_number));
						
			menuItems.add(getResources().getString(R.string.work_pattern));
						
			menuItems.add(getResources().getString(R.string.callcenternumber));
			
			menuItems.add(getResources().getString(R.string.shutdown));
			
			menuItems.add(getResources().getString(R.string.deviceinfo));

			menuItems.add(getResources().getString(R.string.change_password));
			
		} else if (deviceModel == 150 || deviceModel == 152 || deviceModel == 155 || deviceModel == 156 || deviceModel == 157 || deviceModel == 158
				|| deviceModel == 164 || deviceModel == 162 || deviceModel == 163) {
						
			// Shared branch for nine models with per-model exceptions. Traced for model 152: work
			// pattern, intelligent location, center number 2, family number 2, whitelist, voice
			// monitoring, do not disturb, language and time zone, shutdown, device info and change
			// password, eleven entries in all.
			menuItems.add(getResources().getString(R.string.work_pattern));
			
			if (deviceModel == 152) menuItems.add(getResources().getString(R.string.intelligent_location));
			
			if (deviceModel == 152) {
				menuItems.add(getResources().getString(R.string.center_number2));
			} else {
				menuItems.add(getResources().getString(R.string.center_number));
			}
			
			// Model 152 uses the second family-number label, models 155, 157 and 162 get no
			// family-number entry at all, and the rest get the first label.
			if (deviceModel == 152) {
				menuItems.add(getResources().getString(R.string.family_number2));
			} else if (deviceModel == 155 || deviceModel == 157 || deviceModel == 162) {
				
			} else {
				menuItems.add(getResources().getString(R.string.family_number));
			}

			// Whitelist appears for every model of this branch except 157; the phone book is left
			// out for 150, 152 and 157.
			if (deviceModel != 157) menuItems.add(getResources().getString(R.string.whitelist));
			
			if (deviceModel != 150 && deviceModel != 152 && deviceModel != 157)
				menuItems.add(getResources().getString(R.string.phonebook));
			
			// Clock reminders go to 158, 163 and 164, medicine reminders only to 158 and 164.
			if (deviceModel == 158 || deviceModel == 163 || deviceModel == 164) 
				menuItems.add(getResources().getString(R.string.clock_remind));

			if (deviceModel == 158 || deviceModel == 164) menuItems.add(getResources().getString(R.string.medicine_remind));

			menuItems.add(getResources().getString(R.string.voice_monitoring));

			// Photo capture is offered only to 162 and 163, and do not disturb to every model here
			// except 150.
			if (deviceModel == 162 || deviceModel == 163) menuItems.add(getResources().getString(R.string.photo));
			
			if (deviceModel != 150) menuItems.add(getResources().getString(R.string.Do_Not_Disturb));

			// Of the nine models in this branch, only 150, 156 and 157 pass all six checks and get
			// the remove-alert entry.
			if (deviceModel != 155 && deviceModel != 152 && deviceModel != 158 && deviceModel != 162 && deviceModel != 163 && deviceModel != 164) {
				menuItems.add(getResources().getString(R.string.removeAlert));
			}
			
			menuItems.add(getResources().getString(R.string.languageAndTimeZone));

			if (deviceModel == 158 || deviceModel == 164) menuItems.add(getResources().getString(R.string.find_watch));

			menuItems.add(getResources().getString(R.string.shutdown));

			menuItems.add(getResources().getString(R.string.deviceinfo));
			
			menuItems.add(getResources().getString(R.string.change_password));

		} else if (deviceModel == 160 || deviceModel == 167) {
			
			// Models 160 and 167 share one fixed list of thirteen entries; showSettingDialog
			// handles them in its first group by label.
			menuItems.add(getResources().getString(R.string.trajectory_tracking_model));
			menuItems.add(getResources().getString(R.string.intelligent_location));
			menuItems.add(getResources().getString(R.string.center_number2));
			menuItems.add(getResources().getString(R.string.family_number2));
			menuItems.add(getResources().getString(R.string.whitelist));
			menuItems.add(getResources().getString(R.string.voice_monitoring));
			menuItems.add(getResources().getString(R.string.Do_Not_Disturb));
			menuItems.add(getResources().getString(R.string.languageAndTimeZone));
			menuItems.add(getResources().getString(R.string.find_the_locator));
			menuItems.add(getResources().getString(R.string.shutdown));
			menuItems.add(getResources().getString(R.string.voice_timekeeping_switch));
			menuItems.add(getResources().getString(R.string.deviceinfo));
			menuItems.add(getResources().getString(R.string.change_password));		
			
		} else if (deviceModel == 151) {
						
			// Model 151 entries are served by the third group of showSettingDialog, which matches
			// labels such as query status and device restart.
			menuItems.add(getResources().getString(R.string.work_pattern));
			
			menuItems.add(getResources().getString(R.string.intelligent_location));
			
			menuItems.add(getResources().getString(R.string.center_number));
						
			menuItems.add(getResources().getString(R.string.query_status));

			menuItems.add(getResources().getString(R.string.devicerestart));

			menuItems.add(getResources().getString(R.string.low_power_alarm));
										
			menuItems.add(getResources().getString(R.string.deviceinfo));

			menuItems.add(getResources().getString(R.string.change_password));			

		} else if (deviceModel == 154) {
						
			// Model 154 has the same entries as 151 plus shutdown, in a different order, and is
			// handled by the same dialog group.
			menuItems.add(getResources().getString(R.string.work_pattern));
			
			menuItems.add(getResources().getString(R.string.intelligent_location));
			
			menuItems.add(getResources().getString(R.string.center_number));

			menuItems.add(getResources().getString(R.string.devicerestart));

			menuItems.add(getResources().getString(R.string.low_power_alarm));
						
			menuItems.add(getResources().getString(R.string.query_status));

			menuItems.add(getResources().getString(R.string.shutdown));
										
			menuItems.add(getResources().getString(R.string.deviceinfo));

			menuItems.add(getResources().getString(R.string.change_password));			

		}  else if (deviceModel == 153) {
			
			// Model 153 has no work-pattern or number entries; its five labels are matched by the
			// first group of showSettingDialog.
			menuItems.add(getResources().getString(R.string.query_status));

			menuItems.add(getResources().getString(R.string.devicerestart));

			menuItems.add(getResources().getString(R.string.low_power_alarm));
					
			menuItems.add(getResources().getString(R.string.deviceinfo));

			menuItems.add(getResources().getString(R.string.change_password));
				
		} else if (deviceModel == 161) {
						
			// Model 161 combines the 160 list with query status, device restart and low power
			// alarm, fifteen entries in all.
			menuItems.add(getResources().getString(R.string.trajectory_tracking_model));
						
			menuItems.add(getResources().getString(R.string.center_number2));
			
			menuItems.add(getResources().getString(R.string.family_number2));
			
			menuItems.add(getResources().getString(R.string.whitelist));
			
			menuItems.add(getResources().getString(R.string.voice_monitoring));
			
			menuItems.add(getResources().getString(R.string.Do_Not_Disturb));
			
			menuItems.add(getResources().getString(R.string.languageAndTimeZone));
			
			menuItems.add(getResources().getString(R.string.find_the_locator));

			menuItems.add(getResources().getString(R.string.shutdown));

			menuItems.add(getResources().getString(R.string.voice_timekeeping_switch));
			
			menuItems.add(getResources().getString(R.string.query_status));

			menuItems.add(getResources().getString(R.string.devicerestart));

			menuItems.add(getResources().getString(R.string.low_power_alarm));
								
			menuItems.add(getResources().getString(R.string.deviceinfo));

			menuItems.add(getResources().getString(R.string.change_password));			

		} else if (deviceModel == 170) {
						
			// Model 170 is the only model given the find-cattle and restore-factory entries, both
			// handled in the third dialog group.
			menuItems.add(getResources().getString(R.string.work_pattern));
			
			menuItems.add(getResources().getString(R.string.intelligent_location));
			
			menuItems.add(getResources().getString(R.string.center_number));
				
			menuItems.add(getResources().getString(R.string.voice_monitoring));
				
			menuItems.add(getResources().getString(R.string.find_cattle));
				
			menuItems.add(getResources().getString(R.string.Restore_factory_settings));
				
			menuItems.add(getResources().getString(R.string.shutdown));

			menuItems.add(getResources().getString(R.string.devicerestart));
										
			menuItems.add(getResources().getString(R.string.deviceinfo));

			menuItems.add(getResources().getString(R.string.change_password));			

		}

		// Must run before the adapter is attached, since getView looks up an icon for each row as
		// soon as the list draws.
		loadIconMap();

		listView = (ListView) findViewById(R.id.listView);
		adapter = new SettingAdapter(this);
		listView.setAdapter(adapter);
		// A cache colour hint of 0 is transparent, which keeps the list background visible while
		// the list scrolls.
		listView.setCacheColorHint(0);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		
		// The answer arrives later in onResult with request code 0; until then the dialogs prefill
		// from the default field values.
		queryDeviceSettings();
		
	}

	@Override
	protected void onDestroy() {
		// a command still waited for is not timed out on a screen that is gone
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Labels are stored as keys; several labels share one drawable, for example the center-number
	 * pair and the find entries.
	 */
	private void loadIconMap() {
		iconMap = new HashMap<String, Integer>();
		iconMap.put(getResources().getString(R.string.centernumber),
				R.drawable.centernumber_icon);
		iconMap.put(getResources().getString(R.string.center_number),
				R.drawable.center_number_icon);
		iconMap.put(getResources().getString(R.string.family_number),
				R.drawable.family_number_icon);
		iconMap.put(getResources().getString(R.string.center_number2),
				R.drawable.center_number_icon);
		iconMap.put(getResources().getString(R.string.family_number2),
				R.drawable.family_number_icon);
		iconMap.put(getResources().getString(R.string.work_pattern),
				R.drawable.work_pattern_icon);
		iconMap.put(getResources().getString(R.string.trajectory_tracking_model),
				R.drawable.work_pattern_icon);
		iconMap.put(getResources().getString(R.string.callcenternumber),
				R.drawable.callcenternumber_icon);
		iconMap.put(getResources().getString(R.string.shutdown),
				R.drawable.shutdown_icon);
		iconMap.put(getResources().getString(R.string.deviceinfo),
				R.drawable.deviceinfo_icon);
		iconMap.put(getResources().getString(R.string.change_password),
				R.drawable.change_password_icon);
		iconMap.put(getResources().getString(R.string.whitelist),
				R.drawable.whitelist_icon);
		iconMap.put(getResources().getString(R.string.removeAlert),
				R.drawable.removealert_icon);
		iconMap.put(getResources().getString(R.string.languageAndTimeZone),
				R.drawable.languageandtimezone_icon);
		iconMap.put(getResources().getString(R.string.boot_time),
				R.drawable.boot_time_icon);
		iconMap.put(getResources().getString(R.string.voice_monitoring),
				R.drawable.monitor_number_icon);
		iconMap.put(getResources().getString(R.string.phonebook),
				R.drawable.callcenternumber_icon);
		iconMap.put(getResources().getString(R.string.Do_Not_Disturb),
				R.drawable.do_not_disturb);
		iconMap.put(getResources().getString(R.string.clock_remind),
				R.drawable.clock_alarm_icon);
		iconMap.put(getResources().getString(R.string.heart_demand),
				R.drawable.heart_rate_icon);
		iconMap.put(getResources().getString(R.string.find_watch),
				R.drawable.look_for_watch_icon);
		iconMap.put(getResources().getString(R.string.find_the_locator),
				R.drawable.look_for_watch_icon);
		iconMap.put(getResources().getString(R.string.medicine_remind),
				R.drawable.medicatio_reminder_icon);
		iconMap.put(getResources().getString(R.string.voice_timekeeping_switch),
				R.drawable.voice_switch_icon);
		iconMap.put(getResources().getString(R.string.photo),
				R.drawable.photo_icon);
		iconMap.put(getResources().getString(R.string.low_power_alarm),
				R.drawable.low_power_alarm_icon);
		iconMap.put(getResources().getString(R.string.query_status),
				R.drawable.query_status_icon);
		iconMap.put(getResources().getString(R.string.devicerestart),
				R.drawable.devicerestart_icon);
		iconMap.put(getResources().getString(R.string.intelligent_location),
				R.drawable.intelligent_location_icon);	
		iconMap.put(getResources().getString(R.string.Restore_factory_settings),
				R.drawable.restart_icon);	
		iconMap.put(getResources().getString(R.string.find_cattle),
				R.drawable.look_for_watch_icon);	
	}
	
	/**
	 * Request code 0 routes the answer to the settings-parsing branch of onResult; the loading
	 * text is given to WebServiceClient for its progress display.
	 */
	final void queryDeviceSettings() {
		final WebServiceClient wsc = new WebServiceClient(this, 0, (String) getResources()
				.getText(R.string.loading), "GetDeviceSetInfo");
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The only parameter is the selected device id, read fresh from AppSettings on each call.
		param.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
		wsc.addListener(Setting.this);
		wsc.postAsync(param);
	}
	
	/**
	 * i is a position in menuItems. Three model groups decide the dialog: the first and third find
	 * it by comparing the label at i with resource strings, model 71 goes by i alone. Models
	 * outside all three groups get no dialog. Each dialog hands its input views to a confirm
	 * listener built on this activity.
	 */
	final void showSettingDialog(final int i) {
		
		LinearLayout inputLayout;
		AlertDialog.Builder builder;
		
		if (deviceModel == 150 || deviceModel == 152 || deviceModel == 153 || deviceModel == 155 || deviceModel == 156 || deviceModel == 157 || deviceModel == 158
				|| deviceModel == 164  || deviceModel == 160 || deviceModel == 161 || deviceModel == 162 || deviceModel == 163 || deviceModel == 167) {

			// Each label check rereads the resource string, so a match needs the list text and the
			// resource text to be equal at call time.
			if (menuItems.get(i).equals(getResources().getString(R.string.work_pattern))) {
										
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] upload = new String[3];
				upload[0] = getResources().getString(R.string.gps_location_60);
				upload[1] = getResources().getString(R.string.gps_location_600);
				upload[2] = getResources().getString(R.string.gps_location_3600);
				ArrayAdapter<String> uploadAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, upload);
				final Spinner uploadSpinner = new Spinner(this);
				uploadSpinner.setAdapter(uploadAdapter);
				// Maps the current interval in seconds to a spinner position: 60 to 0, 600 to 1,
				// 3600 to 2; any other value leaves the spinner on its first position, 60.
				switch (uploadInterval){
				case 60:uploadSpinner.setSelection(0);break;
				case 600:uploadSpinner.setSelection(1);break;
				case 3600:uploadSpinner.setSelection(2);break;
				default:break;
				}
				inputLayout.addView(uploadSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new SettingUploadIntervalListener(this, uploadSpinner));
				builder.create();
				builder.show();
											
			} else if (menuItems.get(i).equals(getResources().getString(R.string.trajectory_tracking_model))) {
										
				// The trajectory list has an extra first entry that stands for interval 0, so
				// positions shift by one compared with the work-pattern spinner.
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] upload = new String[4];
				upload[0] = getResources().getString(R.string.close_moon_location);
				upload[1] = getResources().getString(R.string.moon_location_60);
				upload[2] = getResources().getString(R.string.moon_location_600);
				upload[3] = getResources().getString(R.string.moon_location_3600);
				ArrayAdapter<String> uploadAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, upload);
				final Spinner uploadSpinner = new Spinner(this);
				uploadSpinner.setAdapter(uploadAdapter);
				// For example uploadInterval 600 selects position 2 here but position 1 in the
				// work-pattern dialog.
				switch (uploadInterval){
				case 0:uploadSpinner.setSelection(0);break;
				case 60:uploadSpinner.setSelection(1);break;
				case 600:uploadSpinner.setSelection(2);break;
				case 3600:uploadSpinner.setSelection(3);break;
				default:break;
				}
				inputLayout.addView(uploadSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingUploadCancelListener(this)).setPositiveButton(
								getString(R.string.confirm), new SettingUploadIntervalFullListener(this, uploadSpinner));
				builder.create();
				builder.show();		
							
			} else if (menuItems.get(i).equals(getResources().getString(R.string.center_number)) ||
					menuItems.get(i).equals(getResources().getString(R.string.center_number2))) {
										
				// Both center-number labels open this same dialog prefilled from centerNumber;
				// only the list entry text differs.
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText sosNumber = new EditText(this);
				sosNumber.setHint(getResources().getString(R.string.center_number));
				sosNumber.setFocusable(true);
				sosNumber.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber.setText(centerNumber);
				inputLayout.addView(sosNumber);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingCenterCancelListener(this)).setPositiveButton(
								getString(R.string.confirm), new SettingCenterListener(this, sosNumber));
				builder.create();
				builder.show();
											
			} else if (menuItems.get(i).equals(getResources().getString(R.string.family_number)) ||
					menuItems.get(i).equals(getResources().getString(R.string.family_number2))) {
				
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText sosNumber1 = new EditText(this);
				// Model 158 shows numbered phone hints; other models show father and mother hints
				// over the same two fields, prefilled from fatherNumber and motherNumber.
				if (deviceModel == 158) {
					sosNumber1.setHint(getResources().getString(R.string.phoneNumber) + 1);
				} else {
					sosNumber1.setHint(getResources().getString(R.string.father));
				}
				sosNumber1.setFocusable(true);
				sosNumber1.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber1.setText(fatherNumber);
				inputLayout.addView(sosNumber1);
				final EditText sosNumber2 = new EditText(this);
				if (deviceModel == 158) {
					sosNumber2.setHint(getResources().getString(R.string.phoneNumber) + 2);
				} else {
					sosNumber2.setHint(getResources().getString(R.string.mother));
				}
				sosNumber2.setFocusable(true);
				sosNumber2.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber2.setText(motherNumber);
				inputLayout.addView(sosNumber2);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingSosCancelListener(this)).setPositiveButton(
								getString(R.string.confirm), new SettingSosListener(this, sosNumber1, sosNumber2));
				builder.create();
				builder.show();
											
			} else if (menuItems.get(i).equals(getResources().getString(R.string.whitelist))) {
										
				// numbers stays null when no list is stored or when it has four characters or
				// fewer, so all five fields start empty.
				String[] numbers = null;
	            // The stored list is comma separated; for example "111,222" fills the first two
	            // fields and leaves the other three empty, and entries past the fifth are not
	            // shown.
	            if (whitelistNumbers != null && whitelistNumbers.length() > 4) {
	            	numbers = whitelistNumbers.split(",");
	            }
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText phoneNumber1 = new EditText(this);
				phoneNumber1.setHint(getResources().getString(
							R.string.phoneNumber) + 1);
				phoneNumber1.setFocusable(true);
				phoneNumber1.setInputType(InputType.TYPE_CLASS_PHONE);
			    if (numbers != null && numbers.length >= 1) {
			    	phoneNumber1.setText(numbers[0]);
			    }
			    inputLayout.addView(phoneNumber1);
			    final EditText phoneNumber2 = new EditText(this);
				phoneNumber2.setHint(getResources().getString(
						R.string.phoneNumber) + 2);
				phoneNumber2.setFocusable(true);
				phoneNumber2.setInputType(InputType.TYPE_CLASS_PHONE);
			    if (numbers != null && numbers.length >= 2) {
			    	phoneNumber2.setText(numbers[1]);
			    }
			    inputLayout.addView(phoneNumber2);
			    final EditText phoneNumber3 = new EditText(this);
				phoneNumber3.setHint(getResources().getString(
						R.string.phoneNumber) + 3);
				phoneNumber3.setFocusable(true);
				phoneNumber3.setInputType(InputType.TYPE_CLASS_PHONE);
			    if (numbers != null && numbers.length >= 3) {
			    	phoneNumber3.setText(numbers[2]);
			    }
			    inputLayout.addView(phoneNumber3);
			    final EditText phoneNumber4 = new EditText(this);
				phoneNumber4.setHint(getResources().getString(R.string.phoneNumber) + 4);
				phoneNumber4.setFocusable(true);
				phoneNumber4.setInputType(InputType.TYPE_CLASS_PHONE);
			    if (numbers != null && numbers.length >= 4) {
			    	phoneNumber4.setText(numbers[3]);
			    }
			    inputLayout.addView(phoneNumber4);
			    final EditText phoneNumber5 = new EditText(this);
				phoneNumber5.setHint(getResources().getString(R.string.phoneNumber) + 5);
				phoneNumber5.setFocusable(true);
				phoneNumber5.setInputType(InputType.TYPE_CLASS_PHONE);
			    if (numbers != null && numbers.length >= 5) {
			    	phoneNumber5.setText(numbers[4]);
			    }
			    inputLayout.addView(phoneNumber5);
			    builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new WhitelistSaveListener(this, phoneNumber1, phoneNumber2,
												phoneNumber3, phoneNumber4, phoneNumber5));
				builder.create();
				builder.show();
								
			} else if (menuItems.get(i).equals(getResources().getString(R.string.phonebook))) {
										
				// Activity request code 0 ties this to case 0 of onActivityResult, which sends the
				// edited book; these request codes are separate from the web request codes seen in
				// onResult.
				Intent phoneBookIntent = new Intent(this, PhoneBook.class);
                phoneBookIntent.putExtra("dhb", phoneBook);
                startActivityForResult(phoneBookIntent, 0);
											
			} else if (menuItems.get(i).equals(getResources().getString(R.string.clock_remind))) {
										
				// Clock and medicine reminders open the same activity, told apart by the type
				// extra (1 or 2) and by request codes 1 and 2.
				Intent clockRemindIntent = new Intent(this, Clock.class);
				clockRemindIntent.putExtra("clock", clockRemind);
				clockRemindIntent.putExtra("type", 1);
				startActivityForResult(clockRemindIntent, 1);
										
			} else if (menuItems.get(i).equals(getResources().getString(R.string.medicine_remind))) {
				
				Intent dhIntent = new Intent(this, Clock.class);
				dhIntent.putExtra("type", 2);
				dhIntent.putExtra("clock", drinkRemind);
				startActivityForResult(dhIntent, 2);
										
			} else if (menuItems.get(i).equals(getResources().getString(R.string.voice_monitoring))) {
										
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText monitorNumber = new EditText(this);
				monitorNumber.setHint(getResources().getString(R.string.monitor_number));
				monitorNumber.setFocusable(true);
				monitorNumber.setInputType(InputType.TYPE_CLASS_PHONE);
				// The monitor number is prefilled from AppSettings, not from the server settings,
				// so it shows what was saved locally.
				monitorNumber.setText(AppSettings.getInstance(this).getMonitorNumber());
				inputLayout.addView(monitorNumber);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new MonitorSaveListener(this, monitorNumber));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.Do_Not_Disturb))) {
										
				// The stored silence time is split on commas when it has at least four characters;
				// otherwise every time field starts empty.
				String[] noDisturbTime = null;
	            if (silenceTime != null && silenceTime.length() >= 4) {
	            	noDisturbTime = silenceTime.split(",");
	            } 
                inputLayout = new LinearLayout(this);
                inputLayout.setOrientation(LinearLayout.VERTICAL);
                // Weight 1 on each field makes the start and end fields share a row equally.
                LayoutParams editParams = new LayoutParams(
			    		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
                LinearLayout timeOne = new LinearLayout(this);
                timeOne.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout timeTwo = new LinearLayout(this);
                timeTwo.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout timeThree = new LinearLayout(this);
                timeThree.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout timeFour = new LinearLayout(this);
                timeFour.setOrientation(LinearLayout.HORIZONTAL);
                inputLayout.addView(timeOne);
                inputLayout.addView(timeTwo);
                inputLayout.addView(timeThree);
                inputLayout.addView(timeFour);
                //set time listener
                SettingTimeClickListener timeListener = new SettingTimeClickListener(this);
                final EditText startTimeEdit = new EditText(this);
                startTimeEdit.setHint(getResources().getString(R.string.startTime));
                // The time fields cannot take focus or show a cursor, so taps reach the shared
                // timeListener instead of opening a keyboard.
                startTimeEdit.setCursorVisible(false);
                startTimeEdit.setFocusable(false);
                startTimeEdit.setFocusableInTouchMode(false);
                timeOne.addView(startTimeEdit, editParams);
                final EditText endTimeEdit = new EditText(this);
                endTimeEdit.setHint(getResources().getString(R.string.endTime));
                endTimeEdit.setCursorVisible(false);
                endTimeEdit.setFocusable(false);
                endTimeEdit.setFocusableInTouchMode(false);
                timeOne.addView(endTimeEdit, editParams);
                // Each comma part longer than one character is split on a dash into start and end;
                // for example "08:00-12:00,14:00-17:00" fills row one with 08:00 and 12:00 and row
                // two with 14:00 and 17:00.
                if (noDisturbTime != null && noDisturbTime.length >= 1 && noDisturbTime[0].length() > 1) {
                	 String [] time = noDisturbTime[0].split("-");
                     startTimeEdit.setText(time[0]);
                     endTimeEdit.setText(time[1]);
                }
                final EditText startTimeEditTwo = new EditText(this);
                startTimeEditTwo.setHint(getResources().getString(R.string.startTime));
                startTimeEditTwo.setCursorVisible(false);
                startTimeEditTwo.setFocusable(false);
                startTimeEditTwo.setFocusableInTouchMode(false);
                timeTwo.addView(startTimeEditTwo, editParams);
                final EditText endTimeEditTwo = new EditText(this);
                endTimeEditTwo.setHint(getResources().getString(R.string.endTime));
                endTimeEditTwo.setCursorVisible(false);
                endTimeEditTwo.setFocusable(false);
                endTimeEditTwo.setFocusableInTouchMode(false);
                timeTwo.addView(endTimeEditTwo, editParams);
                if (noDisturbTime != null && noDisturbTime.length >= 2 && noDisturbTime[1].length() > 1) {
               	    String [] time = noDisturbTime[1].split("-");
                     startTimeEditTwo.setText(time[0]);
                     endTimeEditTwo.setText(time[1]);
                }
                //time three
                final EditText startTimeEditThree = new EditText(this);
                startTimeEditThree.setHint(getResources().getString(R.string.startTime));
                startTimeEditThree.setCursorVisible(false);
                startTimeEditThree.setFocusable(false);
                startTimeEditThree.setFocusableInTouchMode(false);
                timeThree.addView(startTimeEditThree, editParams);
                final EditText endTimeEditThree = new EditText(this);
                endTimeEditThree.setHint(getResources().getString(R.string.endTime));
                endTimeEditThree.setCursorVisible(false);
                endTimeEditThree.setFocusable(false);
                endTimeEditThree.setFocusableInTouchMode(false);
                timeThree.addView(endTimeEditThree, editParams);
                if (noDisturbTime != null && noDisturbTime.length >= 3 && noDisturbTime[2].length() > 1) {
               	    String [] time = noDisturbTime[2].split("-");
                    startTimeEditThree.setText(time[0]);
                    endTimeEditThree.setText(time[1]);
               }
                //time 4
                final EditText startTimeEditFour = new EditText(this);
                startTimeEditFour.setHint(getResources().getString(R.string.startTime));
                startTimeEditFour.setCursorVisible(false);
                startTimeEditFour.setFocusable(false);
                startTimeEditFour.setFocusableInTouchMode(false);
                timeFour.addView(startTimeEditFour, editParams);
                final EditText endTimeEditFour = new EditText(this);
                endTimeEditFour.setHint(getResources().getString(R.string.endTime));
                endTimeEditFour.setCursorVisible(false);
                endTimeEditFour.setFocusable(false);
                endTimeEditFour.setFocusableInTouchMode(false);
                timeFour.addView(endTimeEditFour, editParams);
                if (noDisturbTime != null && noDisturbTime.length >= 4 && noDisturbTime[3].length() > 1) {
               	    String [] time = noDisturbTime[3].split("-");
                   startTimeEditFour.setText(time[0]);
                   endTimeEditFour.setText(time[1]);
               }
                // One listener instance serves all eight fields and is attached only after any
                // stored text has been filled in.
                startTimeEdit.setOnClickListener(timeListener);
                endTimeEdit.setOnClickListener(timeListener);
                startTimeEditTwo.setOnClickListener(timeListener);
                endTimeEditTwo.setOnClickListener(timeListener);
                startTimeEditThree.setOnClickListener(timeListener);
                endTimeEditThree.setOnClickListener(timeListener);
                startTimeEditFour.setOnClickListener(timeListener);
                endTimeEditFour.setOnClickListener(timeListener);
                builder = new AlertDialog.Builder(this);
				// The confirm listener receives the eight fields in row order, start before end.
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingSilenceCancelListener(this)).setPositiveButton(getString(R.string.confirm),
								new SettingSilenceSaveListener(this, startTimeEdit, endTimeEdit, startTimeEditTwo, endTimeEditTwo,
										startTimeEditThree, endTimeEditThree, startTimeEditFour, endTimeEditFour));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources()
					.getString(R.string.removeAlert))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] removeAlert = new String[2];
				removeAlert[0] = getResources().getString(R.string.close);
				removeAlert[1] = getResources().getString(R.string.open);
				ArrayAdapter<String> removeAlertAdapater = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, removeAlert);
				final Spinner removeAlertSpinner = new Spinner(this);
				removeAlertSpinner.setAdapter(removeAlertAdapater);
				// removeAlertState is used directly as the position, so the stored value is
				// expected to be 0 or 1.
				removeAlertSpinner.setSelection(removeAlertState);
				inputLayout.addView(removeAlertSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new RemoveSpinnerListener(this, removeAlertSpinner));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.find_watch)) ||
					menuItems.get(i).equals(getResources().getString(R.string.find_the_locator))) {
				
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setMessage(R.string.sure_send_command).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new FindListener(this));
				builder.create();
				builder.show();
					
			} else if (menuItems.get(i).equals(getResources().getString(R.string.shutdown))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i))
				.setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new PowerOffListener(this));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.photo))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i))
				.setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new RcaptureListener(this));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.languageAndTimeZone))) {
										
				// Language and time zone use their own builder, kept in fields by
				// showLanguageDialog.
				showLanguageDialog();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.voice_timekeeping_switch))) {
							
				// No stored state is read for this switch, so the spinner always opens on position
				// 0, the close entry.
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] removeAlert = new String[2];
				removeAlert[0] = getResources().getString(R.string.close);
				removeAlert[1] = getResources().getString(R.string.open);
				ArrayAdapter<String> removeAlertAdapater = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, removeAlert);
				final Spinner clockSpinner = new Spinner(this);
				clockSpinner.setAdapter(removeAlertAdapater);
				inputLayout.addView(clockSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new ClockSpinnerListener(this, clockSpinner));
				builder.create();
				builder.show();
												
			} else if (menuItems.get(i).equals(getResources().getString(R.string.deviceinfo))) {
								
				Intent deviceInfoIntent = new Intent();
				deviceInfoIntent.setClass(this, DeviceInfo.class);
				startActivity(deviceInfoIntent);
									
			} else if (menuItems.get(i)
					.equals(getResources().getString(R.string.change_password))) {
								
				Intent changePasswordIntent = new Intent();
				changePasswordIntent.setClass(this, Password.class);
				startActivity(changePasswordIntent);
									
			} else if (menuItems.get(i)
					.equals(getResources().getString(R.string.query_status))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i))
				.setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new QueryStatusListener(this));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i)
					.equals(getResources().getString(R.string.devicerestart))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i))
				.setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new ResetListener(this));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.low_power_alarm))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] batteryStatus = new String[2];
				batteryStatus[0] = getResources().getString(R.string.close);
				batteryStatus[1] = getResources().getString(R.string.open);
				ArrayAdapter<String> lowBatAdapater = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						batteryStatus);
				// The low power spinner likewise starts on close, whatever the device currently
				// has.
				final Spinner lowpowerSpinner = new Spinner(this);
				lowpowerSpinner.setAdapter(lowBatAdapater);
				inputLayout.addView(lowpowerSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new LowBatSpinnerListener(this, lowpowerSpinner));
				builder.create();
				builder.show();
									
			} else if (menuItems.get(i).equals(getResources().getString(R.string.intelligent_location))) {
								
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText nunEdit = new EditText(this);
				nunEdit.setHint(getResources().getString(R.string.second));
				nunEdit.setFocusable(true);
				// Shares uploadInterval with the work-pattern dialogs, so a value saved in either
				// is what the other shows next.
				nunEdit.setText(String.valueOf(uploadInterval));
				inputLayout.addView(nunEdit);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new UploadIntervalListener(this, nunEdit));
				builder.create();
				builder.show();
											
			} else if (menuItems.get(i).equals(getResources().getString(R.string.heart_demand))) {
										
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] heartbeatItem = new String[2];
				heartbeatItem[0] = getResources().getString(R.string.close_upload);
				heartbeatItem[1] = getResources().getString(R.string.custom_upload);
				ArrayAdapter<String> heartbeatAdapater = new ArrayAdapter<String>(
								this, android.R.layout.simple_spinner_item, heartbeatItem);
				final Spinner heartbeatSpinner = new Spinner(this);
				heartbeatSpinner.setAdapter(heartbeatAdapater);
				final EditText heartbeatEdit = new EditText(this);
				heartbeatEdit.setHint(R.string.notice_heart);
				heartbeatEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputLayout.addView(heartbeatSpinner);
				inputLayout.addView(heartbeatEdit);
				switch (heartStart) {
					case 0:
						heartbeatSpinner.setSelection(0);
						heartbeatEdit.setEnabled(false);
						break;
					default:
						heartbeatSpinner.setSelection(1);
						heartbeatEdit.setEnabled(true);
						heartbeatEdit.setText(String.valueOf(heartStart / 60));
						break;
				}
				heartbeatSpinner.setOnItemSelectedListener(new SettingSpinnerEnableListener(
						this, heartbeatEdit));
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingNoOpListener(this)).setPositiveButton(getString(R.string.confirm),
								new SettingHeartbeatListener(this, heartbeatSpinner, heartbeatEdit, i));
				builder.create();
				builder.show();
					
			}
			
		} else if (deviceModel == 71) {

			// Model 71 dialogs are chosen by list position; the case numbers follow the order in
			// which onCreate added the seven labels.
			switch (i) {
			case 0:
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText sosNumber = new EditText(this);
				sosNumber.setHint(getResources().getString(R.string.centernumber));
				sosNumber.setFocusable(true);
				sosNumber.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber.setText(centerNumber);
				inputLayout.addView(sosNumber);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new S2Listener(this,
								sosNumber));
				builder.create();
				builder.show();
				break;
			case 1:
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText sosNumber1 = new EditText(this);
				sosNumber1.setHint(getResources().getString(R.string.father));
				sosNumber1.setFocusable(true);
				sosNumber1.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber1.setText(fatherNumber);
				inputLayout.addView(sosNumber1);
				final EditText sosNumber2 = new EditText(this);
				sosNumber2.setHint(getResources().getString(R.string.mother));
				sosNumber2.setFocusable(true);
				sosNumber2.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber2.setText(motherNumber);
				inputLayout.addView(sosNumber2);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new S8Listener(this,
								sosNumber1, sosNumber2));
				builder.create();
				builder.show();
				break;
			case 2:
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] upload = new String[3];
				upload[0] = getResources().getString(R.string.gps_location_60);
				upload[1] = getResources().getString(R.string.gps_location_600);
				upload[2] = getResources().getString(R.string.gps_location_3600);
				ArrayAdapter<String> uploadAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, upload);
				final Spinner uploadSpinner = new Spinner(this);
				uploadSpinner.setAdapter(uploadAdapter);
				switch (uploadInterval){
					case 60:uploadSpinner.setSelection(0);break;
					case 600:uploadSpinner.setSelection(1);break;
					case 3600:uploadSpinner.setSelection(2);break;
					default:break;
				}
				inputLayout.addView(uploadSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new D1IntervalListener(this,
								uploadSpinner));
				builder.create();
				builder.show();
				break;
			case 3:
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText callCenterNumber_50 = new EditText(this);
				callCenterNumber_50.setHint(getResources().getString(R.string.callcenternumber));
				callCenterNumber_50.setFocusable(true);
				callCenterNumber_50.setInputType(InputType.TYPE_CLASS_PHONE);
				// The call-center number comes from AppSettings; the positive button is labelled
				// call and its listener also receives the position i.
				callCenterNumber_50.setText(AppSettings.getInstance(this).getCallCenterNumber());
				inputLayout.addView(callCenterNumber_50);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.call), new CallListener(this,
								callCenterNumber_50, i));
				builder.create();
				builder.show();
				break;
			case 4:
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i))
						.setNegativeButton(getString(R.string.cancel),
								new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new S81Listener(this));
				builder.create();
				builder.show();
				break;
			case 5:
				Intent introIntent = new Intent();
				introIntent.setClass(this, DeviceInfo.class);
				startActivity(introIntent);
				break;
			case 6:
				Intent pwdIntent = new Intent();
				pwdIntent.setClass(this, Password.class);
				startActivity(pwdIntent);
				break;
			default:break;
			}
			
		} else if (deviceModel == 151 || deviceModel == 154 || deviceModel == 170) {

			// Third group, for models 151, 154 and 170; matched by label like the first group, but
			// with its own dialogs and listeners.
			if (menuItems.get(i)
					.equals(getResources().getString(R.string.work_pattern))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] upload = new String[4];
				// Model 170 offers ten minutes as the first choice where 151 and 154 offer one
				// minute; the last entry lets the user type another value.
				if (deviceModel == 170) {
					upload[0] = getString(R.string.work_pattern_10_minute);
					upload[1] = getString(R.string.work_pattern_1_hour);
					upload[2] = getString(R.string.work_pattern_3_hour);
					upload[3] = getString(R.string.other);
				} else {
					upload[0] = getString(R.string.work_pattern_1_minute);
					upload[1] = getString(R.string.work_pattern_1_hour);
					upload[2] = getString(R.string.work_pattern_3_hour);
					upload[3] = getString(R.string.other);
				}
				ArrayAdapter<String> uploadAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, upload);
				final Spinner uploadSpinner = new Spinner(this);
				uploadSpinner.setAdapter(uploadAdapter);
				final EditText workTime = new EditText(this);
				workTime.setHint(R.string.second);
				workTime.setFocusable(true);
				workTime.setInputType(InputType.TYPE_CLASS_PHONE);
				workTime.setVisibility(View.GONE);
				// 60 and 600 both select position 0, covering the first choice for either label
				// set; 3600 selects 1 and 10800 selects 2. Any other value, for example 300, shows
				// the typed field with 300 in it and selects the last entry.
				switch (uploadInterval){
					case 60:uploadSpinner.setSelection(0);break;
					case 600:uploadSpinner.setSelection(0);break;
					case 3600:uploadSpinner.setSelection(1);break;
					case 10800:uploadSpinner.setSelection(2);break;
					default:
						workTime.setText(String.valueOf(uploadInterval));
						workTime.setVisibility(View.VISIBLE);
						uploadSpinner.setSelection(3);
						break;
				}
				// workTime starts hidden unless the default case made it visible; the selection
				// listener is given the field to work on.
				uploadSpinner.setOnItemSelectedListener(new ItemSelectedListener(this, workTime));
				inputLayout.addView(uploadSpinner);
				inputLayout.addView(workTime);
				// Only this dialog asks for the holo light theme; the others use the default
				// AlertDialog theme.
				builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
						getString(R.string.confirm), new UploadSpinnerListener(this,
								uploadSpinner, workTime));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.center_number))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText sosNumber = new EditText(this);
				sosNumber.setHint(getResources().getString(R.string.center_number));
				sosNumber.setFocusable(true);
				sosNumber.setInputType(InputType.TYPE_CLASS_PHONE);
				sosNumber.setText(centerNumber);
				inputLayout.addView(sosNumber);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new CenterListener(this,
										sosNumber));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.deviceinfo))) {
				Intent introIntent = new Intent();
				introIntent.setClass(this, DeviceInfo.class);
				startActivity(introIntent);
			}else if (menuItems.get(i)
					.equals(getResources().getString(R.string.change_password))) {
				Intent pwdIntent = new Intent();
				pwdIntent.setClass(this, Password.class);
				startActivity(pwdIntent);
			} else if (menuItems.get(i).equals(getResources().getString(R.string.query_status))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new QueryStatusListener(this));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.devicerestart))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setMessage(R.string.sure_send_command).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new ResetListener(this));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.low_power_alarm))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				String[] batteryStatus = new String[2];
				batteryStatus[0] = getResources().getString(R.string.close);
				batteryStatus[1] = getResources().getString(R.string.open);
				ArrayAdapter<String> lowBatAdapater = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						batteryStatus);
				final Spinner lowpowerSpinner = new Spinner(this);
				lowpowerSpinner.setAdapter(lowBatAdapater);
				inputLayout.addView(lowpowerSpinner);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new LowBatSpinnerListener(this, lowpowerSpinner));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.intelligent_location))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText nunEdit = new EditText(this);
				// Same dialog as in the first group except for the hint text; both prefill the
				// interval in seconds.
				nunEdit.setHint(getResources().getString(R.string.PS_intelligent_positioning));
				nunEdit.setFocusable(true);
				nunEdit.setText(String.valueOf(uploadInterval));
				inputLayout.addView(nunEdit);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new UploadIntervalListener(this, nunEdit));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.voice_monitoring))) {
				inputLayout = new LinearLayout(this);
				inputLayout.setOrientation(LinearLayout.VERTICAL);
				final EditText monitorNumber = new EditText(this);
				monitorNumber.setHint(getResources().getString(R.string.monitor_number));
				monitorNumber.setFocusable(true);
				monitorNumber.setInputType(InputType.TYPE_CLASS_PHONE);
				monitorNumber.setText(AppSettings.getInstance(this).getMonitorNumber());
				inputLayout.addView(monitorNumber);
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setView(inputLayout).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new MonitorConfirmListener(this, monitorNumber));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.find_the_locator))
					|| menuItems.get(i).equals(getResources().getString(R.string.find_cattle))) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setMessage(R.string.sure_send_command).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new FindClickListener(this));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.Restore_factory_settings))) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setMessage(R.string.sure_send_command).setNegativeButton(getString(R.string.cancel),
						new SettingDismissListener(this)).setPositiveButton(getString(R.string.confirm),
								new FactoryResetClickListener(this));
				builder.create();
				builder.show();
			} else if (menuItems.get(i).equals(getResources().getString(R.string.shutdown))) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(i)).setMessage(R.string.sure_send_command)
						.setNegativeButton(getString(R.string.cancel),
								new SettingDismissListener(this)).setPositiveButton(
								getString(R.string.confirm), new PowerOffClickListener(this));
				builder.create();
				builder.show();
			}

		}

	}
	
	/**
	 * The spinner and the time-zone field are stored in fields because the cancel and confirm
	 * listeners are built with only this activity.
	 */
	final void showLanguageDialog() {
		languageLayout = new LinearLayout(this);
	    languageLayout.setOrientation(LinearLayout.VERTICAL);
        String[] timeStatus = new String[2];
        timeStatus[0] = getResources().getString(R.string.language_en);
        // Position 0 is English and position 1 Chinese; no stored language is read, so the spinner
        // always opens on English.
        timeStatus[1] = getResources().getString(R.string.language_cn);
        ArrayAdapter<String> timeAdapater = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, timeStatus);
        languageSpinner = new Spinner(this);
        languageSpinner.setAdapter(timeAdapater);
        languageLayout.addView(languageSpinner);
        timeZoneEdit = new EditText(this);
        timeZoneEdit.setHint(getResources().getString(R.string.timeZone));
        timeZoneEdit.setFocusable(true);
        // Signed decimal input allows values such as -5 or 5.5; the field starts empty.
        timeZoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        languageLayout.addView(timeZoneEdit);            
        languageDialogBuilder = new AlertDialog.Builder(this);
        languageDialogBuilder.setTitle(getResources().getString(R.string.languageAndTimeZone)).setView(languageLayout).setNegativeButton(getString(R.string.cancel),
                new SettingTimeCancelListener(this)).setPositiveButton(getString(R.string.confirm),
                        new LzConfirmClickListener(this));
        languageDialogBuilder.create();
        languageDialogBuilder.show();
	}
	
	// Lets the listener classes of this package send a command through a Setting.
	static void sendCommand(Setting setting, String command, String parameter, int id) {
		setting.sendCommand(command, parameter, id);
	}
	
	/**
	 * commandType is stored before posting so that onResult, which only gets the raw response,
	 * knows which pending value to commit. id becomes the request code onResult sees: 1 leads to
	 * the full accept-and-poll path, 10 only to a toast.
	 */
	void sendCommand(String command, String parameter, int id) {
		commandType = command;
		// The boolean takes the place of the loading text used by the settings query.
		WebServiceClient wsc = new WebServiceClient(this, id, true, "SendCommandByAPP");
        HashMap<String, Object> wsparam = new HashMap<String, Object>();
        wsparam.put("SN", "");
        wsparam.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
        wsparam.put("CommandType", command);
        wsparam.put("Model", 0);
        wsparam.put("Paramter", parameter);
        wsc.addListener(Setting.this);
        wsc.postAsync(wsparam);
	}
	
	/**
	 * Rows mirror menuItems directly, so the list only shows changes to menuItems after the
	 * adapter is told to redraw.
	 */
	private class SettingAdapter extends BaseAdapter {
		private Context context;

		public SettingAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is its own position; click handling works from positions, not from item
			// objects.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout;
			// A recycled row is reused as is, and its icon and text are both reset below, so no
			// stale content from another label remains.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				layout = (RelativeLayout) inflater.inflate(R.layout.setting_item, parent, false);
			} else {
				layout = (RelativeLayout) convertView;
			}
			ImageView imageView = (ImageView) layout.findViewById(R.id.iv1);
			System.out.println(menuItems.get(position)+"     "+iconMap.get(menuItems.get(position)));
			// setImageResource takes an int, so a label missing from iconMap would make the
			// unboxing of null throw a NullPointerException; every label added in onCreate needs
			// an entry in loadIconMap.
			imageView.setImageResource(iconMap.get(menuItems.get(position)));
			TextView textView = (TextView) layout.findViewById(R.id.textView_name);
			textView.setText(menuItems.get(position));
			return layout;
		}
	}
	
	@Override
	public void onResult(String requestMethod, int requestCode, String response) {
		if (requestCode == 0) {
			try {
				JSONObject result = new JSONObject(response);
				// Fields are only updated when state is 0; any other state leaves the defaults or
				// earlier values in place. Dialogs read these fields when they open, so the list
				// needs no redraw.
				if (result.getInt("state") == 0) {
					// An empty whitelist in the response does not clear a value already held.
					if (result.getString("bmd").length() > 0) whitelistNumbers = result.getString("bmd");
					fatherNumber = result.getString("sos1");
					motherNumber = result.getString("sos2");
					sos3Number = result.getString("sos3");
					phoneBook = result.getString("dhb");
					silenceTime = result.getString("silencetime");
					centerNumber = result.getString("centerPhone");
					clockRemind = result.getString("remind");
					drinkRemind = result.getString("drinkremind");
					// Numeric fields are parsed only when non-empty, so an empty string keeps the
					// default, for example uploadInterval stays 60.
					if (result.getString("hrtstart").length() > 0) heartStart = Integer.parseInt(result.getString("hrtstart"));
					if (result.getString("uploadTime").length() > 0) uploadInterval = Integer.parseInt(result.getString("uploadTime"));
					if (result.getString("workTime").length() > 0) workInterval = Integer.parseInt(result.getString("workTime"));
					if (result.getString("remove").length() > 0) removeAlertState = Integer.parseInt(result.getString("remove"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 1) {
			// Negative responses are error codes shown as toasts; none of them commits a pending
			// value or starts polling.
			if (response.equals("-1")) {
			 Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			} else if (response.equals("-2")) {
			 Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
			} else if (response.equals("-3")) {
			 Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			} else if (response.equals("-4")) {
			 Toast.makeText(this, R.string.command_invalid, Toast.LENGTH_LONG).show();
			} else if (response.equals("-5")) {
			 Toast.makeText(this, R.string.commandsave, Toast.LENGTH_LONG).show();
			} else {
			 // Any other response means the command was accepted, so the pending value for the
			 // stored commandType becomes current; types without a branch here, such as REMIND,
			 // change no field.
			 if (commandType.equals("S2")) {
			  centerNumber = pendingCenterNumber;
			 } else if (commandType.equals("S8") || commandType.equals("SOS")) {
			  fatherNumber = pendingSos1;
			  motherNumber = pendingSos2;
			  sos3Number = pendingSos3;
			 } else if (commandType.equals("WORKTIME")) {
			  workInterval = pendingWorkInterval;
			 } else if (commandType.equals("D1") || commandType.equals("UPLOAD")) {
			  uploadInterval = pendingUploadInterval;
			 }else if (commandType.equals("REMOVE")) {
			  removeAlertState = pendingRemoveState;
			 }else if (commandType.equals("WHITELIST1")) {
			  whitelistNumbers = pendingWhitelist;
			 }else if (commandType.equals("PHB")) {
			  phoneBook = pendingPhoneBook;
			 }else if (commandType.equals("SILENCETIME")) {
			  silenceTime = pendingSilenceTime;
			 }
			 // The wait handler is notified before the timer and poll start.
			 sendHandler.sendEmptyMessage(0);
			 //go check command result
			 if (timeoutTimer != null) {
			  timeoutTimer.cancel();
			  timeoutTimer.purge();
			 }
			 timeoutTimer = new Timer();
			 // The timeout fires 50000 ms, that is 50 seconds, after acceptance unless a later
			 // branch cancels it first.
			 timeoutTimer.schedule(new SettingTimeoutTask(this), 50000);
			 //init retry count
			 queryRetries = 1;
			 // For example a response of "1234" sets commandId to 1234, and the first poll is
			 // requested right after.
			 commandId = Integer.parseInt(response);
			 queryHandler.sendEmptyMessage(0);
			}
		} else if (requestCode == 10) {
			// Request code 10 only reports the outcome; an accepted command shows a sending toast
			// and starts no timer or poll.
			if (response.equals("-1")) {
			 Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			} else if (response.equals("-2")) {
			 Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
			} else if (response.equals("-3")) {
			 Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			} else if (response.equals("-4")) {
			 Toast.makeText(this, R.string.command_invalid, Toast.LENGTH_LONG).show();
			} else if (response.equals("-5")) {
			 Toast.makeText(this, R.string.commandsave, Toast.LENGTH_LONG).show();
			} else {
			 Toast.makeText(this, R.string.commandsending, Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 2) {
			try {
				JSONObject result = new JSONObject(response);
				//command result state
				int state = result.getInt("state");
				if (state == 0) {
					//have got result?
					if (result.getInt("isResponse") == 0) {
						//retry?
						if (queryRetries++ < 3) {
							try {
								// Waits five seconds on the thread that delivered this result
								// before asking queryHandler for the next poll.
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							queryHandler.sendEmptyMessage(0);
						} else {
							resultHandler.sendEmptyMessage(0);
						}
					} else {
						// An answered poll goes to resultHandler with 1, and no further polls are
						// requested.
						resultHandler.sendEmptyMessage(1);
					}
				} else if (state == 2002) {
					if (timeoutTimer != null) {
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					//no result
					doneHandler.sendEmptyMessage(R.string.no_result);
				} else {
					if (timeoutTimer != null) {
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					doneHandler.sendEmptyMessage(R.string.getdataerror);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a non-cancelable dialog with an animated image and the given message from the
	 * progressdialog layout; it is returned without being shown, so the caller decides when to
	 * show and dismiss it.
	 */
	public static Dialog createProgressDialog(Context mContext, String msg) {
		View progressDialogRoot = LayoutInflater.from(mContext).inflate(R.layout.progressdialog, null);
		LinearLayout dialog_view = (LinearLayout) progressDialogRoot.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) progressDialogRoot.findViewById(R.id.img);
		TextView title = (TextView) progressDialogRoot.findViewById(R.id.tipTextView);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.progressdialog);
		img.startAnimation(animation);
		title.setText(msg);
		// The loading_dialog style is passed as the dialog theme.
		Dialog progressDialog = new Dialog(mContext, R.style.loading_dialog);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return progressDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					// The new phone book is kept as pending so that onResult can commit it to
					// phoneBook once the PHB command is accepted.
					pendingPhoneBook = data.getStringExtra("dhbs");
					sendCommand("PHB", data.getStringExtra("dhbs"), 1);
				}
				break;
			case 1:
				// Reminder results are sent directly with no pending copy, so clockRemind and
				// drinkRemind keep the values loaded at start on this screen.
				if (resultCode == RESULT_OK)
					sendCommand("REMIND", data.getStringExtra("data"), 1);
				break;
			case 2:
				if (resultCode == RESULT_OK)
					sendCommand("DRINKREMIND", data.getStringExtra("data"), 1);
				break;
			default:break;
		}
		
	}
}
