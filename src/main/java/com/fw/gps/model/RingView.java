/*
 * Draws a red, anti-aliased, 3-pixel outline circle centred in the view, using the public radius
 * field in pixels; a new radius shows only after the view redraws.
 */
package com.fw.gps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

// the fence radius drawn as a circle centred over the map
public class RingView extends View {
	public double radius;

	private Paint paint = new Paint();

	public RingView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) radius, paint);
	}
}
