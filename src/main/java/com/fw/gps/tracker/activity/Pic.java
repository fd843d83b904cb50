/*
 * Shows the photos stored for the selected device: a large main image sized to the screen width,
 * and rows of three thumbnails in a ViewFlipper that the user swipes between pages. loadPhotos
 * posts a GetDevicePhoto request with the device id and time zone; onResult parses the reply into
 * image base URLs and a photo array, and showThumbnails rebuilds the flipper from them. The first
 * load waits for window focus, and later loads happen on resume only when the selected device has
 * changed, both tracked through deviceId.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;
import com.fw.gps.util.WebServiceClient.ResultListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pic extends Activity implements OnGestureListener,
		OnTouchListener, ResultListener {

	TextView titleView;
	ViewFlipper flipper;
	ImageView mainImage;
	private GestureDetector gestureDetector;
	com.fw.gps.util.ImageLoader imageLoader;
	DisplayMetrics metrics;
	String imgUrl;
	private String smallUrl;
	private Button delButton;
	/**
	 * Photo array from the last successful reply; each entry supplies photoName, which is appended
	 * to imgUrl or smallUrl, and createTime.
	 */
	JSONArray photos;
	/**
	 * One view per photo, indexed by its position in photos, which is also its view id;
	 * selectedIndex points at the highlighted one.
	 */
	ImageView[] thumbs;
	int selectedIndex;
	private ImageButton preButton, nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pic);
		this.mainImage = (ImageView) findViewById(R.id.imageView_Main);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The main image is the full screen width and three quarters as tall, with the integer
		// division done first: a width of 1080 gives 1080 / 4 * 3 = 810.
		LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				metrics.widthPixels, (int) metrics.widthPixels / 4 * 3);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainImage.setLayoutParams(params);
		titleView = (TextView) findViewById(R.id.textView_Title);

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		gestureDetector = new GestureDetector(this);

		imageLoader = com.fw.gps.util.ImageLoader.getInstance(this);

		findViewById(R.id.button_back).setOnClickListener(
				new PicBackListener(this));

		findViewById(R.id.button_refresh).setOnClickListener(
				new PicActionListener(this));

		delButton = (Button) findViewById(R.id.button_del);

		preButton = (ImageButton) findViewById(R.id.button_pre);
		preButton.setOnClickListener(new PicPreviousListener(this));

		nextButton = (ImageButton) findViewById(R.id.button_next);
		nextButton.setOnClickListener(new PicNextListener(this));

		delButton.setOnClickListener(new PicDeleteListener(this));
	}

	/**
	 * 0 means no photos have been loaded yet; otherwise it holds the device whose photos are
	 * shown.
	 */
	private int deviceId = 0;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Continues only while nothing is loaded and a device is selected, so this runs once. By
		// the time the window has focus the flipper has been laid out, and showThumbnails needs
		// its width.
		if (deviceId != 0
				|| deviceId == AppSettings.getInstance(this)
						.getSelectedDeviceId()) {
			return;
		}
		deviceId = AppSettings.getInstance(this)
				.getSelectedDeviceId();
		titleView.setText(AppSettings.getInstance(this)
				.getSelectedDeviceName());
		loadPhotos();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Continues only after the first load, and only when the selection has changed since then;
		// the first load is left to onWindowFocusChanged.
		if (deviceId == 0
				|| deviceId == AppSettings.getInstance(this)
						.getSelectedDeviceId()) {
			return;
		}
		deviceId = AppSettings.getInstance(this)
				.getSelectedDeviceId();
		titleView.setText(AppSettings.getInstance(this)
				.getSelectedDeviceName());
		loadPhotos();
	}

	final void loadPhotos() {
		// Resets the main image to the placeholder while the asynchronous request is pending.
		mainImage.setImageResource(R.drawable.main_pic);
		WebServiceClient task = new WebServiceClient(this, 0, true,
				"GetDevicePhoto", true);
		HashMap<String, Object> taskParams = new HashMap<String, Object>();
		taskParams.put("DeviceID",
				AppSettings.getInstance(this)
						.getSelectedDeviceId());
		taskParams.put("TimeZones",
				AppSettings.getInstance(this)
						.getTimeZone());
		task.addListener(this);
		task.postAsync(taskParams);
	}

	@Override
	public void onResult(String method, int resultCode, String result) {
		try {
			// Result code 0 carries the photo list as JSON with a state field. Code 100 carries a
			// plain integer where 1 means a delete succeeded, after which the list is reloaded.
			if (resultCode == 0) {
				JSONObject json = new JSONObject(result);
				int state = json.getInt("state");
				if (state == 0) {
					if (resultCode == 0) {
						imgUrl = json.getString("imgUrl");
						smallUrl = json.getString("smallUrl");
						photos = json.getJSONArray("photos");
						showThumbnails();
					}

				} else {
					// State 2002 gets its own no-result message; every other non-zero state shows
					// the generic load error.
					if (state == 2002) {
						Toast.makeText(Pic.this, R.string.no_result, Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(Pic.this, R.string.getdataerror, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (resultCode == 100) {
				if (Integer.parseInt(result) == 1) {
					Toast.makeText(Pic.this, R.string.deleteSuccess, Toast.LENGTH_LONG)
							.show();
					loadPhotos();
				} else {
					Toast.makeText(Pic.this, R.string.deleteFailed, Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showThumbnails() {
		flipper.removeAllViews();
		LinearLayout controllerLayout = null;
		// Three thumbnails fit one flipper page, each with a 3:2 shape: a 900-pixel flipper gives
		// 300 by 200.
		final int width = flipper.getWidth() / 3;
		final int height = (int) (width / 3.0f * 2);
		Log.i("width", String.valueOf(width));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Clears the highlight on the old selection before the array is replaced.
		if (thumbs != null && thumbs.length > 0) {
			thumbs[selectedIndex].setBackgroundResource(R.drawable.pic_bg);
		}
		selectedIndex = 0;
		thumbs = new ImageView[photos.length()];
		for (int i = 0; i < photos.length(); i++) {
			try {
				JSONObject p = photos.getJSONObject(i);
				if (i == 0) {
					imageLoader
							.displayImage(mainImage, imgUrl + p.getString("photoName"),
									R.drawable.main_pic);
					((TextView) findViewById(R.id.textView_Time)).setText(p
							.getString("createTime"));
				}
				// A new horizontal row, which becomes one flipper page, starts at indices 0, 3, 6
				// and so on.
				if (i % 3 == 0) {
					controllerLayout = new LinearLayout(this);
					controllerLayout.setOrientation(LinearLayout.HORIZONTAL);
					flipper.addView(controllerLayout);
				}

				final ImageView img = new ImageView(this);
				img.setPadding(10, 10, 10, 10);
				img.setLayoutParams(params);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setAdjustViewBounds(true);
				img.setMaxHeight(height);
				img.setMaxWidth(width);
				img.setId(i);
				// Touches reach onTouch first, which decides whether a tap goes on to the click
				// listener or is treated as a swipe.
				img.setOnTouchListener(this);
				thumbs[i] = img;
				img.setOnClickListener(new PicThumbnailClickListener(this));
				imageLoader.displayThumbnail(img, smallUrl + p.getString("photoName"),
							R.drawable.pic_bg, width, height);
				controllerLayout.addView(img);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Highlights the first thumbnail, matching the main image that was set from photo 0.
		if (thumbs.length > 0) {
			thumbs[selectedIndex].setBackgroundResource(R.drawable.pic_bg_selected);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity-level touches feed the gesture detector, which calls onFling for swipes.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector go on to report flings.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = true;
		// A drag of more than 100 pixels to the left shows the next page and more than 100 to the
		// right shows the previous one; shorter moves are not consumed.
		if (e1.getX() - e2.getX() > 100) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
		} else if (e1.getX() - e2.getX() < -100) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * On a thumbnail, the down position is recorded and also fed to the detector, and false is
	 * returned so the click listener still sees the touch. On release, horizontal travel under 6
	 * pixels returns false so the tap counts as a click, while any longer travel goes to the
	 * detector, which can turn it into a page flip.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			gestureDetector.onTouchEvent(event);
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			upY = event.getY();

			float abs = Math.abs((downX - upX));
			if (Math.abs((downX - upX)) < 6) {
				return false;
			}

			else if (abs > 60) {
				return gestureDetector.onTouchEvent(event);
			}
		}

		return gestureDetector.onTouchEvent(event);

	}

	private float downX;
	private float downY;
	private float upX;
	private float upY;
}
