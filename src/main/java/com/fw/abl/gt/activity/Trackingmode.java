/*
 * Shows a device's tracking mode and lets the user pick a new one, sending it to the server. On
 * creation it asks for the device's settings (request code 0), and onResult passes the returned
 * "type,seconds" string to applyWorkModel, which ticks the matching boxes; the isEnable flag sets
 * up the wakeup button. The boxes form two groups, always-online (type 0) and long-standby (type
 * 1), and their listeners keep at most one interval ticked per group while storing its seconds in
 * intervalSeconds. The save button reads that shared field or a custom minutes field, checks its
 * range, and sends a WORKMODEL (or, for model 175, UPLOAD) command with request code 1. The wakeup
 * button sends an SMS request with code 12.
 */
package com.fw.abl.gt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.ServerRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Trackingmode extends Activity implements
		ServerRequest.ResponseCallback {

	/**
	 * The first three boxes choose the mode, and the rest are interval choices: the 1/10/60
	 * minute, power-saving and custom boxes belong to always-online, and the 30 minute, 1 hour,
	 * 180 minute and custom2 boxes belong to long-standby.
	 */
	private CheckBox alwaysOnlineCheck, longStandbyCheck, powerSavingCheck,
					gps1MinCheck, gps10MinCheck, gps60MinCheck, customerCheck,
					gps30MinCheck, gps1HourCheck, gps180MinCheck, customer2Check;
	private EditText customerEdit, customerEdit2;
	/**
	 * Comes from the "MODEL" intent extra and defaults to 0 when it is absent, which falls into
	 * the last layout branch. It also selects UPLOAD or WORKMODEL and the range limits in the save
	 * handler, and enables the uploadTime override in onResult.
	 */
	private int model;
	
	private TextView dialogText;
	private LinearLayout alwaysOnlineLayout, longStandbyLayout, model173Layout, model170Layout, model168Layout;
	private RelativeLayout alwaysOnlineRow, longStandbyRow, powerSavingRow,
				gps1MinRow, gps10MinRow, gps60MinRow, customerRow;
	/**
	 * intervalSeconds is shared state: the interval listeners write it, applyWorkModel loads it
	 * from the server, and the save handler sends it for the preset boxes, so it always holds
	 * seconds.
	 */
	private int workModelType, intervalSeconds;
	private Button saveButton, wakeupButton;
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trackingmode);
		
		// Sends request code 0; its reply is handled by the first branch of onResult, which fills
		// the check boxes and the wakeup button.
		requestDeviceInfo();
		
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		alwaysOnlineLayout = (LinearLayout) findViewById(R.id.ll_alwaysonline);
		customerEdit = (EditText) findViewById(R.id.editText_customer);
		customerEdit2 = (EditText) findViewById(R.id.editText_customer2);
		longStandbyLayout = (LinearLayout) findViewById(R.id.ll_longstandby);
		alwaysOnlineCheck = (CheckBox) findViewById(R.id.cb_alwaysonline);
		longStandbyCheck = (CheckBox) findViewById(R.id.cb_longstandby);
		powerSavingCheck = (CheckBox) findViewById(R.id.cb_powersaving);
		gps1MinCheck = (CheckBox) findViewById(R.id.cb_gps_1min);
		gps10MinCheck = (CheckBox) findViewById(R.id.cb_gps_10min);
		gps60MinCheck = (CheckBox) findViewById(R.id.cb_gps_60min);
		customerCheck = (CheckBox) findViewById(R.id.cb_customer);
		gps30MinCheck = (CheckBox) findViewById(R.id.cb_gps_30);
		gps1HourCheck = (CheckBox) findViewById(R.id.cb_gps_1h);
		gps180MinCheck = (CheckBox) findViewById(R.id.cb_gps_180);
		customer2Check = (CheckBox) findViewById(R.id.cb_customer2);
		longStandbyRow = (RelativeLayout) findViewById(R.id.rl_longstandby);
		alwaysOnlineRow = (RelativeLayout) findViewById(R.id.rl_alwaysonline);
		titleText = (TextView) findViewById(R.id.textView_Title);
		powerSavingRow = (RelativeLayout) findViewById(R.id.rl_powersaving);
		gps1MinRow = (RelativeLayout) findViewById(R.id.rl_gps_1min);
		gps10MinRow = (RelativeLayout) findViewById(R.id.rl_gps_10min);
		gps60MinRow = (RelativeLayout) findViewById(R.id.rl_gps_60min);
		customerRow = (RelativeLayout) findViewById(R.id.rl_customer);
		model173Layout = (LinearLayout) findViewById(R.id.ll_172);
		model170Layout = (LinearLayout) findViewById(R.id.ll_170);
		model168Layout = (LinearLayout) findViewById(R.id.ll_168);
		
		// A missing extra gives 0, which matches no listed model and takes the else branch with
		// both mode rows visible.
		model = getIntent().getIntExtra("MODEL", 0);
		
		// For 173 and 175 the mode rows are hidden, so the user cannot tick a mode here; only
		// applyWorkModel can tick one, and the save handler needs a ticked mode.
		if(model == 173) {
			model173Layout.setVisibility(View.VISIBLE);
			longStandbyRow.setVisibility(View.GONE);
			alwaysOnlineRow.setVisibility(View.GONE);
			model170Layout.setVisibility(View.GONE);
			model168Layout.setVisibility(View.GONE);
			titleText.setText(R.string.trackingmode1);
		}else if(model == 161 || model == 160 || model == 167 || model == 168 || model == 174) {
			model170Layout.setVisibility(View.GONE);
			model173Layout.setVisibility(View.GONE);
			longStandbyRow.setVisibility(View.GONE);
			alwaysOnlineRow.setVisibility(View.GONE);
			titleText.setText(R.string.trajectory_tracking_model);
		}else if(model == 175) {
			model173Layout.setVisibility(View.VISIBLE);
			model170Layout.setVisibility(View.GONE);
			model168Layout.setVisibility(View.GONE);
			longStandbyRow.setVisibility(View.GONE);
			alwaysOnlineRow.setVisibility(View.GONE);
			titleText.setText(R.string.trackingmode);
			customerEdit.setHint(R.string.gps_customer_location);
			powerSavingCheck.setText(R.string.gps_0S_location);
			gps1MinCheck.setText(R.string.gps_60S_location);
			gps10MinCheck.setText(R.string.gps_600S_location);
			gps60MinCheck.setText(R.string.gps_3600S_location);
			
		} else {
			model173Layout.setVisibility(View.VISIBLE);
			model170Layout.setVisibility(View.GONE);
			model168Layout.setVisibility(View.GONE);
			longStandbyRow.setVisibility(View.VISIBLE);
			alwaysOnlineRow.setVisibility(View.VISIBLE);
			titleText.setText(R.string.trackingmode);
		}
		
		// Ticking always-online clears the whole long-standby group and swaps the panels.
		// Unticking only hides the panel, so its interval boxes keep their state.
		alwaysOnlineCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(alwaysOnlineCheck.isChecked()) {
					longStandbyCheck.setChecked(false);
					gps1HourCheck.setChecked(false);
					gps180MinCheck.setChecked(false);
					customer2Check.setChecked(false);
					gps30MinCheck.setChecked(false);
					findViewById(R.id.ll_alwaysonline).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_longstandby).setVisibility(View.GONE);
					
				} else {
					findViewById(R.id.ll_alwaysonline).setVisibility(View.GONE);
				}
			}
		});
		
		// A click opens this confirmation dialog whether the box was just ticked or unticked, and
		// the box has already flipped by the time the dialog appears, so both buttons read its new
		// state.
		longStandbyCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout dialogLayout = new LinearLayout(Trackingmode.this);
				dialogLayout.setOrientation(LinearLayout.VERTICAL);
				dialogText = new TextView(Trackingmode.this);
				dialogText.setText(R.string.longstandby_ps);
				dialogText.setTextSize(12);
				dialogText.setTextColor(Color.RED);
				RelativeLayout.LayoutParams textParam;
				textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParam.addRule(RelativeLayout.CENTER_VERTICAL, 1);
				textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				textParam.setMargins(30, 0, 30, 0);
				dialogLayout.addView(dialogText, textParam);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Trackingmode.this);
				builder.setTitle(R.string.longstandby)
						.setView(dialogLayout)
						.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							
							// Cancel keeps exactly one mode. If always-online is ticked, the
							// long-standby choice is cleared; otherwise long-standby is unticked
							// and always-online is ticked back with its panel shown.
							public void onClick(DialogInterface dialog, int which) {
								if(alwaysOnlineCheck.isChecked()) {
									longStandbyCheck.setChecked(false);
									gps1HourCheck.setChecked(false);
									gps180MinCheck.setChecked(false);
									customer2Check.setChecked(false);
									gps30MinCheck.setChecked(false);
									findViewById(R.id.ll_alwaysonline).setVisibility(View.VISIBLE);
									findViewById(R.id.ll_longstandby).setVisibility(View.GONE);
									
								} else {
									longStandbyCheck.setChecked(false);
									alwaysOnlineCheck.setChecked(true);
									findViewById(R.id.ll_alwaysonline).setVisibility(View.VISIBLE);
									findViewById(R.id.ll_longstandby).setVisibility(View.GONE);
								}
							}
						})
						.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
							
							// Confirm clears the always-online group only when long-standby ended
							// up ticked. Confirming after an untick just hides the long-standby
							// panel.
							public void onClick(DialogInterface dialog, int which) {
								if(longStandbyCheck.isChecked()) {
									alwaysOnlineCheck.setChecked(false);
									gps1MinCheck.setChecked(false);
									gps10MinCheck.setChecked(false);
									gps60MinCheck.setChecked(false);
									customerCheck.setChecked(false);
									powerSavingCheck.setChecked(false);
									findViewById(R.id.ll_alwaysonline).setVisibility(View.GONE);
									findViewById(R.id.ll_longstandby).setVisibility(View.VISIBLE);
									
								} else {
									findViewById(R.id.ll_longstandby).setVisibility(View.GONE);
								}
							}
						});
				// The dialog from create() is discarded; show() builds and shows its own dialog.
				builder.create();
				builder.show();
			}
		});
		
		// Power saving stands for an interval of 0 seconds, so both branches set 0.
		powerSavingCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(powerSavingCheck.isChecked()) {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(false);
					intervalSeconds = 0;
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		// Each preset listener follows the same pattern: a tick clears the other boxes of its
		// group and stores its seconds (here 60), and an untick resets the interval to 0.
		gps1MinCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(gps1MinCheck.isChecked()) {
					powerSavingCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(false);
					intervalSeconds = 60;
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		gps10MinCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(gps10MinCheck.isChecked()) {
					gps1MinCheck.setChecked(false);
					powerSavingCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(false);
					intervalSeconds = 600;
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		gps60MinCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(gps60MinCheck.isChecked()) {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					powerSavingCheck.setChecked(false);
					customerCheck.setChecked(false);
					// 60 * 60 = 3600 seconds.
					intervalSeconds = 60 * 60;
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		// The custom box does not set intervalSeconds; the save handler parses the minutes typed
		// in customerEdit instead.
		customerCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(customerCheck.isChecked()) {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					powerSavingCheck.setChecked(false);
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		// The long-standby presets store 60 * 30 = 1800, 60 * 60 = 3600 and 60 * 180 = 10800
		// seconds.
		gps30MinCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(gps30MinCheck.isChecked()) {
					gps1HourCheck.setChecked(false);
					gps180MinCheck.setChecked(false);
					customer2Check.setChecked(false);
					intervalSeconds = 60 * 30;    //设置为30min
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		gps1HourCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(gps1HourCheck.isChecked()) {
					gps30MinCheck.setChecked(false);
					gps180MinCheck.setChecked(false);
					customer2Check.setChecked(false);
					intervalSeconds = 60 * 60;    //设置为1hour
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		gps180MinCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(gps180MinCheck.isChecked()) {
					gps30MinCheck.setChecked(false);
					gps1HourCheck.setChecked(false);
					customer2Check.setChecked(false);
					intervalSeconds = 60 * 180;    //设置为180min
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		customer2Check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(customer2Check.isChecked()) {
					gps30MinCheck.setChecked(false);
					gps1HourCheck.setChecked(false);
					gps180MinCheck.setChecked(false);
					
				} else {
					intervalSeconds = 0;
				}
			}
		});
		
		saveButton = (Button) findViewById(R.id.button_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The mode boxes are checked in order, so always-online wins if both are ticked.
				// With no mode ticked, the last toast is shown and nothing is sent.
				if(alwaysOnlineCheck.isChecked()) {
					if(customerCheck.isChecked()) {
						if(customerEdit != null && customerEdit.getText().toString().length() > 0) {
							try {
								// The field holds minutes; for example "15" gives 900 seconds.
								// Text that is not a number gives 0, which fails the range check
								// below and shows the wrongmode toast.
								intervalSeconds = (Integer.parseInt(customerEdit.getText().toString())) * 60;
							} catch (NumberFormatException e) {
								intervalSeconds = 0;
							}
							if(model == 175) {
								// Model 175 accepts 60 to 86400 seconds (1 minute to 24 hours);
								// other models accept 60 to 43200 (12 hours). For example, 900 is
								// sent as "900" or "0,900".
								if(intervalSeconds <= 60 * 60 * 24 && intervalSeconds >= 60) {
									sendCommand("UPLOAD", String.valueOf(intervalSeconds), 1);
								} else {
									Toast.makeText(Trackingmode.this, R.string.wrongmode, Toast.LENGTH_LONG).show();
								}
							}else {
								if(intervalSeconds <= 60 * 60 * 12 && intervalSeconds >= 60) {
									sendCommand("WORKMODEL", "0," + intervalSeconds, 1);
								} else {
									Toast.makeText(Trackingmode.this, R.string.wrongmode, Toast.LENGTH_LONG).show();
								}
							}
							
						} else {
							Toast.makeText(Trackingmode.this, R.string.wrongmode, Toast.LENGTH_LONG).show();
						}
						
					} else if(gps1MinCheck.isChecked() || gps10MinCheck.isChecked() 
							|| gps60MinCheck.isChecked() || powerSavingCheck.isChecked()) {
						// The preset boxes send whatever intervalSeconds holds, as set by their
						// listener or loaded by applyWorkModel; power saving sends 0.
						if(model == 175) {
							sendCommand("UPLOAD", String.valueOf(intervalSeconds), 1);
						} else {
							sendCommand("WORKMODEL", "0," + intervalSeconds, 1);
						}
						
					} else {
						Toast.makeText(Trackingmode.this, R.string.inttrackingmode, Toast.LENGTH_LONG).show();
					}
					
				} else if(longStandbyCheck.isChecked()) {
					if(customer2Check.isChecked()) {
						if(customerEdit2 != null && customerEdit2.getText().toString().length() > 0) {
							
							try {
								// For example, "45" gives 2700 seconds, which lies in the 1800 to
								// 54000 range (30 minutes to 15 hours) and is sent as "1,2700".
								intervalSeconds = (Integer.parseInt(customerEdit2.getText().toString())) * 60;
							} catch (NumberFormatException e) {
								intervalSeconds = 0;
							}
							if(intervalSeconds <= 60 * 60 * 15 && intervalSeconds >= 60 * 30) {
								sendCommand("WORKMODEL", "1," + intervalSeconds, 1);
								
							} else {
								Toast.makeText(Trackingmode.this, R.string.wrongmode, Toast.LENGTH_LONG).show();
							}
							
						} else {
							Toast.makeText(Trackingmode.this, R.string.wrongmode, Toast.LENGTH_LONG).show();
						}
						
					} else if(gps30MinCheck.isChecked() || gps1HourCheck.isChecked() 
							|| gps180MinCheck.isChecked()) {
						// Sends the preset stored by the long-standby listeners, for example
						// "1,10800" for the 180 minute box.
						sendCommand("WORKMODEL", "1," + intervalSeconds, 1);
						
					} else {
						Toast.makeText(Trackingmode.this, R.string.inttrackingmode, Toast.LENGTH_LONG).show();
					}
					
				} else {
					Toast.makeText(Trackingmode.this, R.string.inttrackingmode, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Expects workModel as at least two comma-separated integers, mode type then seconds;
	 * otherwise parsing or indexing throws. For example, "1,3600" ticks long-standby and the 1
	 * hour box, and "0,0" ticks always-online with power saving. Seconds that match no preset tick
	 * the custom box and fill its field with whole minutes, so "0,90" shows 1.
	 */
	private void applyWorkModel() {
		
		if(workModel != null && workModel.length() > 0) {
			String[] models = workModel.split(",");
			workModelType = Integer.parseInt(models[0]);
			intervalSeconds = Integer.parseInt(models[1]);
			if(workModelType == 1) {
				longStandbyCheck.setChecked(true);
				alwaysOnlineCheck.setChecked(false);
				gps1MinCheck.setChecked(false);
				gps10MinCheck.setChecked(false);
				gps60MinCheck.setChecked(false);
				customerCheck.setChecked(false);
				powerSavingCheck.setChecked(false);
				findViewById(R.id.ll_alwaysonline).setVisibility(View.GONE);
				findViewById(R.id.ll_longstandby).setVisibility(View.VISIBLE);
				if(intervalSeconds == 60 * 60) {
					gps1HourCheck.setChecked(true);
					gps180MinCheck.setChecked(false);
					customer2Check.setChecked(false);
					gps30MinCheck.setChecked(false);
					
				} else if(intervalSeconds == 60 * 30) {
					gps1HourCheck.setChecked(false);
					gps180MinCheck.setChecked(false);
					customer2Check.setChecked(false);
					gps30MinCheck.setChecked(true);
					
				} else if(intervalSeconds == 60 * 180) {
					gps1HourCheck.setChecked(false);
					gps180MinCheck.setChecked(true);
					customer2Check.setChecked(false);
					gps30MinCheck.setChecked(false);
					
				} else {
					gps1HourCheck.setChecked(false);
					gps180MinCheck.setChecked(false);
					customer2Check.setChecked(true);
					gps30MinCheck.setChecked(false);
					// Integer division drops leftover seconds, so for example 2730 shows as 45.
					customerEdit2.setText(String.valueOf(intervalSeconds / 60));
				}
				
			} else if(workModelType == 0) {
				longStandbyCheck.setChecked(false);
				alwaysOnlineCheck.setChecked(true);
				gps1HourCheck.setChecked(false);
				gps180MinCheck.setChecked(false);
				customer2Check.setChecked(false);
				gps30MinCheck.setChecked(false);
				findViewById(R.id.ll_longstandby).setVisibility(View.GONE);
				findViewById(R.id.ll_alwaysonline).setVisibility(View.VISIBLE);
				if(intervalSeconds == 0) {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(false);
					powerSavingCheck.setChecked(true);
					
				} else if(intervalSeconds == 60) {
					gps1MinCheck.setChecked(true);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(false);
					powerSavingCheck.setChecked(false);
					
				} else if(intervalSeconds == 600) {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(true);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(false);
					powerSavingCheck.setChecked(false);
					
				} else if(intervalSeconds == 60 * 60) {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(true);
					customerCheck.setChecked(false);
					powerSavingCheck.setChecked(false);
					
				} else {
					gps1MinCheck.setChecked(false);
					gps10MinCheck.setChecked(false);
					gps60MinCheck.setChecked(false);
					customerCheck.setChecked(true);
					powerSavingCheck.setChecked(false);
					customerEdit.setText(String.valueOf(intervalSeconds / 60));
				}
				
			} else {
				// Any type other than 0 or 1 unticks both modes and hides both panels. The
				// interval boxes are left as they were.
				longStandbyCheck.setChecked(false);
				alwaysOnlineCheck.setChecked(false);
				findViewById(R.id.ll_longstandby).setVisibility(View.GONE);
				findViewById(R.id.ll_alwaysonline).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Rebinds the wakeup button on each call. Only the value "1" makes it send the SMS request;
	 * any other value greys it and only shows a toast.
	 */
	private void updateWakeupButton() {
		if(enableState != null && enableState.length() > 0 && enableState.equals("1")) {
			wakeupButton = (Button) findViewById(R.id.ib_wakeup);
			wakeupButton.setBackgroundResource(R.drawable.login_button);
			wakeupButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendSms();
				}
			});
			
		} else {
			wakeupButton = (Button) findViewById(R.id.ib_wakeup);
			wakeupButton.setBackgroundResource(R.drawable.login_gray_button_normal);
			wakeupButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(Trackingmode.this, R.string.wakeup_ps, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * enableState holds the server's isEnable value, and workModel holds the "type,seconds" string
	 * that applyWorkModel reads.
	 */
	private String enableState;
	/**
	 * commandType keeps the name of the last command sent.
	 */
	private String workModel, commandType;
	
	/**
	 * Posts to SendCommandByAPP with an empty SN, Model 0 and the parameter under the key
	 * "Paramter". The request code (1 from the save handler) selects the reply branch in onResult.
	 */
	private void sendCommand(String commandType, String paramter, int requestCode) {
		this.commandType = commandType;
		ServerRequest request = new ServerRequest(this, requestCode, true, "SendCommandByAPP");

		HashMap<String, Object> vars = new HashMap<String, Object>();
		vars.put("SN", "");
		vars.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		vars.put("CommandType", commandType);
		vars.put("Model", 0);
		vars.put("Paramter", paramter);
		request.setCallback(this);
		request.execute(vars);
	}
	
	private void requestDeviceInfo() {
		// Request code 0 sends the reply to the branch of onResult that parses device settings.
		ServerRequest request = new ServerRequest(this, 0, getString(R.string.loading), "GetDeviceSetInfo");
		HashMap<String, Object> vars = new HashMap<String, Object>();
		vars.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		request.setCallback(this);
		request.execute(vars);
	}
	
	private void sendSms() {
		// Request code 12 sends the reply to the SMS branch of onResult.
		ServerRequest request = new ServerRequest(this, 12, getString(R.string.loading), "SendSMS");
		HashMap<String, Object> vars = new HashMap<String, Object>();
		vars.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		request.setCallback(this);
		request.execute(vars);
	}
	
	/**
	 * Replies are dispatched by the request code given when the request was built: 0 for settings,
	 * 1 for commands and 12 for the SMS wakeup.
	 */
	@Override
	public void onResult(String method, int requestCode, String response) {
		if(requestCode == 0) {
			try {
    			JSONObject object = new JSONObject(response);
    			// getString throws JSONException for a missing key, and the catch below then skips
    			// the remaining steps, including the isEnable handling.
    			if(object.getInt("state") == 0) {
    				if (object.getString("workModel").length() > 0) {
    					workModel = object.getString("workModel");
    					applyWorkModel();
    				}
    				// For model 175, uploadTime is rewritten as always-online "0,<uploadTime>" and
    				// applied after workModel, so it decides the final ticks.
    				if(model==175 && object.has("uploadTime") && object.getString("uploadTime").length() > 0){
    					
    					workModel = "0"+","+object.getString("uploadTime");
    					applyWorkModel();
    				}
    				
    				if (object.getString("isEnable").length() > 0) {
    					enableState = object.getString("isEnable");
    					updateWakeupButton();
    				}
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
			
		} else if(requestCode == 1) {
			// The codes "-1" to "-5" each show their own message and keep the screen open. Any
			// other reply counts as success: it shows the sending toast and closes the screen.
			if(response.equals("-1")) {
				Toast.makeText(Trackingmode.this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			} else if(response.equals("-2")) {
				Toast.makeText(Trackingmode.this, R.string.device_offline, Toast.LENGTH_LONG).show();
			} else if(response.equals("-3")) {
				Toast.makeText(Trackingmode.this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			} else if(response.equals("-4")) {
				Toast.makeText(Trackingmode.this, R.string.command_invalid, Toast.LENGTH_LONG).show();
			} else if(response.equals("-5")) {
				Toast.makeText(Trackingmode.this, R.string.commandsave, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Trackingmode.this, R.string.commandsending, Toast.LENGTH_LONG).show();
				finish();
			}
			
		} else if(requestCode == 12) {
			// Only the replies "1" and "0" show a message; any other reply is ignored.
			if(response.equals("1")) {
				Toast.makeText(Trackingmode.this, R.string.commandsave, Toast.LENGTH_LONG).show();
			} else if(response.equals("0")) {
				Toast.makeText(Trackingmode.this, R.string.Numofsimnotin, Toast.LENGTH_LONG).show();
			}
		}
	}
}
