/*
 * Lists commands for the current device, fetched thirty per page from GetCommandList and appended
 * to an in-memory list that CommandAdapter shows. onResult handles three reply types: 0 is a page
 * of the list, 1 answers a command send with an id or a negative error code, and 2 is a status
 * check on that command. After a send it arms a 50-second timeout timer and polls through
 * pollHandler while the device has not responded, then reports the outcome through doneHandler.
 * The timer is cancelled when a poll reaches a final state and in onDestroy.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;
import com.fw.gps.util.WebServiceClient.ResultListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command extends Activity implements ResultListener{

	private ListView listView;
	/**
	 * Each page of results is appended to the end in arrival order.
	 */
	List<JSONObject> commands;
	CommandAdapter adapter;
	/**
	 * The ceiling of resSize over the page size of 30; for example, 61 commands give (61+29)/30 =
	 * 3 pages.
	 */
	int totalPages;
	int pageNo = 1;
	private int lastPosition = -1;
	/**
	 * Set while a list request is outstanding and cleared by any reply, whatever its type.
	 */
	boolean loading = false;
	int lastCount;
	ProgressDialog progressDialog;
	Timer timeoutTimer;
	/**
	 * Number of status polls made for the current command, reset to 1 on each accepted send.
	 */
	private int retryCount;
	/**
	 * Id parsed from a type 1 reply that is not one of the error codes.
	 */
	int commandId;
	private Handler sendingHandler = new CommandHandler(this);
	Handler doneHandler = new CommandDismissHandler(this);
	private Handler pollHandler = new CommandResponseHandler(this);
	private Handler successHandler = new ReloadCommandHandler(this);
		
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.command);
        commands = new LinkedList<JSONObject>();
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommandAdapter(this); 
    	listView.setAdapter(adapter);
    	listView.setCacheColorHint(0);
    	listView.setTextFilterEnabled(true);    
    	listView.setOnScrollListener(new CommandScrollListener(this));
    	findViewById(R.id.button_refresh).setOnClickListener(new CommandRefreshListener(this));
	    findViewById(R.id.button_back).setOnClickListener(new FinishCommandClickListener(this));
	    findViewById(R.id.button_send).setOnClickListener(new OpenSettingListener(this));
	    loadCommands();    	
    }

    @Override
    protected void onDestroy() {
        // a command still waited for is not timed out on a screen that is gone
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        super.onDestroy();
    }

    class CommandAdapter extends BaseAdapter {
    	private Context context; 
    	
    	 public CommandAdapter(Context context) {
             this.context = context;
         }
    	
		@Override
		public int getCount() {
			// The count is the number of rows received so far; getItem returns the position, not
			// the JSON object.
			return commands.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup p) {
			final LinearLayout layout;
			
			// Recycled row layouts are reused, and each check below sets or blanks its view on
			// both branches so an earlier row's text does not remain.
			if (v == null) {
				final LayoutInflater inflater = LayoutInflater.from(context);
	            layout = (LinearLayout) inflater.inflate(R.layout.command_list_item, p, false);
	        } else {
	            layout = (LinearLayout) v;
	        }
			
			TextView textViewName = (TextView) layout.findViewById(R.id.list_item_textView_Name);
			TextView textViewStatus = (TextView) layout.findViewById(R.id.list_item_textView_Status);
			TextView textViewSendTime = (TextView) layout.findViewById(R.id.list_item_textView_SendTime);
			TextView textViewReTime = (TextView) layout.findViewById(R.id.list_item_textView_ReTime);
			TextView textViewCommand = (TextView) layout.findViewById(R.id.list_item_textView_Command);
			
			try{
				textViewName.setText(commands.get(pos).getString("commandName"));
				
				// An empty date blanks its line rather than showing the label alone.
				if(commands.get(pos).getString("sendDate").length()>0){
					textViewSendTime.setText(getResources().getString(R.string.sendtime) + ":" + commands.get(pos).getString("sendDate"));
				}else{
					textViewSendTime.setText("");
				}
				if(commands.get(pos).getString("responseDate").length()>0){
					textViewReTime.setText(getResources().getString(R.string.responsetime)  + ":" + commands.get(pos).getString("responseDate"));
				}else{
					textViewReTime.setText("");
				}
				// A response takes priority over sent, and sent over waiting. For example, isSend
				// 1 with isResponse 0 shows the sending text.
				if(commands.get(pos).getInt("isResponse")==1){
					textViewStatus.setText(R.string.commandsendsuccess);
				}else{
					if(commands.get(pos).getInt("isSend")==1){
						textViewStatus.setText(R.string.commandsending);
					}else{
						textViewStatus.setText(R.string.commandwaitsend);
					}
				}
				// The response line is hidden when empty so it takes no space.
				if(commands.get(pos).getString("responseText").length()>0){
					textViewCommand.setVisibility(View.VISIBLE);
					textViewCommand.setText(commands.get(pos).getString("responseText"));
				}else{
					textViewCommand.setVisibility(View.GONE);
				}
			}catch (JSONException e) {
				e.printStackTrace();
		    }  
			
			return layout;
		}
    }

    final void loadCommands() {
        loading = true;
        // The 30 requested here must match the page size used to compute totalPages in onResult.
        WebServiceClient webServiceClient = new WebServiceClient(this, 0, true, "GetCommandList", true);
    	HashMap<String, Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("SN", "");
    	paramsMap.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
    	paramsMap.put("PageNo", pageNo);
    	paramsMap.put("PageCount", 30);
    	paramsMap.put("TimeZones", AppSettings.getInstance(this).getTimeZones());
    	paramsMap.put("Language", getResources().getConfiguration().locale.getLanguage());
    	webServiceClient.addListener(this);
    	webServiceClient.postAsync(paramsMap); 
    }

	@Override
	public void onResult(String sender, int type, String data) {
		loading = false;
		
		if(type==0){
			try {
				JSONObject json = new JSONObject(data);
				int state = json.getInt("state");
				if (0 == state) {
					JSONArray jsonArr = json.getJSONArray("commandArr");
					totalPages = (json.getInt("resSize") + 29) / 30;
					
					for(int i=0, n=jsonArr.length(); i<n; i++){
						JSONObject item = jsonArr.getJSONObject(i);
						commands.add(item);
					}
					adapter.notifyDataSetChanged();
					
				} else if(2002 == state){
					Toast.makeText(Command.this, R.string.no_result, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(Command.this, R.string.getdataerror, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type==1){
			// Codes -1 to -4 each map to a message. Any other reply is taken as the id of the
			// queued command and must parse as an int.
			if(data.equals("-1")){
				Toast.makeText(Command.this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			}else if(data.equals("-2")){
				Toast.makeText(Command.this, R.string.device_offline, Toast.LENGTH_LONG).show();
			}else if(data.equals("-3")){
				Toast.makeText(Command.this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			}else if(data.equals("-4")){
				Toast.makeText(Command.this, R.string.command_invalid, Toast.LENGTH_LONG).show();
			}else{
				sendingHandler.sendEmptyMessage(0);
				// Any earlier timer is cancelled first so only one timeout runs for the command
				// being tracked.
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer.purge();
				}
				timeoutTimer = new Timer();
				// CommandTimeoutTask fires after 50 seconds unless a final poll result cancels the
				// timer first.
				timeoutTimer.schedule(new CommandTimeoutTask(this), 50000);
				
				try {
					// This 5-second sleep pauses whichever thread delivers onResult before the
					// first poll is queued.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retryCount = 1;
				commandId = Integer.parseInt(data);
				pollHandler.sendEmptyMessage(0);
			}
		}else if(type==2){
			try {
				JSONObject json = new JSONObject(data);
				int state = json.getInt("state");
				if (0 == state) {
					if(json.getInt("isResponse")==0){
						// The comparison runs before the increment, starting from 1. A first or
						// second poll without a response queues another poll 5 seconds later, and
						// a third ends with the timeout message, so at most three polls are made.
						if (retryCount++ < 3) {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							pollHandler.sendEmptyMessage(0);
						} else {
							if (timeoutTimer != null) {
								timeoutTimer.cancel();
								timeoutTimer.purge();
							}
							// The string resource id travels as the message's what value for
							// doneHandler.
							doneHandler.sendEmptyMessage(R.string.commandsendtimeout);
						}
					}else{
						if (timeoutTimer != null) {
							timeoutTimer.cancel();
							timeoutTimer.purge();
						}
						doneHandler.sendEmptyMessage(R.string.commandsendsuccess);
						// A device response is the only outcome that also messages successHandler.
						successHandler.sendEmptyMessage(0);
					}
				} else if(2002 == state){
					if (timeoutTimer != null) {
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					doneHandler.sendEmptyMessage(R.string.no_result);
				}else {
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
	
	
}
