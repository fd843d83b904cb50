/*
 * Bottom-sliding dialog with a title and three buttons, built in onCreate from the
 * dialog_three_btn layout. The window spans the full width, animates with slide_up_down, and is
 * offset downward by the display height. Only the cancel button gets a listener here. buttonA and
 * buttonB stay null until onCreate runs, so callers must attach their handlers after show.
 */
package com.fw.gps.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fw.abl.gt.R;

public class ThreeButtonDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView titleView;
	public Button buttonA ;
	public Button buttonB ;
	public Button cancelButton ;
	private String title;
	/**
	 * -1 means no resource id was given; onCreate then sets the title from the title field
	 * instead.
	 */
	private int titleResId = -1;// 标题字符串ID
	public  ThreeButtonDialog(Context context,int titleResid) {
		super(context, R.style.transparentFrameWindowStyle);
		titleResId = titleResid;
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();  
		View layout = inflater.inflate(R.layout.dialog_three_btn, null);  
		this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); 
		Window dialogWindow = this.getWindow();  
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		dialogWindow.setWindowAnimations(R.style.slide_up_down);
		lp.x = 0; 
		// The cast requires the context to be an Activity. The y offset equal to the display
		// height pushes the window toward the bottom of the screen.
		lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies the edited position and size attributes to the window.
		this.onWindowAttributesChanged(lp);  
		this.setCanceledOnTouchOutside(true);  
		titleView = (TextView) findViewById(R.id.tv_title);
		buttonA = (Button) findViewById(R.id.btn_a);  
		buttonB = (Button) findViewById(R.id.btn_b); 
		cancelButton = (Button) findViewById(R.id.btn_c);
		if(titleResId != -1)
			titleView.setText(titleResId);
		else
		{
			titleView.setText(title);
		}
		cancelButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks on the other two buttons reach this method only if a caller registers this dialog
		// as their listener, and they then fall to the default branch and do nothing.
		switch (v.getId()) {
		case R.id.btn_c:
			this.dismiss();
			break;

		default:
			break;
		}
	}

}
