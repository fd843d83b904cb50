package com.fw.gps.tracker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.charts.MoreLineView;
import com.fw.gps.model.DeviceRecord;
import com.fw.gps.util.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Charts the records of one day passed in by DataSheet, and can redraw from a later history reply.
 */
public class DataSheetShow extends Fragment implements
		WebServiceClient.ResultListener {

	private String jsonText;
	private List<DeviceRecord> records;
	private String dateIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_sheet_show, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both keys are set by DataSheet before the fragment is committed.
		if (getArguments().containsKey("Result")) {
			jsonText = getArguments().getString("Result");
		}
		if (getArguments().containsKey("DateIndex")) {
			dateIndex = getArguments().getString("DateIndex");
		}
		parseRecords();
	}

	/**
	 * Every element needs time, diya, gaoya and maibo. One missing key aborts the whole parse and
	 * no chart is drawn.
	 */
	private void parseRecords() {
		try {
			JSONObject allData = new JSONObject(jsonText);
			records = new ArrayList<DeviceRecord>();
			JSONArray arrayData = allData.getJSONArray("arr");
			int length = arrayData.length();
			for (int i = 0; i < length; i++) {
				JSONObject data = arrayData.getJSONObject(i);
				DeviceRecord record = new DeviceRecord();
				record.setTime(data.getString("time"));
				record.setLowPressure(data.getInt("diya"));
				record.setHighPressure(data.getInt("gaoya"));
				record.setPulse(data.getInt("maibo"));
				records.add(record);
			}
			drawChart();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks the chart up through the activity, so the fragment's view must already be attached.
	 * Only diya is plotted, as a single series.
	 */
	public void drawChart() {

		WindowManager manager = getActivity().getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		MoreLineView chartLines = (MoreLineView) getActivity().findViewById(
				R.id.more_line_view);
		chartLines.setShowPopup(1);
		ArrayList<ArrayList<Integer>> yMainList = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> yList = new ArrayList<Integer>();
		ArrayList<String> bottomList = new ArrayList<String>();
		if (dateIndex == "DAY") {
			for (int i = 0; i < records.size(); i++) {
				bottomList.add(records.get(i).getTime());
			}
		} else {
			for (int i = 0; i < records.size(); i++) {
				bottomList.add(records.get(i).getTime());
			}
		}
		chartLines.setBottomTextList(bottomList);
		for (int i = 0; i < records.size(); i++) {
			yList.add(records.get(i).getLowPressure());
		}
		yMainList.add(yList);
		chartLines.setDataList(yMainList);

	}

	@Override
	public void onResult(String tag, int requestId, String response) {
		if (requestId == 0) {
			try {
				JSONObject data = new JSONObject(response);
				int state = data.getInt("state");
				if (state == 0) {
					// Replaces the records rather than adding to them.
					records = new ArrayList<DeviceRecord>();
					JSONArray arrayData = data.getJSONArray("arr");
					int length = arrayData.length();
					for (int i = 0; i < length; i++) {
						JSONObject data1 = arrayData.getJSONObject(i);
						DeviceRecord record = new DeviceRecord();
						record.setTime(data1.getString("time"));
						record.setLowPressure(data1.getInt("diya"));
						record.setHighPressure(data1.getInt("gaoya"));
						record.setPulse(data1.getInt("maibo"));
						records.add(record);
					}
					drawChart();
				} else {
					if (state == 2002) {
						Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getActivity(), R.string.getdataerror,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
