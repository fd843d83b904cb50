/*
 * Gives the app one shared way to show images by URL, passing each URL and ImageView to the
 * Universal-Image-Loader singleton. Both methods use the same options, built fresh on every call:
 * one drawable serves as the loading, empty-URL and failure image, and results are cached in
 * memory and on disk. getInstance ignores its Context and returns the one static object.
 */
package com.fw.gps.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

// shows images from URLs through Universal-Image-Loader (initialised by Application), with a placeholder until loaded
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance(Context context) {
		return instance;
	}

	/**
	 * A new options object is built for each call because the placeholder drawable differs from
	 * caller to caller.
	 */
	private DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void displayImage(ImageView imageView, String url, int placeholder) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options(placeholder));
	}

	public void displayThumbnail(ImageView imageView, String url, int placeholder, int width, int height) {
		// The target size is clamped to at least 1 pixel on each side, so a width of 0 becomes 1.
		// The two trailing nulls leave out the loading and progress listeners.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),
				options(placeholder), new ImageSize(Math.max(1, width), Math.max(1, height)), null, null);
	}
}
