/*
 * Draws a line chart with several series: a grey baseline, one label per x position along the
 * bottom, and for each data list a coloured line with dots, optionally with each value written
 * above its dot. refreshDots caches pixel positions in dotLists. It runs whenever the labels, the
 * data or the view size change, because every coordinate depends on the current width, height and
 * largest value. onDraw only walks the cached points and reads the values from dataList by the
 * same indices.
 */
package com.fw.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

// line chart: one x label per point, one line per data list, values drawn above the dots when popups are shown
public class MoreLineView extends View {
	private static final int[] LINE_COLORS = { Color.rgb(0xee, 0x55, 0x33), Color.rgb(0x33, 0x99, 0xee), Color.rgb(0x55, 0xaa, 0x33) };
	/**
	 * 1 writes each value above its dot and any other value hides them; the change shows on the
	 * next redraw.
	 */
	private int showPopup;
	private ArrayList<String> bottomTextList = new ArrayList<String>();
	private ArrayList<ArrayList<Integer>> dataList = new ArrayList<ArrayList<Integer>>();
	ArrayList<ArrayList<Point>> dotLists = new ArrayList<ArrayList<Point>>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int margin;

	public MoreLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		margin = (int) (24 * context.getResources().getDisplayMetrics().density);
		paint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
	}

	public void setShowPopup(int showPopup) {
		this.showPopup = showPopup;
	}

	public void setBottomTextList(ArrayList<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		refreshDots();
	}

	public void setDataList(ArrayList<ArrayList<Integer>> dataList) {
		this.dataList = dataList;
		refreshDots();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshDots();
	}

	// x spread evenly over the labels, y scaled from 0 (bottom) to the largest value (top)
	private void refreshDots() {
		dotLists.clear();
		// Starting at 1 keeps the division below finite when the data are empty, all zero or all
		// negative.
		int max = 1;
		for (ArrayList<Integer> line : dataList) {
			for (Integer value : line) {
				max = Math.max(max, value);
			}
		}
		// Math.max avoids dividing by zero for a single label. Example: width 300, margin 24 and 5
		// labels give a step of 63, so x = 24, 87, 150, 213, 276.
		float step = (getWidth() - 2 * margin) / (float) Math.max(1, bottomTextList.size() - 1);
		float height = getHeight() - 2 * margin;
		for (ArrayList<Integer> line : dataList) {
			ArrayList<Point> dots = new ArrayList<Point>();
			for (int i = 0; i < line.size(); i++) {
				// A value equal to max lands on the top margin, and 0 lands on the baseline at
				// getHeight() - margin.
				dots.add(new Point((int) (margin + i * step), (int) (margin + height - height * line.get(i) / max)));
			}
			dotLists.add(dots);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.GRAY);
		canvas.drawLine(margin, getHeight() - margin, getWidth() - margin, getHeight() - margin, paint);
		float step = (getWidth() - 2 * margin) / (float) Math.max(1, bottomTextList.size() - 1);
		for (int i = 0; i < bottomTextList.size(); i++) {
			canvas.drawText(bottomTextList.get(i), margin + i * step - margin / 2, getHeight() - margin / 3, paint);
		}
		for (int l = 0; l < dotLists.size(); l++) {
			ArrayList<Point> dots = dotLists.get(l);
			paint.setColor(LINE_COLORS[l % LINE_COLORS.length]);
			paint.setStrokeWidth(3);
			for (int i = 0; i < dots.size(); i++) {
				Point dot = dots.get(i);
				if (i > 0) {
					canvas.drawLine(dots.get(i - 1).x, dots.get(i - 1).y, dot.x, dot.y, paint);
				}
				canvas.drawCircle(dot.x, dot.y, 5, paint);
				if (showPopup == 1) {
					canvas.drawText(String.valueOf(dataList.get(l).get(i)), dot.x - 8, dot.y - 10, paint);
				}
			}
		}
	}
}
