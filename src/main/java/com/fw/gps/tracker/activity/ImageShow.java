/*
 * Shows one image full screen, loaded from the "url" intent extra with Universal Image Loader. The
 * back button and a tap on the image are each handled by their own listener.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.fw.abl.gt.R;
import com.fw.gps.util.EmptyImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShow extends Activity {
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_show);
		findViewById(R.id.button_back).setOnClickListener(new ImageShowBackClickListener(this));

		imageView = (ImageView) findViewById(R.id.iv);
		// The image loads in the background and fills the view when loading completes.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView, new EmptyImageListener());
		imageView.setOnClickListener(new ImageShowCloseClickListener(this));
	}
}
