/*
 * Chat-style screen that exchanges voice recordings and images with one tracking device through a
 * web service and shows them in a pull-to-refresh list. Every request goes through
 * WebServiceClient with this activity as listener, and onResult tells the replies apart by the
 * token given at construction: list page, sent voice, new items or sent image. The list starts at
 * page 1 and each pull loads the next page. While the screen is resumed, a thread posts to handler
 * every 30 seconds. Images come from the camera or gallery, pass through a crop step and are
 * uploaded as hex-encoded PNG.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.model.VoiceMessage;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.AudioRecorder;
import com.fw.gps.util.ImageUtil;
import com.fw.gps.util.MListView;
import com.fw.gps.util.RecordButton;
import com.fw.gps.util.ThreeButtonDialog;
import com.fw.gps.util.VoiceListAdapter;
import com.fw.gps.util.WebServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceComm extends Activity implements WebServiceClient.ResultListener {
	RecordButton recordButton;
	private MListView listView;
	private VoiceListAdapter adapter;
	private List<VoiceMessage> records = new ArrayList<VoiceMessage>();
	private float recordSeconds;
	private int deviceId;
	private TextView titleView;
	private String imageHex;
	/**
	 * Tokens that route each WebServiceClient reply to its branch in onResult.
	 */
	private final int requestList = 0, requestVoice = 1, requestNew = 2, requestImage = 3;
	/**
	 * stateOk is the success value onResult checks; the list reply also handles state 2002
	 * separately.
	 */
	private final int stateOk = 0, stateNone = 1, stateError = 2;
	/**
	 * maxVoiceId stays -1 until the first list reply, and loadNewRecords does nothing while it is
	 * -1.
	 */
	private int maxVoiceId = -1, maxImageId = -1;
	ThreeButtonDialog photoDialog;
	/**
	 * Name of the file the crop step writes under ImagePath on external storage. It is saved in
	 * onSaveInstanceState and restored in onCreate, so it survives the activity being recreated
	 * while another activity is open.
	 */
	String photoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voicecomm);

		if (savedInstanceState != null)
			photoName = savedInstanceState.getString("photoName");

		Intent intent = getIntent();

		titleView = (TextView) findViewById(R.id.textView_Title);

		// A nonzero deviceId extra takes the device and title from the intent; otherwise the
		// device selected in AppSettings is used.
		if (intent.getIntExtra("deviceId", 0) != 0) {
			deviceId = intent.getIntExtra("deviceId", 0);
			titleView.setText(intent.getStringExtra("deviceName"));
		}
		else {
			deviceId = AppSettings.getInstance(this).getSelectedId();
			titleView.setText(AppSettings.getInstance(this).getSelectedName());
		}

		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPhotoDialog();
			}
		});

		// The photo button is made visible only when the selected model is 163.
		if (AppSettings.getInstance(this).getSelectedModel() == 163)
			findViewById(R.id.btn_photo).setVisibility(View.VISIBLE);

		recordButton = (RecordButton) findViewById(R.id.btn_record);
		recordButton.setAudioRecord(new AudioRecorder());
		recordButton.setOnFinish(new RecordButton.OnFinishListener() {

			public void onFinish(float second) {
				sendVoice(second);
			}
		});

		loadRecordList();

		listView = (MListView) findViewById(R.id.listview);

		adapter = new VoiceListAdapter(this, records);

		listView.setAdapter(adapter);
		listView.setSelection(listView.getCount() - 1);
		// pulling the list loads the next page of older messages
		listView.setOnRefreshListener(new MListView.OnRefreshListener() {

			public void onRefresh() {
				// refreshing makes onResult end the pull animation instead of scrolling to the
				// bottom.
				refreshing = true;
				pageNo++;
				loadRecordList();
			}
		});
	}

	/**
	 * Replaces any open photo dialog with a new one. Button A uses VoicePhotoCaptureListener;
	 * button B opens the gallery with request code 1, whose result onActivityResult sends to
	 * startCrop.
	 */
	final void showPhotoDialog() {
		if (photoDialog != null) photoDialog.cancel();
		
		photoDialog = new ThreeButtonDialog(this, R.string.select_photo);
		photoDialog.show();
		photoDialog.buttonA.setText(R.string.camera);
		photoDialog.buttonB.setText(R.string.album);
		photoDialog.cancelButton.setText(R.string.cancel);
		
		photoDialog.buttonA.setOnClickListener(new VoicePhotoCaptureListener(this));
		photoDialog.buttonB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photoDialog.cancel();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Reads the recorded AMR file from the TestRecord folder in the app files directory in
	 * 1024-byte chunks, hex-encodes it and posts it as SendVoice. The length is sent in whole
	 * seconds, so 3.7 s is sent as 3. recordSeconds is kept so the reply can label the new entry.
	 */
	void sendVoice(float second) {
		recordSeconds = second;
		String hex = "";
		try {
			File myCaptureFile = new File(Application.getInstance().getContext().getFilesDir()
					.getAbsolutePath()
					+ "/TestRecord/" + "SendVoice" + ".amr");
			InputStream input = new FileInputStream(myCaptureFile);
			if (input != null) {
				byte[] buff = new byte[1024];
				int len = 0;
				while ((len = input.read(buff)) > 0) {
					hex += toHex(buff, len);
				}
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// no recording to send
			return;
		}
		WebServiceClient wc = new WebServiceClient(this, requestVoice, null, "SendVoice");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DeviceID", deviceId);
		map.put("Type", "0");
		map.put("Voice", hex);
		map.put("Length", (int)recordSeconds);
		wc.addListener(this);
		wc.postAsync(map);
	}

	/**
	 * Returns two lowercase hex digits for each of the first length bytes, or null when the array
	 * is null or empty or length is outside 1..b.length. Masking with 0xFF makes negative bytes
	 * positive, so byte -1 gives "ff", and 10 gives "a", padded to "0a".
	 */
	public static String toHex(byte[] b, int length) {
		StringBuilder sb = new StringBuilder("");
		if (b == null || b.length <= 0 || length <= 0 || length > b.length)
			return null;
		for (int i = 0; i < length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() < 2) {
				sb.append(0);
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private String currentTime() {
		return dateFormat.format(new Date());
	}
	
	/**
	 * Local time as fourteen digits, year through seconds, used to give each cropped photo its own
	 * file name.
	 */
	final String timestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date());
	}

	int pageNo = 1;

	/**
	 * Requests one page of 30 items. pageNo starts at 1 and only the pull-to-refresh listener
	 * raises it.
	 */
	final void loadRecordList() {
		WebServiceClient wc = new WebServiceClient(this, requestList, null, "GetVoiceImgList", true);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DeviceID", deviceId);
		map.put("PageNo", pageNo);
		map.put("PageCount", 30);
		wc.addListener(this);
		wc.postAsync(map);
	}

	/**
	 * Polls for items after maxVoiceId and maxImageId; this is skipped until a list reply has
	 * moved maxVoiceId away from -1.
	 */
	final void loadNewRecords() {
		if (maxVoiceId != -1) {
			WebServiceClient wc = new WebServiceClient(this, requestNew, false, "GetVoiceImgNew");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DeviceID", deviceId);
			map.put("VoiceId", maxVoiceId);
			map.put("ImgID", maxImageId);
			wc.addListener(this);
			wc.postAsync(map);
		}
	}

	Handler handler = new VoiceCommRefreshHandler(this);
	private Thread refreshThread = null;

	@Override
	protected void onResume() {
		// Stores the open device's ID in AppSettings while the screen is visible; onPause resets
		// it to 0.
		AppSettings.getInstance(this).setVoiceDeviceId(deviceId);

		// A new polling thread is created on each resume. It posts an empty message every 30
		// seconds and returns when onPause interrupts it during its sleep.
		refreshThread = new Thread(new Runnable() {

			public void run() {
				while (true) {
					try {
						Thread.sleep(1000 * 30);
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		refreshThread.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppSettings.getInstance(this).setVoiceDeviceId(0);
		if (refreshThread != null)
			refreshThread.interrupt();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter.release();
	}

	boolean refreshing = false;

	/**
	 * Posts imageHex as SendImg; handleCropResult sets imageHex just before calling this.
	 */
	private void sendImage() {
		WebServiceClient wc = new WebServiceClient(this, requestImage, false, "SendImg");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DeviceID", deviceId);
		map.put("ImgHex", imageHex);
		wc.addListener(this);
		wc.postAsync(map);
	}

	@Override
	public void onResult(String methodName, int token, String result) {
		// A malformed reply or a missing key throws JSONException, which stops handling of that
		// reply and is logged.
		try {
			JSONObject obj = new JSONObject(result);
			int state = obj.getInt("state");
			if (token == requestList) {
				if (state == stateOk) {
					JSONArray arr = obj.getJSONArray("arr");
					// Each item is inserted at index 0, so the array's last entry ends up first
					// and a later page is placed in front of the rows already shown.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject record = arr.getJSONObject(i);
						VoiceMessage item = new VoiceMessage();
						item.setId(record.getString("ID"));
						if (records.size() == 0)
							maxVoiceId = Integer.parseInt(item.getId());
						item.setPath(record.getString("Path"));
						item.setCreateTime(record.getString("CreateTime"));
						// Length is shown with a trailing double quote, so 5 becomes 5".
						item.setLength(record.getString("Length") + "\"");
						if (record.getString("Source").equals("1"))
							item.setSentByMe(false);
						else
							item.setSentByMe(true);
						item.setType(record.getString("Type"));
						if (records.size() == 0)
							maxVoiceId = Integer.parseInt(item.getId());
						records.add(0, item);
					}
					// The reply's own maxima replace anything the loop set and become the starting
					// point for loadNewRecords.
					maxVoiceId = obj.getInt("maxVoiceID");
					maxImageId = obj.getInt("maxImgID");
					adapter.notifyDataSetChanged();
					if (refreshing) {
						listView.onRefreshComplete();
						refreshing = false;
					}
					else {
						// Only a load that was not started by a pull scrolls to the bottom.
						listView.setSelection(listView.getCount() - 1);
					}
				}
				else if (state == 2002) {
					// State 2002 is shown as no result. Moving maxVoiceId from -1 to 0 lets
					// polling start even when the conversation is empty.
					Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
					if (refreshing) {
						listView.onRefreshComplete();
						refreshing = false;
					}
					if (maxVoiceId == -1)
						maxVoiceId = 0;
				}
			}
			else if (token == requestNew) {
				if (state == stateOk) {
					JSONArray arr = obj.getJSONArray("arr");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject record = arr.getJSONObject(i);
						VoiceMessage item = new VoiceMessage();
						item.setId(record.getString("ID"));
						item.setPath(record.getString("Path"));
						item.setCreateTime(record.getString("CreateTime"));
						if (record.getString("Source").equals("1"))
							item.setSentByMe(false);
						else
							item.setSentByMe(true);
						item.setType(record.getString("Type"));
						item.setLength(record.getString("Length") + "\"");
						// Type 1 marks a voice and anything else an image. The ID of the last item
						// of each kind becomes the next poll's starting point.
						if (item.getType().equals("1")) {
							maxVoiceId = Integer.parseInt(item.getId());
						}
						else {
							maxImageId = Integer.parseInt(item.getId());
						}
						// New items are appended at the end, below the existing rows.
						records.add(item);
					}
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount() - 1);
				}
			}
			else if (token == requestVoice) {
				if (state == stateOk) {
					VoiceMessage item = new VoiceMessage();
					// The local ID is derived: one more than the last row's ID, so 41 becomes 42,
					// or maxVoiceId + 1 when the list is empty.
					if (records.size() == 0)
						item.setId(String.valueOf(maxVoiceId + 1));
					else
						item.setId(String.valueOf(Integer.parseInt(records.get(records.size() - 1).getId()) + 1));
					item.setCreateTime(currentTime());
					item.setPath(obj.getString("Path"));
					item.setSentByMe(true);
					item.setLength(String.valueOf((int)recordSeconds) + "\"");
					item.setType("1");
					records.add(item);
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount() - 1);
				}
			}
			else if (token == requestImage) {
				if (state == stateOk) {
					VoiceMessage item = new VoiceMessage();
					// The image ID comes from the reply, and it also advances maxImageId so the
					// next poll starts after this image.
					item.setId(obj.getString("imgID"));
					item.setCreateTime(currentTime());
					item.setPath(obj.getString("Path"));
					item.setSentByMe(true);
					item.setLength(String.valueOf((int)recordSeconds) + "\"");
					item.setType("2");
					records.add(item);
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount() - 1);
					maxImageId = Integer.parseInt(item.getId());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks a crop activity to cut the image at uri to a 19:32 frame scaled to 380 by 640 and to
	 * write a PNG under ImagePath on external storage with a new timestamped photoName, instead of
	 * returning the bitmap in the intent. The result comes back with request code 2.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 19);
		intent.putExtra("aspectY", 32);
		intent.putExtra("outputX", 380);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face
													// detection
		photoName = "image" + timestamp() + ".png";
		ensureDirectory(Environment.getExternalStorageDirectory() + "/"
				+ "ImagePath");
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ "ImagePath",
						photoName)));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Creates only the last directory of path when it is missing, since mkdir does not create
	 * parents; any exception is ignored.
	 */
	public static void ensureDirectory(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdir();
				System.out.println("no exists");
			}else {
				System.out.println("exists");
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Decodes the cropped file named by photoName, passes it through ImageUtil.processBitmap,
	 * re-encodes it as PNG and uploads its hex; data itself is not read. A missing file ends in a
	 * logged IOException and nothing is sent.
	 */
	private void handleCropResult(Intent data) {
		Bitmap img;
		try {
			FileInputStream photo = new FileInputStream(
							Environment.getExternalStorageDirectory()
									+ "/" + "ImagePath" + "/"
									+ photoName);
			img = ImageUtil.processBitmap(BitmapFactory
					.decodeStream(photo));
			photo.close();
			imageHex = toHex(bitmapToPng(img));		
			sendImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public byte[] bitmapToPng(Bitmap img) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 50 does not change the output.
		img.compress(Bitmap.CompressFormat.PNG, 50, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Same encoding as the two-argument toHex, applied to the whole array; returns null for a null
	 * or empty array.
	 */
	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder("");
		if (b == null || b.length <= 0) {
			return null;
		}
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() < 2) {
				sb.append(0);
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 0 with RESULT_OK expects the image at photoName. The file is processed when
		// it exists and is then sent to cropping either way.
		if(requestCode == 0 && resultCode == RESULT_OK){
			if (new File(Environment.getExternalStorageDirectory() + "/"
					+ "ImagePath" + "/" + photoName).exists()) {
				ImageUtil.processPhotoFile(photoName);
			}	
			startCrop(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/" + "ImagePath"
					+ "/" + photoName)));
		}
		// Gallery picks (1) go to cropping and crop results (2) are uploaded; a null data intent
		// skips both.
		if(data != null)
		{
			if (requestCode == 1)
				startCrop(data.getData());
			else if (requestCode == 2)
				handleCropResult(data);			
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("photoName", photoName);
		super.onSaveInstanceState(outState);
	}
}
