/*
 * Handles a tap on a chat row's content. A message of type "2" opens ImageShow with the message
 * path as the "url" extra. Any other type is played through the owning adapter's player, using the
 * adapter's context for the activity start.
 */
package com.fw.gps.util;

import android.content.Intent;
import android.view.View;

import com.fw.gps.model.VoiceMessage;
import com.fw.gps.tracker.activity.ImageShow;

class VoiceItemClickListener implements View.OnClickListener {
	final VoiceListAdapter adapter;
	private final VoiceMessage message;

	VoiceItemClickListener(VoiceListAdapter adapter, VoiceMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if ("2".equals(message.getType())) {
			Intent intent = new Intent(adapter.context, ImageShow.class);
			intent.putExtra("url", message.getPath());
			adapter.context.startActivity(intent);
		} else {
			adapter.play(message.getPath());
		}
	}
}
