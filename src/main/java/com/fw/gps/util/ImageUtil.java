/*
 * Prepares pictures before they are sent. processBitmap shrinks an in-memory bitmap
 * proportionally. processPhotoFile rewrites a photo file on external storage so its pixels stand
 * upright, subsampling it while decoding. Both use MAX_SIZE: processBitmap caps the longer side at
 * it, and processPhotoFile divides by twice that value to choose the sample step.
 */
package com.fw.gps.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	/**
	 * Limit in pixels for the longer side of a bitmap returned by processBitmap.
	 */
	private static final int MAX_SIZE = 640;

	// scales a picture down so that its longer side is at most MAX_SIZE before it is sent
	public static Bitmap processBitmap(Bitmap bitmap) {
		// Example: 1280x960 has a longer side of 1280, so scale is 0.5 and the result is 640x480.
		// Anything at or under 640 is returned as the same object.
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= MAX_SIZE) {
			return bitmap;
		}
		// The float cast stops integer division, which would give 0 whenever longer exceeds
		// MAX_SIZE.
		float scale = MAX_SIZE / (float) longer;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}

	// turns a camera photo in ImagePath upright (from its EXIF orientation) and scales it down, in place
	public static void processPhotoFile(String photoName) {
		String path = Environment.getExternalStorageDirectory() + "/ImagePath/" + photoName;
		try {
			int degrees = 0;
			// The orientation is read before the file is overwritten. A missing tag counts as
			// normal (0 degrees), and mirrored or transposed values fall to default and are not
			// rotated.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				break;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
			// sample step can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Integer division by 1280. Example: 4000x3000 gives 4000/1280 = 3. A photo whose
			// longer side is under 2560 gives 0 or 1, which becomes 1 (no subsampling).
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / (MAX_SIZE * 2));
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			// decodeFile returns null for an unreadable or non-image file. The file is then left
			// untouched.
			if (bitmap == null) {
				return;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// A new bitmap is created even at 0 degrees, so every photo that decodes gets
			// re-encoded.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// The upright image replaces the original at the same path as a quality-90 JPEG.
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			// EXIF and file errors are only logged, so the caller cannot tell whether the file was
			// rewritten.
			e.printStackTrace();
		}
	}
}
