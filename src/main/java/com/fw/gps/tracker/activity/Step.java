/*
 * Shows the tracker's step text and a pedometer on/off checkbox, and runs a device command through
 * send, polling and timeout. onCreate posts two requests. The device-info reply, code 0, sets the
 * checkbox from "pedo". The steps reply, code 100, fills the text. A code 1 reply either reverts
 * the checkbox with an error toast, or yields a command id. That id arms a 50-second
 * StepTimeoutTask and starts polling through sendHandler. Code 2 replies drive the polling until a
 * response, the retry limit or an error state. The fields timer, commandId, retryCount and
 * pedoValue carry this state between the replies and the helper objects built with this.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Step extends Activity implements WebServiceClient.ResultListener{
	/**
	 * Sent message 0 as soon as a code 1 reply yields a command id, before the timeout timer is
	 * armed.
	 */
	private Handler commandHandler = new StepTimerHandler(this);
	
	/**
	 * Sent message 0 when a code 2 reply reports state 2002 or any other non-zero state, after the
	 * timer is stopped.
	 */
	Handler resultHandler = new StepResultHandler(this);
	
	Dialog loadingDialog;
	
	CheckBox stepCheckBox;
	private TextView stepText;
	/**
	 * At most one pending timeout: onResult cancels and purges the old timer before scheduling a
	 * new one, and onDestroy cancels it.
	 */
	Timer timer;
	/**
	 * Id parsed from a code 1 reply that is none of "-1" to "-5".
	 */
	int commandId;
	private Handler sendHandler = new StepSendHandler(this);
	private Handler commandResultHandler = new StepCommandResultHandler(this);
	/**
	 * Set to 1 when a command id arrives and pre-incremented on each unanswered poll. Two
	 * isResponse 0 replies give 2, then 3, which is not under 3, so polling ends with
	 * commandResultHandler message 0.
	 */
	private int retryCount;
	/**
	 * Last pedometer state read from the server, 1 meaning on; failed sends put the checkbox back
	 * to it.
	 */
	int pedoValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.step);
		
		findViewById(R.id.button_back).setOnClickListener(new StepBackClickListener(this));
		
		stepCheckBox = (CheckBox) findViewById(R.id.checkBox_jbq);
        stepText = (TextView) findViewById(R.id.textView_step);
        
        stepCheckBox.setOnCheckedChangeListener(new StepCheckChangeListener(this));
		
		loadDeviceInfo();
		
		loadSteps();
	}

	@Override
	protected void onDestroy() {
		// a command still waited for is not timed out on a screen that is gone
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Tagged 100, so the reply lands in onResult's text branch, where the body is shown as-is.
	 */
	private void loadSteps() {
		WebServiceClient loadTask = new WebServiceClient(this,100, (String) getResources().getText(R.string.loading),"GetSteps");
		Map<String, Object> steps = new HashMap<String, Object>();
    	steps.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
    	steps.put("TimeZones",AppSettings.getInstance(this).getTimeZone());
    	loadTask.addListener(this);
    	loadTask.postAsync(steps);
	}

	/**
	 * Tagged 0, so the JSON reply lands in onResult's branch that reads "pedo".
	 */
	final void loadDeviceInfo(){
		WebServiceClient loadTask = new WebServiceClient(this,0, (String) getResources().getText(R.string.loading),"GetDeviceSetInfo");
		Map<String, Object> deviceID = new HashMap<String, Object>();
		deviceID.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
    	loadTask.addListener(this);
    	loadTask.postAsync(deviceID);
	}
	
	/**
	 * responseCode is chosen by the caller, and onResult's code 1 and code 2 branches decide how
	 * the reply is read.
	 */
	void sendCommand(String commandType,String parameter,int responseCode) {
		WebServiceClient commandTask = new WebServiceClient(this,responseCode,true,"SendCommandByAPP");
		Map<String, Object> command = new HashMap<String, Object>();
		command.put("SN", "");
		command.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		command.put("CommandType", commandType);
    	command.put("Model", 0);
    	command.put("Paramter", parameter);
    	commandTask.addListener(this);
    	commandTask.postAsync(command);
	}
	
	@Override
	public void onResult(String sender, int responseCode, String result) {
		if(responseCode == 0){
			try {
				JSONObject object = new JSONObject(result);
				int state = object.getInt("state");
				if(state == 0){
					String pedo = object.getString("pedo");
					// An empty "pedo" leaves both pedoValue and the checkbox unchanged.
					if(pedo.length() > 0){
						pedoValue = Integer.parseInt(pedo);
						
						stepCheckBox.setEnabled(false);
						// Only the value 1 checks the box; 0 or any other number unchecks it.
						stepCheckBox.setChecked(pedoValue == 1);
						stepCheckBox.setEnabled(true);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if(responseCode == 100){
			// A null or empty body keeps whatever text the view already shows.
			if(result != null && result.length() > 0){
				stepText.setText(result);
			}
		}else if(responseCode == 1){
			// Each negative code shows its own toast and resets the checkbox to pedoValue, so the
			// box shows the last server state rather than the state just toggled.
			if(result.equals("-1")){
				Toast.makeText(Step.this, R.string.device_notexist, Toast.LENGTH_LONG).show();

				stepCheckBox.setEnabled(false);
				stepCheckBox.setChecked(pedoValue == 1);
				stepCheckBox.setEnabled(true);
			}else if(result.equals("-2")){
				Toast.makeText(Step.this, R.string.device_offline, Toast.LENGTH_LONG).show();

				stepCheckBox.setEnabled(false);
				stepCheckBox.setChecked(pedoValue == 1);
				stepCheckBox.setEnabled(true);
			}else if(result.equals("-3")){
				Toast.makeText(Step.this, R.string.command_send_failed, Toast.LENGTH_LONG).show();

				stepCheckBox.setEnabled(false);
				stepCheckBox.setChecked(pedoValue == 1);
				stepCheckBox.setEnabled(true);
			}else if(result.equals("-4")){
				Toast.makeText(Step.this, R.string.command_invalid, Toast.LENGTH_LONG).show();

				stepCheckBox.setEnabled(false);
				stepCheckBox.setChecked(pedoValue == 1);
				stepCheckBox.setEnabled(true);
			}else if(result.equals("-5")){
				Toast.makeText(Step.this, R.string.commandsave, Toast.LENGTH_LONG).show();

				stepCheckBox.setEnabled(false);
				stepCheckBox.setChecked(pedoValue == 1);
				stepCheckBox.setEnabled(true);
			}else{
				// Any other result is taken as the new command's id.
				commandHandler.sendEmptyMessage(0);
				if(timer != null){
            		timer.cancel();
            		timer.purge();
            	}
            	timer = new Timer();
        		// 50000 ms is 50 seconds for the whole send-and-poll exchange.
        		timer.schedule(new StepTimeoutTask(this), 50000);
        		
        		retryCount = 1;
        		commandId = Integer.parseInt(result);
        		sendHandler.sendEmptyMessage(0);
			}
		}else if(responseCode == 2){
			try {
				JSONObject object = new JSONObject(result);
				int state = object.getInt("state");
				if(state == 0){
					int isResponse = object.getInt("isResponse");
					// isResponse 0 means the device has not answered yet, so another poll follows
					// after a 5-second pause while the count allows it.
					if(isResponse == 0){
						if(++retryCount < 3){
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							sendHandler.sendEmptyMessage(0);
						}else{
							commandResultHandler.sendEmptyMessage(0);
						}
					}else{
						// A non-zero isResponse means the device answered, and message 1 reports
						// it.
						commandResultHandler.sendEmptyMessage(1);
					}
				}else if(state == 2002){
					if(timer != null){
						timer.cancel();
						timer.purge();
					}
					
					resultHandler.sendEmptyMessage(0);
					
					Toast.makeText(Step.this, R.string.no_result, Toast.LENGTH_LONG).show();
				}else{
					if(timer != null){
						timer.cancel();
						timer.purge();
					}
					
					resultHandler.sendEmptyMessage(0);
					
					Toast.makeText(Step.this, R.string.getdataerror, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a dialog that cannot be cancelled, with an animated image and the given message
	 * filling the window, and returns it without showing it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog, null);// 加载布局  
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字 
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.progressdialog);
		// 使用ImageView显示动画 
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
}
