/*
 * Shows the user's warning messages as a list loaded from the web service 30 at a time. loadPage
 * requests the current pageNo, and each successful reply appends its items to the shared messages
 * list, which the inner adapter reads directly to draw rows. The same onResult also handles delete
 * replies: any task id other than 0 is treated as one, and it removes the row at
 * pendingRemoveIndex when the server reports success. Scroll, refresh and long-press listeners are
 * attached in onCreate, and the back key opens an exit prompt.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.model.ExceptionInfo;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;
import com.fw.gps.util.WebServiceClient.ResultListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends Activity implements ResultListener {
	
	private ListView listView;
	
	MessageAdapter adapter;
	/**
	 * Rows in server order, appended page by page. The adapter and the delete branch of onResult
	 * both index into this list.
	 */
	List<ExceptionInfo> messages;
	
	int lastCount;
	
	/**
	 * Page sent by the next loadPage call, starting at 1. loadPage itself does not change it.
	 */
	int pageNo = 1;
	/**
	 * Total pages, computed from the last successful reply's resSize.
	 */
	int pageCount;
	
	/**
	 * Index into messages of the row waiting for a delete reply, or -1 when none is waiting.
	 */
	int pendingRemoveIndex = -1;
	
	/**
	 * True from when loadPage sends a request until any reply arrives.
	 */
	boolean loading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.message);
		
		// Initialize the back button on the top left corner
		this.findViewById(R.id.btn_left).setOnClickListener(new FinishMessageClickListener(this));
		
		// Initialize the ListView
		messages = new LinkedList<ExceptionInfo>();
		listView = (ListView) this.findViewById(R.id.listView);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		// A cache colour hint of 0 (transparent) lets the list's own background show while it
		// scrolls.
		listView.setCacheColorHint(0);
		listView.setTextFilterEnabled(true);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		this.findViewById(R.id.button_refresh).setOnClickListener(new RefreshClickListener(this));
		
		// Set on item long click listener
		listView.setOnItemLongClickListener(new DeleteItemLongClickListener(this));
		
		// Load messages
		this.loadPage();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	final void loadPage() {
		// Start loading
		loading = true;
		// Task id 0 marks this request as a page load for onResult.
		WebServiceClient wsc = new WebServiceClient(this, 0, true, "GetWarnList", true);
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ID", AppSettings.getInstance(this).getUserId());
		parameters.put("PageNo", pageNo);
		// The page size of 30 must match the 30 used to compute pageCount in onResult.
		parameters.put("PageCount", 30);
		parameters.put("TypeID", 0);
		parameters.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		// Sends the locale's ISO language code, such as "en".
		parameters.put("Language", this.getResources().getConfiguration().locale.getLanguage());
		wsc.addListener(this);
		wsc.postAsync(parameters);
	}
	
	@Override
	public void onResult(String method, int taskId, String data) {
		// Cleared before parsing, so a failed or unreadable reply still allows the next load.
		loading = false;
		if (taskId == 0) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				int state = jsonObject.getInt("state");
				if (state == 0) {
					JSONArray arr = jsonObject.getJSONArray("arr");
					int resSize = jsonObject.getInt("resSize");
					// Rounds up: resSize 61 gives (61 + 29) / 30 = 3 pages, 60 gives 2, and 0
					// gives 0.
					pageCount = (resSize + 29) / 30;
					for (int i = 0, j = arr.length(); i < j; i++) {
						JSONObject jsonObject2 = arr.getJSONObject(i);
						ExceptionInfo eai = new ExceptionInfo();
						eai.id = jsonObject2.getInt("id");
						eai.createDate = jsonObject2.getString("createDate");
						eai.deviceDate = jsonObject2.getString("deviceDate");
						eai.name = jsonObject2.getString("name");
						eai.warn = jsonObject2.getString("warn");
						// Appends only, so earlier pages stay in the list.
						messages.add(eai);
					}
					adapter.notifyDataSetChanged();
				} else if (state == 2002) {
					Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.getdataerror, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// the row goes only when the server has deleted it
			try {
				if (new JSONObject(data).getInt("state") == 0)
					messages.remove(pendingRemoveIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reset even when the delete failed or the reply was not JSON, so a later reply cannot
			// remove a row by a stale index.
			pendingRemoveIndex = -1;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the exit prompt on the first back event only. Returning true for all back events
		// keeps the activity from finishing on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	protected void confirmExit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.sure_to_exit);
		dialog.setTitle(R.string.notice);
		dialog.setPositiveButton(R.string.confirm, new StopServiceExitListener(this));
		dialog.setNegativeButton(R.string.cancel, new DismissMessageListener(this));
		dialog.create().show();
	}
	
	/**
	 * Draws one row per entry of the outer messages list, reading that list on every call rather
	 * than keeping a copy.
	 */
	class MessageAdapter extends BaseAdapter {
		
		private Context context;
		
		public MessageAdapter(Context context) {
			super();
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ExceptionInfo stored at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout view;
			// Reuses the row view the list offers, and inflates a new one only when there is none.
			if (convertView == null) { 
				// 如果views不存在，则创建并配置实例
	  			view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
	  	   	} else { 
	  	   		view = (RelativeLayout) convertView;
	  	   	}
			TextView textView_Name = (TextView) view.findViewById(R.id.list_item_textView_Name);
			textView_Name.setText(messages.get(position).name);
			// Read entries are drawn grey (96, 96, 96) and unread ones black. Both branches set
			// the colour because a reused view keeps the previous row's colour.
			if (messages.get(position).read) {
				textView_Name.setTextColor(Color.rgb(96, 96, 96));
			} else {
				textView_Name.setTextColor(Color.rgb(0, 0, 0));
			}
			TextView textView_Status = (TextView) view.findViewById(R.id.list_item_textView_Status);
			textView_Status.setText(messages.get(position).warn);
			if (messages.get(position).read) {
				textView_Status.setTextColor(Color.rgb(96, 96, 96));
			} else {
				textView_Status.setTextColor(Color.rgb(0, 0, 0));
			}
			TextView textView_SendTime = (TextView) view.findViewById(R.id.list_item_textView_SendTime);
			textView_SendTime.setText(messages.get(position).createDate);
			if (messages.get(position).read) {
				textView_SendTime.setTextColor(Color.rgb(96, 96, 96));
			} else {
				textView_SendTime.setTextColor(Color.rgb(0, 0, 0));
			}
			return view;
		}
		
	}
}
