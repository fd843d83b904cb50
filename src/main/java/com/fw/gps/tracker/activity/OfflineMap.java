/*
 * Shows offline map data in two switchable lists: every city the offline map SDK can supply, with
 * its package size, and the maps already on the device with their download progress and state.
 * onCreate initialises an MKOfflineMap with this activity as its listener, then initLists reads
 * the city list and the update records into fields that the two adapters read directly. When the
 * SDK reports a download update, reloadUpdateInfo re-reads the records and refreshes the local
 * list, and onDestroy releases the SDK.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.fw.abl.gt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineMap extends Activity implements
		MKOfflineMapListener {

	/**
	 * Created and initialised in onCreate before initLists runs, because initLists queries it;
	 * released in onDestroy.
	 */
	MKOfflineMap offlineMap = null;
	private ArrayList<MKOLUpdateElement> updateElements = null;
	/**
	 * Index of updateElements keyed by the decimal string of each city id; it is rebuilt from
	 * scratch whenever updateElements is re-read, so the two stay in step.
	 */
	private HashMap<String, MKOLUpdateElement> updateElementMap = null;
	/**
	 * Never null after initLists: a missing SDK list becomes an empty one, so getCount returns 0.
	 */
	ArrayList<MKOLSearchRecord> offlineCities = null;
	private CityListAdapter cityAdapter;
	LocalMapAdapter localMapAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offlinemap);

		// 初始化离线地图管理类
		offlineMap = new MKOfflineMap();
		// Passing this activity registers it as the listener, so onGetOfflineMapState receives
		// download progress.
		offlineMap.init(this);

		findViewById(R.id.button_back).setOnClickListener(
				new OfflineMapBackListener(this));

		initLists();
	}

	private void initLists() {
		ListView allCityListView = (ListView) findViewById(R.id.allcitylist);
		offlineCities = offlineMap.getOfflineCityList();
		// The SDK may return null; an empty list keeps the adapter's getCount and getView from
		// dereferencing null.
		if (offlineCities == null) {
			offlineCities = new ArrayList<MKOLSearchRecord>();
		}
		cityAdapter = new CityListAdapter(this);
		allCityListView.setAdapter(cityAdapter);
		allCityListView.setOnItemClickListener(new OfflineMapItemClickListener(
				this));

		updateElementMap = new HashMap<String, MKOLUpdateElement>();
		updateElements = offlineMap.getAllUpdateInfo();
		if (updateElements == null) {
			updateElements = new ArrayList<MKOLUpdateElement>();
		}
		// When two records share a city id, the map keeps only the last one, while the list keeps
		// both.
		for (MKOLUpdateElement info : updateElements) {
			updateElementMap.put(String.valueOf(info.cityID), info);
		}

		ListView localMapListView = (ListView) findViewById(R.id.localmaplist);
		localMapAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(localMapAdapter);

		// The screen starts on the all-cities tab, with the local-map list hidden.
		LinearLayout all = (LinearLayout) this
				.findViewById(R.id.citylist_layout);
		LinearLayout loc = (LinearLayout) findViewById(R.id.localmap_layout);
		loc.setVisibility(View.GONE);
		all.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches to the all-cities tab: the shown tab's button gets the list_tab2 background and
	 * white text, the other gets list_tab and black text. clickLocalMapListButton does the mirror
	 * image, so the two must be changed together.
	 */
	public void clickCityListButton(View view) {
		LinearLayout all = (LinearLayout) this
				.findViewById(R.id.citylist_layout);
		LinearLayout loc = (LinearLayout) findViewById(R.id.localmap_layout);
		loc.setVisibility(View.GONE);
		all.setVisibility(View.VISIBLE);
		// 改变Button的背景图片
		this.findViewById(R.id.clButton)
				.setBackgroundResource(R.drawable.list_tab2);
		this.findViewById(R.id.localButton)
				.setBackgroundResource(R.drawable.list_tab);

		((Button) this.findViewById(R.id.clButton)).setTextColor(Color.rgb(255,
				255, 255));
		((Button) this.findViewById(R.id.localButton)).setTextColor(Color.rgb(0,
				0, 0));
	}

	public void clickLocalMapListButton(View view) {
		LinearLayout all = (LinearLayout) this
				.findViewById(R.id.citylist_layout);
		LinearLayout loc = (LinearLayout) findViewById(R.id.localmap_layout);
		loc.setVisibility(View.VISIBLE);
		all.setVisibility(View.GONE);
		// 改变Button的背景图片
		this.findViewById(R.id.clButton)
				.setBackgroundResource(R.drawable.list_tab);
		this.findViewById(R.id.localButton)
				.setBackgroundResource(R.drawable.list_tab2);

		((Button) this.findViewById(R.id.clButton)).setTextColor(Color.rgb(0, 0,
				0));
		((Button) this.findViewById(R.id.localButton)).setTextColor(Color.rgb(
				255, 255, 255));
	}

	private class CityListAdapter extends BaseAdapter {
		private Context context;

		public CityListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return offlineCities.size();
		}

		/**
		 * Returns the position rather than the record; anything that needs the city reads
		 * offlineCities by index.
		 */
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
			RelativeLayout view = null;
			// A recycled row is reused when one is given, so only the first visible rows are
			// inflated.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = (RelativeLayout) inflater.inflate(
						R.layout.offlinemap_all_item, parent, false);
			} else {
				view = (RelativeLayout) convertView;
			}
			// 城市名称
			TextView title = (TextView) view.findViewById(R.id.textView_title);
			title.setText(offlineCities.get(position).cityName);
			// 显示离线图大小
			TextView size = (TextView) view.findViewById(R.id.textView_size);
			// The size from the record goes through formatSize, so 5,000,000 is shown as 4.8M.
			size.setText(formatSize(offlineCities.get(position).size));

			return view;
		}
	}

	public class LocalMapAdapter extends BaseAdapter {
		final OfflineMap offlineMap = OfflineMap.this;

		@Override
		public int getCount() {
			// Reads the activity's current updateElements on every call, so after reloadUpdateInfo
			// swaps the list, notifyDataSetChanged is enough to show the new records.
			return updateElements.size();
		}

		@Override
		public Object getItem(int position) {
			return updateElements.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MKOLUpdateElement e = (MKOLUpdateElement) getItem(position);
			View view = convertView;
			if (view == null) {
				view = View.inflate(OfflineMap.this, R.layout.offlinemap_loc_item, null);
			}
			bindItem(view, e);
			return view;
		}

		/**
		 * Fills a row and rebinds both button listeners on every call, because a recycled row
		 * still holds the listeners of the record it showed before.
		 */
		void bindItem(View view, final MKOLUpdateElement data) {
			final Button downLoad = (Button) view.findViewById(R.id.start);
			final Button delete = (Button) view.findViewById(R.id.remove);
			final TextView name = (TextView) view.findViewById(R.id.title);
			final TextView update = (TextView) view.findViewById(R.id.update);
			final TextView ratio = (TextView) view.findViewById(R.id.ratio);
			ratio.setText(data.ratio + "%");
			name.setText(data.cityName);
			if (data.update) {
				update.setText("可更新");
			} else {
				update.setText("最新");
			}
			// Sets the button label and enabled state. A suspended download can be restarted and a
			// running one paused. Otherwise an available update offers updating, an unfinished
			// download (ratio below 100) offers starting, and a complete, current map leaves the
			// button disabled, as with ratio 100 and update false.
			if (data.status == MKOLUpdateElement.SUSPENDED) {
				downLoad.setText("开始");
				downLoad.setEnabled(true);
			} else if (data.status == MKOLUpdateElement.DOWNLOADING) {
				downLoad.setText("暂停");
				downLoad.setEnabled(true);
			} else {
				if (data.update) {
					downLoad.setText("更新");
					downLoad.setEnabled(true);
				} else {
					if (data.ratio < 100) {
						downLoad.setText("开始");
						downLoad.setEnabled(true);
					} else {
						downLoad.setText("更新");
						downLoad.setEnabled(false);
					}
				}
			}
			delete.setOnClickListener(new OfflineMapDeleteListener(this, data));

			downLoad.setOnClickListener(new OfflineMapActionListener(this,
					data));
		}

	}

	/**
	 * Re-reads all update records from the SDK, rebuilds the id index and asks the local list to
	 * redraw; it relies on initLists having already created the map and the adapter.
	 */
	public void reloadUpdateInfo() {
		updateElements = offlineMap.getAllUpdateInfo();
		if (updateElements == null) {
			updateElements = new ArrayList<MKOLUpdateElement>();
		}
		updateElementMap.clear();
		for (MKOLUpdateElement group : updateElements) {
			updateElementMap.put(String.valueOf(group.cityID), group);
		}

		localMapAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sizes under 1024 KiB print as whole kilobytes using integer division, larger ones as
	 * megabytes to one decimal. For example, 512000 gives 500K, 5,000,000 gives 4.8M, and anything
	 * under 1024 bytes gives 0K.
	 */
	public String formatSize(int cacheSize) {
		return (cacheSize / 1024 < 1024) ? String.format("%dK",
				cacheSize / 1024) : String.format("%.1fM", cacheSize
				/ (1024 * 1024.0));
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		offlineMap.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			// For a download update the state argument is used as the city id, and the list is
			// reloaded only when the SDK has a record for that id.
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null) {
				reloadUpdateInfo();
			}
		}
			break;
		// New offline packages are only logged; neither list is refreshed.
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		}
	}
}
