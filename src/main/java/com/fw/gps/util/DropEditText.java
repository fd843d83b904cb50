/*
 * An EditText that owns a PopupWindow holding a ListView. Taps on the field open and close the
 * popup, and the list's content comes from whatever adapter setAdapter installs.
 */
package com.fw.gps.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

// text field with a drop-down list of saved entries, opened by a tap on the field
public class DropEditText extends EditText {

	private ListView listView;

	private PopupWindow popupWindow;

	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With outside touches enabled, a touch outside the popup closes it; older Android
		// versions need a background set for that to work.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		setOnClickListener(new DropClickListener());
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void showDropDown() {
		// Shows nothing when there is no adapter or an empty one. The width is taken here because
		// the field has no size yet in the constructor.
		if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
			popupWindow.setWidth(getWidth());
			popupWindow.showAsDropDown(this);
		}
	}

	public void dismissDropDown() {
		popupWindow.dismiss();
	}

	public void hideDropDown() {
		dismissDropDown();
	}

	class DropClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (popupWindow.isShowing())
				dismissDropDown();
			else
				showDropDown();
		}
	}
}
