/*
 * Close button listener that, like the back button, simply finishes ImageShow.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class ImageShowCloseClickListener implements View.OnClickListener
{
	ImageShowCloseClickListener(ImageShow imageShow)
	{
		this.imageShow = imageShow;
	}

	final ImageShow imageShow;

	public void onClick(View v)
	{
		imageShow.finish();
	}
}
