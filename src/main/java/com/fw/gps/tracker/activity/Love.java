/*
 * Lets the user set a flower count from zero to five for the selected device, using five
 * checkboxes that fill up like a rating. On creation it asks the web service for the device's
 * current settings (task 0) and shows the stored count. A task 1 reply is the outcome of sending a
 * command. It is either an error code or a command id. After an id, the screen starts a 50-second
 * timeout and posts to queryHandler. Each task 2 reply then decides whether to post again or end
 * the wait through finishHandler.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;
import com.fw.gps.util.WebServiceClient.ResultListener;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onResult callback takes the replies for all three task ids, and one onClick takes clicks
 * from all five checkboxes.
 */
public class Love extends Activity implements OnClickListener, ResultListener {
	
	CheckBox flower1Box;
	CheckBox flower2Box;
	CheckBox flower3Box;
	CheckBox flower4Box;
	CheckBox flower5Box;
	
	/**
	 * Number of checked boxes, from 0 to 5 when set by clicks. Box k is checked exactly when this
	 * is at least k. A value read from the server is used as it is.
	 */
	int selectedFlowerCount;
	
	private Handler startHandler = new LoveStartHandler(this);
	
	/**
	 * Id of the command returned by a successful send, kept for the response queries that follow.
	 */
	int commandId;
	
	/**
	 * Receives a string resource id as the message code, naming the final outcome: success,
	 * timeout, no result or data error.
	 */
	Handler finishHandler = new LoveFinishHandler(this);
	
	private Handler queryHandler = new LoveQueryHandler(this);
	
	/**
	 * Counts response queries for the current command. It starts at 1 with the first query and
	 * allows at most three posts to queryHandler.
	 */
	private int retryCount;
	
	/**
	 * Holds at most one pending 50-second timeout. It is replaced for each new command and
	 * cancelled once a final outcome is reached.
	 */
	Timer refreshTimer;
	
	Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.love);
		
		this.findViewById(R.id.button_back).setOnClickListener(new LoveBackClickListener(this));
		
		flower1Box = (CheckBox) findViewById(R.id.checkBox_Flower1);
		flower2Box = (CheckBox) findViewById(R.id.checkBox_Flower2);
		flower3Box = (CheckBox) findViewById(R.id.checkBox_Flower3);
		flower4Box = (CheckBox) findViewById(R.id.checkBox_Flower4);
		flower5Box = (CheckBox) findViewById(R.id.checkBox_Flower5);
		
		// Each tag is the box's position, 1 to 5, read back in onClick as the count that box
		// stands for.
		flower1Box.setTag(1);
		flower1Box.setOnClickListener(this);
		flower2Box.setTag(2);
		flower2Box.setOnClickListener(this);
		flower3Box.setTag(3);
		flower3Box.setOnClickListener(this);
		flower4Box.setTag(4);
		flower4Box.setOnClickListener(this);
		flower5Box.setTag(5);
		flower5Box.setOnClickListener(this);
		
		this.findViewById(R.id.button_confirm).setOnClickListener(new LoveConfirmClickListener(this));
		
		// 获取设备查看设置状态
		requestDeviceSetInfo();
	}

	@Override
	protected void onDestroy() {
		// a command still waited for is not timed out on a screen that is gone
		if (refreshTimer != null)
			refreshTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// By the time this runs, the box has already toggled. Checking box n sets the count to n.
		// Unchecking a lower box cuts the count to that box, which refreshCheckBoxes then
		// re-checks: with 4 checked, unchecking box 2 leaves boxes 1 and 2 checked. Unchecking the
		// top box lowers the count by one, so 4 becomes 3.
		CheckBox c = (CheckBox) v;
		if (c.isChecked()) {
			selectedFlowerCount = Integer.parseInt(c.getTag().toString());
		} else {
			if (Integer.parseInt(c.getTag().toString()) < selectedFlowerCount) {
				selectedFlowerCount = Integer.parseInt(c.getTag().toString());
			} else {
				selectedFlowerCount --;
			}
		}
		refreshCheckBoxes();
	}
	
	/**
	 * Makes the boxes match selectedFlowerCount. A count above 5 checks all five, and 0 or less
	 * clears them all.
	 */
	private void refreshCheckBoxes() {
		if (selectedFlowerCount >= 1) {
			flower1Box.setChecked(true);
		} else {
			flower1Box.setChecked(false);
		}
		if (selectedFlowerCount >= 2) {
			flower2Box.setChecked(true);
		} else {
			flower2Box.setChecked(false);
		}
		if (selectedFlowerCount >= 3) {
			flower3Box.setChecked(true);
		} else {
			flower3Box.setChecked(false);
		}
		if (selectedFlowerCount >= 4) {
			flower4Box.setChecked(true);
		} else {
			flower4Box.setChecked(false);
		}
		if (selectedFlowerCount >= 5) {
			flower5Box.setChecked(true);
		} else {
			flower5Box.setChecked(false);
		}
	}
	
	private void requestDeviceSetInfo() {
		// Task id 0 sends the reply to the settings branch of onResult.
		WebServiceClient wsc = new WebServiceClient(this, 0, false, "GetDeviceSetInfo");
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
		wsc.addListener(this);
		wsc.postAsync(parameters);
	}
	
	@Override
	public void onResult(String method, int taskId, String data) {
		// Settings reply: a state other than 0 leaves the boxes as they are.
		if (taskId == 0) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				int state = jsonObject.getInt("state");
				if (state == 0) {
					// An empty flower value keeps the current count, which is 0 on first load.
					if (jsonObject.getString("flower").length() > 0) {
						selectedFlowerCount = Integer.parseInt(jsonObject.getString("flower"));
					}
					refreshCheckBoxes();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (taskId == 1) {
			// 发送指令结果
			if (data.equals("-1")) {
				Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			} else if (data.equals("-2")) {
				Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
			} else if (data.equals("-3")) {
				Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			} else if (data.equals("-4")) {
				Toast.makeText(this, R.string.command_invalid, Toast.LENGTH_LONG).show();
			} else if (data.equals("-5")) {
				Toast.makeText(this, R.string.commandsave, Toast.LENGTH_LONG).show();
			} else {
				// 指令已发出，在以条件中查询是否响应
				startHandler.sendEmptyMessage(0);
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer.purge();
				}
				refreshTimer = new Timer();
				refreshTimer.schedule(new LoveTimeoutTask(this), 50000L);  // 指令响应超时
				// The first query counts as try 1.
				retryCount = 1;
				commandId = Integer.parseInt(data);
				queryHandler.sendEmptyMessage(0);
			}
		} else if (taskId == 2) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				int state = jsonObject.getInt("state");
				if (state == 0) {
					if (jsonObject.getInt("isResponse") == 0) {
						// Not answered yet. The post-increment compares the old value, so with
						// retryCount at 1 or 2 the query is posted again after a 5-second pause.
						// The third unanswered reply ends in a timeout.
						if (retryCount++ < 3) {
							try {
								Thread.sleep(5000L);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
							queryHandler.sendEmptyMessage(0);
						} else {
							if (refreshTimer != null) {
								refreshTimer.cancel();
								refreshTimer.purge();
							}
							finishHandler.sendEmptyMessage(R.string.commandsendtimeout);
						}
					} else {
						// The device answered, so the pending timeout task is stopped before
						// success is reported.
						if (refreshTimer != null) {
							refreshTimer.cancel();
							refreshTimer.purge();
						}
						finishHandler.sendEmptyMessage(R.string.commandsendsuccess);
					}
				} else if (state == 2002) {
					if (refreshTimer != null) {
						refreshTimer.cancel();
						refreshTimer.purge();
					}
					finishHandler.sendEmptyMessage(R.string.no_result);
				} else {
					if (refreshTimer != null) {
						refreshTimer.cancel();
						refreshTimer.purge();
					}
					finishHandler.sendEmptyMessage(R.string.getdataerror);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds, but does not show, a loading dialog with an animated image and the given message. It
	 * is not cancelable, so the back key cannot close it and whoever shows it must dismiss it.
	 */
	public static Dialog createProgressDialog(Context context, String message) {
		View v = LayoutInflater.from(context).inflate(R.layout.progressdialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView progressImageView = (ImageView) v.findViewById(R.id.img);
		Animation progressAnimation = AnimationUtils.loadAnimation(context, R.anim.progressdialog);
		progressImageView.startAnimation(progressAnimation);
		TextView messageTextView = (TextView) v.findViewById(R.id.tipTextView);
		messageTextView.setText(message);
		Dialog progressDialog = new Dialog(context, R.style.loading_dialog);
		progressDialog.setCancelable(false);
		// Only the inner dialog_view layout becomes the content, stretched to fill the dialog.
		progressDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return progressDialog;
	}
	
}
