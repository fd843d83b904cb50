/*
 * Shows a paged list of alert records for one device and lets the server delete them. onCreate
 * picks the device id, wires the list and its listeners, and calls loadMessages, which posts a
 * request for a page of 30 rows with request code 0. onResult appends each returned row to the
 * shared messages list and refreshes MessageAdapter, which draws straight from that list. The
 * loading flag is raised before each page request and dropped when any reply arrives, while pageNo
 * and pageCount hold the paging state. A delete reply, request code 2, removes the row at
 * selectedIndex only when the server reports success.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMessage extends Activity implements WebServiceClient.ResultListener {
    private ListView listView;
	MessageAdapter adapter;	
	List<ExceptionInfo> messages;
	int deviceId;
	
	int pageNo = 1;
	int pageCount, lastCount;
	/**
	 * Position of the row picked for deletion; -1 means none, and it goes back to -1 after every
	 * delete reply.
	 */
	int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicemessage);
		
		messages = new LinkedList<>();
		listView = (ListView)findViewById(R.id.listView);
		deviceId=AppSettings.getInstance(this).getDeviceId();
		// An intent extra overrides the stored device only when it is non-zero, because 0 is also
		// the default returned when the extra is absent.
		if(getIntent().getIntExtra("deviceId", 0)!=0){
			deviceId=getIntent().getIntExtra("deviceId", 0);
		}
		adapter = new MessageAdapter(this);				
		
		findViewById(R.id.button_back).setOnClickListener(new DeviceMessageCloseListener(this));
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setTextFilterEnabled(true);
		listView.setOnScrollListener(new MessageScrollListener(this));

		findViewById(R.id.button_refresh).setOnClickListener(new MessageRefreshListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		
		loadMessages();
	}

	@Override
	public void onResult(String methodName, int requestCode, String result) {
		// Cleared for every reply, whatever its request code, so a failed or unparsable page does
		// not leave the flag stuck.
		loading = false;
		if (requestCode == 0) {
			try {
				JSONObject m = new JSONObject(result);
				int state = m.getInt("state");
				if (state == 0) {
					JSONArray ms = m.getJSONArray("arr");
					int rs = m.getInt("resSize");
					// Ceiling division by the page size of 30 sent in loadMessages: resSize 61
					// gives (61 + 29) / 30 = 3 pages, 60 gives 2, and 0 gives 0.
					pageCount = (rs + 29) / 30;
					int len = ms.length();
					for (int i = 0; i < len; i++) {
						JSONObject n = ms.getJSONObject(i);
						ExceptionInfo msg = new ExceptionInfo();
						msg.id = n.getInt("id");
						msg.createDate = n.getString("createDate");
						msg.deviceDate = n.getString("deviceDate");
						msg.name = n.getString("name");
						msg.warn = n.getString("warn");
						// Rows are appended, never replaced, so each loaded page adds to the rows
						// already shown.
						messages.add(msg);
					}
					adapter.notifyDataSetChanged();
				} else if (state == 2002)
					Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, R.string.getdataerror, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				// A malformed reply or missing field stops the loop; rows added before it stay in
				// the list, but the adapter is not notified on this path.
				e.printStackTrace();
			}
		} else if (requestCode == 2) {
			// the row goes only when the server has deleted it
			try {
				if (new JSONObject(result).getInt("state") == 0)
					messages.remove(selectedIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedIndex = -1;
			// Runs whether or not the delete succeeded or its reply parsed.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * True while a page request is in flight.
	 */
	boolean loading = false;
	
	final void loadMessages() {
		loading = true;
		WebServiceClient client = new WebServiceClient(this, 0, true, "GetWarnList", true);
		HashMap<String, Object> params = new HashMap<>();
		params.put("ID", deviceId);
		params.put("PageNo", pageNo);
		// Page size; it must stay equal to the 30 used to derive pageCount in onResult.
		params.put("PageCount", 30);
		params.put("TypeID", 1);
		params.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		// Sends only the language code of the current locale, for example en.
		params.put("Language",getResources().getConfiguration().locale.getLanguage());
		client.addListener(this);
		client.postAsync(params);
	}
	
	
	class MessageAdapter extends BaseAdapter {
		private Context context;

		public MessageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the ExceptionInfo at that position.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			RelativeLayout layout;
			// Reuses the recycled row when the list offers one and inflates a new row only when it
			// does not.
			if (view == null)
				layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.message_list_item, viewgroup, false);
			else
				layout = (RelativeLayout)view;

			TextView deviceName = (TextView) layout.findViewById(R.id.list_item_textView_Name);
			deviceName.setText(messages.get(i).name);
			// Read rows are drawn grey (96,96,96) and unread rows black; the same rule is applied
			// to all three text fields.
			if (messages.get(i).read)// read
				deviceName.setTextColor(Color.rgb(96, 96, 96));
			else
				deviceName.setTextColor(Color.rgb(0, 0, 0));
			
			TextView status = (TextView) layout.findViewById(R.id.list_item_textView_Status);
			status.setText(messages.get(i).warn);
			if (messages.get(i).read)// read
				status.setTextColor(Color.rgb(96, 96, 96));
			else
				status.setTextColor(Color.rgb(0, 0, 0));

			TextView date = (TextView) layout.findViewById(R.id.list_item_textView_SendTime);			
			date.setText(messages.get(i).createDate);
			if (messages.get(i).read)// read
				date.setTextColor(Color.rgb(96, 96, 96));
			else
				date.setTextColor(Color.rgb(0, 0, 0));
			
			return layout;
		}
	}
}
