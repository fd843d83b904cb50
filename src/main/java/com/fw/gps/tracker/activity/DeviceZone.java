/*
 * Lists the geofences stored for the current device and reloads them after adds, after deletes and
 * on a refresh broadcast. loadZones posts request code 0, and onResult rebuilds the shared zones
 * list from the reply, which ZoneAdapter draws. When the server reports state 2002, the first such
 * reply sends the user to a fence-creation screen chosen by the stored map type, and this happens
 * only once per activity instance. Replies with any other request code are read as delete results
 * and reload the list on success. A receiver for the com.fw.gps.refresh action is registered in
 * onResume and removed in onPause.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.fw.gps.model.Geofence;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceZone extends Activity implements WebServiceClient.ResultListener {
	private ListView listView;
	ZoneAdapter adapter;
	List<Geofence> zones;

	/**
	 * Reset to -1 on every reload so it cannot point into the rebuilt list.
	 */
	int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.devicezone);
		
		zones = new LinkedList<>();
		listView = (ListView)findViewById(R.id.devicezone_listView);
		
		adapter = new ZoneAdapter(this);
		
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setTextFilterEnabled(true);
		listView.setClickable(true);
		listView.setOnItemClickListener(new DeviceZoneItemClickListener(this));
		listView.setOnItemLongClickListener(new DeviceZoneItemLongClickListener(this));
		
		findViewById(R.id.button_back).setOnClickListener(new DeviceZoneFinishClickListener(this));
		findViewById(R.id.button_add).setOnClickListener(new DeviceZoneAddClickListener(this));
		loadZones();
	}

	private void loadZones() {
		selectedIndex = -1;
		WebServiceClient client = new WebServiceClient(this, 0, true, "GetGeofence", true);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		params.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		params.put("MapType", "Google");
		client.addListener(this);
		client.postAsync(params);
	}

	@Override
	public void onResult(String methodName, int requestCode, String result) {
		if (requestCode == 0) {
			try {
				JSONObject j = new JSONObject(result);
				// The list is emptied before the state is checked, so a failed or empty reply also
				// clears the rows shown.
				zones.clear();
				if (j.getInt("state") == 0) { // success					
					JSONArray ms = j.getJSONArray("geofences");
					for (int i = 0, len = ms.length(); i < len; i++) {
						JSONObject m = ms.getJSONObject(i);
						Geofence zone = new Geofence();
						zone.id = m.getInt("geofenceID");
						zone.name = m.getString("fenceName");
						zone.lng = m.getString("lng");
						zone.lat = m.getString("lat");
						zone.radius = m.getString("radius");
						zone.createTime = m.getString("createTime");
						zones.add(zone);
					}
				}
				else if (j.getInt("state") == 2002) {
					// Only the first 2002 reply redirects; later ones return here and skip the
					// adapter notify below.
					if (!allowRedirect)
						return;
					allowRedirect = false;
					Intent intent = new Intent();
					// Map types 11 and 12 open a web page in Web with request code 1; any other
					// map type opens DeviceZonePoint with New set and request code 0.
					if (AppSettings.getInstance(this).getMapType() == 11) {
						intent.putExtra("url", "http://fleet.example/webapp/fence.html?uid=" + AppSettings.getInstance(this).getUserId()+"&did="+ AppSettings.getInstance(this).getDeviceId() + "&fenceid=0&t=zh-Cn&key=YOUR_API_KEY");
						intent.putExtra("title", getResources().getString(R.string.selectpoint));//选择围栏点
						intent.setClass(this, Web.class);
						startActivityForResult(intent, 1);
					} else if (AppSettings.getInstance(this).getMapType() == 12) {
						intent.putExtra("url", "http://fleet.example/webapp/fence-tdt.html?uid=" + AppSettings.getInstance(this).getUserId()+"&did="+ AppSettings.getInstance(this).getDeviceId() + "&fenceid=0&t=zh-Cn&key=YOUR_API_KEY");					
						intent.putExtra("title", getResources().getString(R.string.selectpoint));
						intent.setClass(this, Web.class);
						startActivityForResult(intent, 1);
					} else {
						intent.putExtra("New", true);
						intent.setClass(this, DeviceZonePoint.class);
						startActivityForResult(intent, 0);
					}
				}
				
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				// Notified on a parse failure too, so rows cleared before the failure are redrawn.
				adapter.notifyDataSetChanged();
			}			
		} 
		else {
			// The delete reply is a bare integer in which 1 means success; a non-numeric reply
			// throws NumberFormatException, which this method does not catch.
			int state = Integer.parseInt(result); 
			if (state == 1) {				
				loadZones();
				Toast.makeText(this, R.string.deleteSuccess, Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(this, R.string.deleteFailed, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cleared by the first 2002 redirect and never set back, so an empty fence list redirects at
	 * most once per activity instance.
	 */
	boolean allowRedirect = true;
	// add zone
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// The point screen must return result code 1 to trigger a reload, while a return from
			// the web pages (request 1) always reloads.
			if (1 == resultCode)
				loadZones();
			break;
		case 1:
			loadZones();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ZoneAdapter extends BaseAdapter {
		private Context context;

		public ZoneAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return zones.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			// Inflates a new row on every call; the recycled view passed in is ignored.
			RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.devicezone_list_item, viewgroup, false);
			((TextView)layout.findViewById(R.id.myzone_list_item_textView_name)).setText(zones.get(i).name);
			((TextView)layout.findViewById(R.id.myzone_list_item_textView_lat)).setText(zones.get(i).lat);
			((TextView)layout.findViewById(R.id.myzone_list_item_textView_lng)).setText(zones.get(i).lng);
			((TextView)layout.findViewById(R.id.myzone_list_item_textView_radius)).setText(zones.get(i).radius);

			return layout;
		}
	}
	
	private BroadcastReceiver refreshReceiver = new DeviceZoneRefreshReceiver(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(refreshReceiver);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fw.gps.refresh");
    	registerReceiver(refreshReceiver, intentFilter);
	}
}
