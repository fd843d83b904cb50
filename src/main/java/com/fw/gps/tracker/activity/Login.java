/*
 * Runs the login screen of a GPS tracking client, with one tab for logging in by plate and one for
 * logging in by user name. onCreate styles the screen, splits the stored logins between the two
 * tabs and may send a stored-credential login at once. A button click or auto-login posts a
 * "Login2" request. onResult handles that reply and then either opens Home for a plate login or
 * requests "GetDeviceList" for a user login, opening Main when that second reply arrives. The
 * result of each step is kept in AppSettings.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.db.LoginStore;
import com.fw.abl.gt.R;
import com.fw.gps.model.SavedLogin;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.DropEditText;
import com.fw.gps.util.WebServiceClient;
import com.fw.gps.util.WebServiceClient.ResultListener;
import com.fw.map.MapFragment2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends TabActivity implements OnClickListener, ResultListener {
	private TabHost tabHost;
	static String userTabTag = "tab_username";
	private static String plateTabTag = "tab_plate";
	private Button loginButton;
	private CheckBox rememberCheckBox;
	private CheckBox autoLoginCheckBox;
	DropEditText userNameInput;
	EditText passwordInput;
	private Spinner mapTypeSpinner;
	LoginStore savedLoginStore;
	/**
	 * Stored logins split by tab: the user-name tab lists userLogins and the plate tab lists
	 * plateLogins. The adapter is given one of these lists itself, so a removal from it also
	 * changes what the dropdown shows.
	 */
	List<SavedLogin> userLogins;
	List<SavedLogin> plateLogins;
	LoginListAdapter loginAdapter;
	ProgressDialog progressDialog;
	private List<SavedLogin> savedLogins;
	String savedUsername;
	String savedPlate;
	String savedUserPassword;
	String savedPlatePassword;
	/**
	 * Holds the login reply, then only its userInfo or deviceInfo object, so the update dialog's
	 * listeners can reach it after onResult returns.
	 */
	JSONObject response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.login);
		tabHost = this.getTabHost();
		loginButton = (Button) findViewById(R.id.button_login);
		rememberCheckBox = (CheckBox) findViewById(R.id.checkBox_Remember);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.cb_auto);

		View userView = LayoutInflater.from(Login.this).inflate(
				R.layout.tab_item_view, null);
		TextView tvUser = (TextView) userView
				.findViewById(R.id.tab_item_view_textview);
		tvUser.setText(R.string.loginbyUserName);

		View plateView = LayoutInflater.from(Login.this).inflate(
				R.layout.tab_item_view, null);
		TextView tvPlate = (TextView) plateView
				.findViewById(R.id.tab_item_view_textview);
		tvPlate.setText(R.string.loginbyPlate);

		// 设置皮肤
		switch (AppSettings.getInstance(this).getSkinType()) {
		// Skin 2 only changes the checkbox and tab text colors and keeps the layout's button and
		// background. The default branch handles skin 1 and any unknown value.
		case 2:
			rememberCheckBox.setButtonDrawable(R.drawable.checkbox_2);
			tvUser.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text_2));
			tvPlate.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text_2));
			break;
		case 3:
			loginButton.setBackgroundResource(R.drawable.login_button_3);
			findViewById(R.id.linearLayout_main).setBackgroundResource(
					R.drawable.login_bg_3);
			rememberCheckBox.setButtonDrawable(R.drawable.checkbox_3);
			tvUser.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text_3));
			tvPlate.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text_3));
			break;
		case 4:
			loginButton.setBackgroundResource(R.drawable.login_button_4);
			findViewById(R.id.linearLayout_main).setBackgroundResource(
					R.drawable.login_bg_4);
			rememberCheckBox.setButtonDrawable(R.drawable.checkbox_4);
			tvUser.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text_4));
			tvPlate.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text_4));
			break;
		default:
			loginButton.setBackgroundResource(R.drawable.login_button);
			findViewById(R.id.linearLayout_main).setBackgroundResource(
					R.drawable.login_bg);
			rememberCheckBox.setButtonDrawable(R.drawable.checkbox);
			tvUser.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text));
			tvPlate.setTextColor(getResources().getColorStateList(
					R.color.tab_bg_text));
			break;
		}

		// The plate tab is added first, so it has index 0 and the user-name tab has index 1. The
		// code below tests these indexes rather than the tags.
		tabHost.addTab(tabHost
				.newTabSpec(plateTabTag)
				.setIndicator(plateView)
				.setContent(R.id.login_layout_plate));
		tabHost.addTab(tabHost
				.newTabSpec(userTabTag)
				.setIndicator(userView)
				.setContent(R.id.login_layout_user));

		tabHost.setOnTabChangedListener(new CustomTabChangeListener());

		userNameInput = (DropEditText) findViewById(R.id.editText_UserName);
		passwordInput = (EditText) findViewById(R.id.editText_Password);
		mapTypeSpinner = (Spinner) findViewById(R.id.spinner_mapType);
		userLogins = new ArrayList<SavedLogin>();
		plateLogins = new ArrayList<SavedLogin>();
		savedLoginStore = new LoginStore(this);
		savedLogins = savedLoginStore.loadLogins();

		// A saved loginType of "0" goes to the plate list and anything else goes to the user list,
		// because onResult stores the tab index as the type. A value that is not an integer makes
		// parseInt throw here.
		for (int i = 0; i < savedLogins.size(); i++) {
			SavedLogin s = savedLogins.get(i);
			if (Integer.parseInt(s.loginType) == 0) {
				plateLogins.add(s);
			} else {
				userLogins.add(s);
			}
		}

		loginAdapter = new LoginListAdapter(this);
		userNameInput.setAdapter(loginAdapter);

		String[] strs = { getResources().getString(R.string.googleMap),
				getResources().getString(R.string.baiduMap),
				getResources().getString(R.string.tian_map) };
		ArrayAdapter<String> mapTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strs);

		mapTypeSpinner.setAdapter(mapTypeAdapter);

		// A stored type below 10 maps to spinner position type - 1, so type 2 shows position 1,
		// and type 12 shows position 2. With no stored type, a locale containing "zh" defaults to
		// type 2 and any other locale to type 1.
		if (AppSettings.getInstance(this).getMapType() > 0
				&& mapTypeSpinner.getCount() > 1) {
			if (AppSettings.getInstance(this).getMapType() < 10) {
				mapTypeSpinner.setSelection(AppSettings.getInstance(this)
						.getMapType() - 1);
			} else if (AppSettings.getInstance(this).getMapType() == 12) {
				mapTypeSpinner.setSelection(2);
			}
		} else {
			if (Locale.getDefault().toString().indexOf("zh") > -1) {
				AppSettings.getInstance(this).setMapType(2);
				mapTypeSpinner.setSelection(1);
			} else {
				AppSettings.getInstance(this).setMapType(1);
				mapTypeSpinner.setSelection(0);
			}

		}

		mapTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int mapType;
				// The map type depends on both locale and position. For a zh_CN locale the third
				// entry stores 12, while every other locale stores 3. The first two entries always
				// store 1 and 2.
				if (Locale.getDefault().toString().toLowerCase()
						.contains("zh")
						&& Locale.getDefault().toString().toLowerCase()
								.contains("cn")) {
					if (position == 0) {
						mapType = 1;
					} else if (position == 1) {
						mapType = 2;
					} else {
						mapType = 12;
					}
				} else {
					if (position == 0) {
						mapType = 1;
					} else if (position == 1) {
						mapType = 2;
					} else {
						mapType = 3;
					}
				}
				AppSettings.getInstance(Login.this).setMapType(mapType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		rememberCheckBox.setChecked(AppSettings.getInstance(this).isRemember());
		autoLoginCheckBox.setChecked(AppSettings.getInstance(this).isAutoLogin());
		loginButton.setOnClickListener(this);

		// A stored login type of 0 means a user-name login, so tab 1 is opened. The tab change
		// listener then clears the fields, which is why the remembered credentials are filled in
		// afterwards.
		if (AppSettings.getInstance(this).getLoginType() == 0) {
			userNameInput.setHint(R.string.username);
			tabHost.setCurrentTab(1);
			loginAdapter.setItems(userLogins);
		} else {
			userNameInput.setHint(R.string.plate);
			tabHost.setCurrentTab(0);
			loginAdapter.setItems(plateLogins);
		}
		if (AppSettings.getInstance(this).isRemember()) {
			userNameInput.setText(AppSettings.getInstance(this).getUsername());
			passwordInput.setText(AppSettings.getInstance(this).getPassword());
		}
		
		// Auto-login sends the stored name, password and login type without reading the fields.
		// onResult still uses the current tab and field text to decide what to save.
		if (AppSettings.getInstance(this).isAutoLogin()) {
			int offset = Calendar.getInstance().get(Calendar.DST_OFFSET);
			int zone = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
			// The offset is turned from milliseconds into whole minutes. For UTC+5:30 this gives i
			// = 330, hour = 5 and min = 30, sent as "5:30". For UTC-3:30, i = -210, hour = -3 and
			// min = -30, and the abs value gives "-3:30".
			int i = (offset + zone) / 60000;
			int hour = i / 60;
			int min = i - hour * 60;
			WebServiceClient wsl = new WebServiceClient(this, 0, (String) this
					.getResources().getText(R.string.loging), "Login2");
			HashMap<String, Object> m;
			m = new HashMap<String, Object>();
			m.put("Name", AppSettings.getInstance(this).getUsername());
			m.put("Pass", AppSettings.getInstance(this).getPassword());
			m.put("LoginType", AppSettings.getInstance(this).getLoginType());
			m.put("GMT", hour + ":" + String.format("%02d", Math.abs(min)));
			m.put("LoginAPP", "ACMETRACK");

			wsl.addListener(this);
			wsl.postAsync(m);
		}

	}

	@Override
	public void onClick(View v) {
		// The map setting chosen on the spinner is turned into a MapFragment2 config before
		// credentials are checked. For type 1, a zh_CN locale or a missing Google Play services
		// picks config 4 instead of 2. Type 12 matches no case, so no config is saved for it.
		switch (AppSettings.getInstance(this).getMapType()) {
		case 1:
			if (Locale.getDefault().toString().toLowerCase().contains("zh")
					&& Locale.getDefault().toString().toLowerCase()
							.contains("cn") || !isGooglePlayAvailable()) {
				MapFragment2.saveMapConfig(this, 4, 1);
			} else {
				MapFragment2.saveMapConfig(this, 2, 1);
			}
			break;
		case 2:
			MapFragment2.saveMapConfig(this, 1, 1);
			break;
		case 3:
			MapFragment2.saveMapConfig(this, 3, 1);
			break;
		case 4:
			MapFragment2.saveMapConfig(this, 5, 1);
			break;
		default:
			break;
		}
		AppSettings.getInstance(this).setRemember(rememberCheckBox.isChecked());
		String userNameInputStr = userNameInput.getText().toString().trim();
		String passwordStr = passwordInput.getText().toString().trim();
		// The name is checked before the password, so only one toast is shown. The tag test
		// compares references, which works here because the user tab was added with this same
		// userTabTag object.
		if (userNameInputStr == null || userNameInputStr.length() == 0) {
			if (tabHost.getCurrentTabTag() == userTabTag) {
				Toast.makeText(Login.this, R.string.username_cannot_be_null,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Login.this, R.string.plate_cannot_be_null, Toast.LENGTH_LONG)
						.show();
			}
		} else if (passwordStr == null || passwordStr.length() == 0) {
			Toast.makeText(Login.this, R.string.password_cannot_be_null, Toast.LENGTH_LONG)
					.show();
		} else {
			int offset = Calendar.getInstance().get(Calendar.DST_OFFSET);
			int zone = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
			int i = (offset + zone) / 60000;
			int hour = i / 60;
			int min = i - hour * 60;
			WebServiceClient wsl = new WebServiceClient(this, 0, (String) this
					.getResources().getText(R.string.loging), "Login2");
			HashMap<String, Object> m;
			m = new HashMap<String, Object>();
			m.put("Name", userNameInputStr);
			m.put("Pass", passwordStr);
			// The server's LoginType is the inverse of the tab index: the plate tab (0) sends 1
			// and the user-name tab (1) sends 0.
			if (tabHost.getCurrentTab() == 0) {
				m.put("LoginType", 1);
			} else {
				m.put("LoginType", 0);
			}

			m.put("GMT", hour + ":" + String.format("%02d", Math.abs(min)));
			m.put("LoginAPP", "GT");
			wsl.addListener(this);
			wsl.postAsync(m);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press brings up the exit confirmation only on its first key-down event, not on
		// auto-repeats. Every back key-down returns true and is consumed, so the activity does not
		// close on its own. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showExitConfirm();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Feeds the dropdown of userNameInput with the saved logins of the current tab. Each row shows
	 * a user name and has a clear button.
	 */
	class LoginListAdapter extends BaseAdapter {
		private Context context;
		List<SavedLogin> items;
		final Login login = Login.this;

		public LoginListAdapter(Context context) {
			super();
			this.context = context;
			items = new ArrayList<SavedLogin>();
		}

		/**
		 * The list is kept by reference rather than copied. The delete listener changes the tab's
		 * list and then passes it in again to refresh the rows.
		 */
		public void setItems(List<SavedLogin> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LoginItemHolder h;
			// Recycled rows keep their views in a holder tag. The click listeners are set again on
			// each bind because the position changes when a row is reused.
			if (convertView == null) {
				h = new LoginItemHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.loginmodel_item,
						parent, false);
				h.textView = (TextView) convertView.findViewById(R.id.tv);
				h.clearButton = (ImageButton) convertView
						.findViewById(R.id.btn_clear);
				convertView.setTag(h);
			} else {
				h = (LoginItemHolder) convertView.getTag();
			}
			h.textView.setText(items.get(position).username);
			h.textView.setOnClickListener(new LoginItemClickListener(position));
			h.clearButton
					.setOnClickListener(new com.fw.gps.tracker.activity.LoginItemDeleteClickListener(
							this, position));
			return convertView;
		}

		class LoginItemHolder {
			TextView textView;
			ImageButton clearButton;
		}

		class LoginItemClickListener implements View.OnClickListener {
			private int position;

			LoginItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Picking a saved entry fills in both the name and the password, closes the
				// dropdown and hides the keyboard.
				userNameInput.setText(items.get(position).username);
				passwordInput.setText(items.get(position).password);
				userNameInput.dismissDropDown();
				InputMethodManager imm = (InputMethodManager) Login.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0); // 强制隐藏键盘
			}

		}

		/**
		 * Removes a saved login from both the store and the current tab's list. Tab 1 is the
		 * user-name list and any other tab is the plate list. The store deletes by user name, so
		 * entries that share a name with this one are matched as well.
		 */
		class LoginItemDeleteClickListener implements View.OnClickListener {
			private int position;

			LoginItemDeleteClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				savedLoginStore.deleteLogin(items.get(position).username);
				switch (tabHost.getCurrentTab()) {
				case 1:
					userLogins.remove(position);
					setItems(userLogins);
					break;
				default:
					plateLogins.remove(position);
					setItems(plateLogins);
					break;
				}
			}
		}

	}

	private Handler loginHandler = new LoginShowProgressHandler(this);

	private Handler deviceListHandler = new LoginDismissProgressHandler(this);

	/**
	 * Both dialog buttons are handled by separate listener classes that are given this activity.
	 */
	protected void showExitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.sure_to_exit);
		builder.setTitle(R.string.notice);
		builder.setPositiveButton(R.string.confirm,
				new LoginExitListener(this));
		builder.setNegativeButton(R.string.cancel,
				new LoginDismissListener(this));
		builder.create().show();
	}

	private Handler versionCheckHandler = new LoginToastHandler(this);

	/**
	 * Switching tabs swaps the hint and the dropdown list and clears both fields, so a name typed
	 * for one login type does not carry over to the other.
	 */
	class CustomTabChangeListener implements OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			if (tabId.equals(userTabTag)) {
				userNameInput.setHint(R.string.username);
				loginAdapter.setItems(userLogins);
			} else {
				userNameInput.setHint(R.string.plate);
				loginAdapter.setItems(plateLogins);
			}
			userNameInput.setText("");
			passwordInput.setText("");
		}
	}

	/**
	 * Request code 0 is the login reply and 1 is the device list reply. A JSON error in either is
	 * only printed, which leaves the screen open with no toast.
	 */
	@Override
	public void onResult(String methodName, int requestCode, String result) {
		try {
			if (requestCode == 0) {
				response = new JSONObject(result);
				// A state of 0 means success. Remembered credentials are saved, otherwise they are
				// cleared. The logged-in flag follows the remember checkbox.
				if (response.getInt("state") == 0) {
					if (rememberCheckBox.isChecked()) {
						AppSettings.getInstance(this).setUsername(
								userNameInput.getText().toString());
						AppSettings.getInstance(this).setPassword(
								passwordInput.getText().toString());
					} else {
						AppSettings.getInstance(this).setUsername("");
						AppSettings.getInstance(this).setPassword("");
					}
					AppSettings.getInstance(this).setAutoLogin(autoLoginCheckBox.isChecked());
					AppSettings.getInstance(this).setLoggedIn(rememberCheckBox.isChecked());
					if (rememberCheckBox.isChecked()) {

						// A tab keeps at most five stored logins: when the list already holds
						// five, its first entry is deleted from the store before the new one is
						// saved.
						if (tabHost.getCurrentTab() == 1) {
							if (userLogins.size() == 5) {
								savedLoginStore
										.deleteLogin(userLogins.get(0).username);
							}
						} else {
							if (plateLogins.size() == 5) {
								savedLoginStore
										.deleteLogin(plateLogins.get(0).username);
							}
						}
						SavedLogin savedLogin = new SavedLogin();
						savedLogin.username = userNameInput.getText()
								.toString();
						savedLogin.password = passwordInput.getText()
								.toString();
						// The tab index is stored as the login type, so plate logins are saved as
						// "0" and user logins as "1". This matches the split done in onCreate.
						savedLogin.loginType = String.valueOf(tabHost
								.getCurrentTab());
						savedLoginStore.saveLogin(savedLogin);
					}
					String currentVersion = getAppVersionName();
					// the field keeps the user or device info for the dialog listeners
					if (tabHost.getCurrentTab() == 1) {
						AppSettings.getInstance(this).setLoginType(0);
						response = new JSONObject(response.getString("userInfo"));
					} else {
						AppSettings.getInstance(this).setLoginType(1);
						response = new JSONObject(response.getString("deviceInfo"));
					}

					// Versions are compared as decimal numbers: a server "2.1" against an
					// installed "2.0" shows the update dialog. If the version name is missing,
					// this check is skipped and login goes on.
					if (currentVersion != null
							&& Double.parseDouble(response.getString("version")) > Double
									.parseDouble(currentVersion)) {
						final String url = response.getString("url");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(R.string.find_new_version);
						builder.setTitle(R.string.notice);
						builder.setPositiveButton(
								R.string.confirm,
								new LoginConfirmListener(this, url));
						builder.setNegativeButton(R.string.cancel,
								new LoginRetryListener(this));
						builder.create().show();
					} else {
						handleLoginInfo(response);
					}
				} else {
					// A failed login turns off auto-login, so the next start does not send the
					// same bad credentials again.
					if (tabHost.getCurrentTab() == 1) {
						Toast.makeText(Login.this,
								R.string.username_or_password_error, Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(Login.this,
								R.string.plate_or_password_error, Toast.LENGTH_LONG).show();
					}
					AppSettings.getInstance(this).setAutoLogin(false);
				}
			} else if (requestCode == 1) {
				response = new JSONObject(result);
				int responseState = response.getInt("state");
				if (responseState == 0) {
					((Application) this.getApplication()).saveDevices(
							response.getJSONArray("arr"), result);

					// The previously selected device is kept only if its id is still in the new
					// list. The id is reset to 0 first, and the loop sets it back only when it
					// finds a match.
					int deviceId = AppSettings.getInstance(Login.this)
							.getDeviceId();
					AppSettings.getInstance(Login.this).setDeviceId(0);
					for (int i = 0; i < Application.getDevices().length(); i++) {
						JSONObject jsonOjectTemp = Application.getDevices()
								.getJSONObject(i);
						if (deviceId != jsonOjectTemp.getInt("id")) {
							continue;
						}
						AppSettings.getInstance(Login.this).setDeviceId(
								jsonOjectTemp.getInt("id"));
						AppSettings.getInstance(Login.this).setDeviceName(
								jsonOjectTemp.getString("name"));
						AppSettings.getInstance(Login.this).setDeviceModel(
								jsonOjectTemp.getInt("model"));
						AppSettings.getInstance(Login.this).setSendCommand(
								jsonOjectTemp.getString("sendCommand"));
						AppSettings.getInstance(Login.this).setShowDw(
								jsonOjectTemp.getString("showDw"));
						break;
					}
					// If no match was found, the first device in the list becomes the current one.
					// If the list is empty, the id stays 0.
					if (AppSettings.getInstance(Login.this).getDeviceId() == 0
							&& Application.getDevices().length() > 0) {
						JSONObject jsonOjectTemp = Application.getDevices()
								.getJSONObject(0);
						AppSettings.getInstance(Login.this).setDeviceId(
								jsonOjectTemp.getInt("id"));
						AppSettings.getInstance(Login.this).setDeviceName(
								jsonOjectTemp.getString("name"));
						AppSettings.getInstance(Login.this).setDeviceModel(
								jsonOjectTemp.getInt("model"));
						AppSettings.getInstance(Login.this).setSendCommand(
								jsonOjectTemp.getString("sendCommand"));
						AppSettings.getInstance(Login.this).setShowDw(
								jsonOjectTemp.getString("showDw"));
					}
					startActivity(new Intent(Login.this, Main.class));
					this.finish();
				} else if (responseState == 2002) {
					Toast.makeText(Login.this, R.string.nodevice, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Login.this, R.string.getdataerror, Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the userInfo or deviceInfo object of a successful login. The alarm settings are
	 * parsed in their own try, so a JSON error there does not stop the navigation step below.
	 */
	final void handleLoginInfo(JSONObject response) {
		try {
			String warnStr = response.getString("warnStr");
			// warnStr must hold at least 13 dash-separated integers. An empty value is replaced by
			// a default that turns alarm, sound and vibration off.
			if (warnStr == null || warnStr.length() == 0) {
				warnStr = "0-0-0-1-1-1-1-1-1-1-1-1-1";
			}
			String[] flags = warnStr.split("-");
			AppSettings.getInstance(this).setAlarmEnabled(
					Integer.parseInt(flags[0]) == 1);
			AppSettings.getInstance(this).setSoundEnabled(
					Integer.parseInt(flags[1]) == 1);
			AppSettings.getInstance(this).setVibrationEnabled(
					Integer.parseInt(flags[2]) == 1);
			// warnFlags is built from fields 10, 4, 11 and 12 in that order, each inverted: a 1
			// becomes "0". The default string therefore gives "0000".
			String warnFlags = (Integer.parseInt(flags[10]) == 1 ? "0" : "1")
					+ (Integer.parseInt(flags[4]) == 1 ? "0" : "1")
					+ (Integer.parseInt(flags[11]) == 1 ? "0" : "1")
					+ (Integer.parseInt(flags[12]) == 1 ? "0" : "1");
			AppSettings.getInstance(Login.this).setWarnFlags(warnFlags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (tabHost.getCurrentTab() == 1) {
				int userId = response.getInt("userID");
				// A different user id clears the stored device, so the device-list step does not
				// keep another account's selection.
				if (AppSettings.getInstance(Login.this).getUserId() != userId) {
					AppSettings.getInstance(Login.this).setDeviceId(0);
					AppSettings.getInstance(Login.this).setDeviceName(null);
				}
				AppSettings.getInstance(Login.this).setUserId(userId);
				AppSettings.getInstance(Login.this).setTimeZone(
						response.getString("timeZone"));

				// Request code 1 sends the reply to the device-list branch of onResult. A page
				// size of 10000 with page 1 asks for all devices in one call.
				WebServiceClient wsl = new WebServiceClient(this, 1,
						(String) this.getResources().getText(R.string.loading),
						"GetDeviceList", true);

				HashMap<String, Object> m = new HashMap<String, Object>();
				m.put("ID", AppSettings.getInstance(this).getUserId());
				m.put("PageNo", 1);
				m.put("PageCount", 10000);
				m.put("TypeID", 0);
				m.put("IsAll", true);
				m.put("Language", this.getResources().getConfiguration().locale
						.getLanguage());
				wsl.addListener(this);
				wsl.postAsync(m);
			} else {
				// A plate login names its device directly, so no device list is fetched. The user
				// id is set to 0 and Home opens at once.
				int deviceId = response.getInt("deviceID");
				AppSettings.getInstance(Login.this).setDeviceId(deviceId);
				AppSettings.getInstance(Login.this).setDeviceName(
						response.getString("deviceName"));
				AppSettings.getInstance(Login.this).setDeviceModel(
						response.getInt("model"));
				AppSettings.getInstance(Login.this).setUserId(0);
				AppSettings.getInstance(Login.this).setTimeZone(
						response.getString("timeZone"));
				AppSettings.getInstance(Login.this).setShowDw(
						response.getString("showDw"));
				startActivity(new Intent(Login.this, Home.class));
				this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when Google Play services reports SUCCESS. onClick uses this to choose the
	 * map config for map type 1.
	 */
	public boolean isGooglePlayAvailable() {
		int isAvailable = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (isAvailable != ConnectionResult.SUCCESS) {
			return false;
		} else {

			return true;
		}
	}

	/**
	 * Returns null if the package lookup throws, and onResult then skips the version check.
	 */
	public String getAppVersionName() {
		String versionName = null;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, the keyboard is hidden if the touch lands outside the focused
		// EditText, and the event is then dispatched as usual. The check is only made on
		// touch-down.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go straight to the window and fall back to onTouchEvent if the window does
		// not handle them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns false when nothing has focus or the focused view is not an EditText, so only a
	 * focused text field can trigger hiding the keyboard.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
		boolean isOutsie = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The bounds come from the view's position in the window with strict inequalities, so
			// a touch exactly on an edge counts as outside.
			if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom)) {
				isOutsie = true;
			}
		}
		return isOutsie;
	}
}
