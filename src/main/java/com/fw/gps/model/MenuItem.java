package com.fw.gps.model;

import android.view.View;

// one cell of the Home grid; titleRes 0 is an empty cell
public class MenuItem {
	public int iconRes;
	public int titleRes;
	public View.OnClickListener listener;
}
