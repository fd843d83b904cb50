/*
 * Refreshes a RecordButton's recording display. It shows the volume drawable indexed by the
 * message code and recomputes remainingTime as MAX_TIME minus recordTime. It stops recording once
 * that value reaches zero while state is still 1.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

class RecordUpdateHandler extends Handler
{
	final RecordButton button;

	RecordUpdateHandler(RecordButton recordbutton) {
		super();
		button = recordbutton;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		button.volumeImage.setImageDrawable(button.volumeDrawables[msg.what]);
		button.remainingTime = RecordButton.MAX_TIME - button.recordTime;
		if (button.remainingTime <= 0 && button.state == 1) button.stopRecord();
		// The int cast truncates, so 4.9 seconds left is shown as 4.
		button.remainingText.setText(button.context.getResources().getString(R.string.remain)
				+ (int) (button.remainingTime) + button.context.getResources().getString(R.string.second));// 剩余多少秒
	}
}
