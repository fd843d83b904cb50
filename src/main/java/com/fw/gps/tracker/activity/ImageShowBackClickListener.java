/*
 * Back button listener that closes the ImageShow activity by finishing it.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class ImageShowBackClickListener implements View.OnClickListener
{
	ImageShowBackClickListener(ImageShow imageShow)
	{
		this.imageShow = imageShow;
	}

	final ImageShow imageShow;

	public void onClick(View v)
	{
		imageShow.finish();
	}
}
