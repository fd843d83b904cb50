/*
 * Binds a list of VoiceMessage objects to recycled voice_list_item rows and owns a single
 * MediaPlayer. getView fills in the time and alignment, then shows either the picture or the
 * length text, attaching a VoiceItemClickListener that leads back to play. play drops any earlier
 * player first, so at most one plays at a time, and release frees it. The list is held by
 * reference, not copied.
 */
package com.fw.gps.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.model.VoiceMessage;

import java.io.IOException;
import java.util.List;

// chat rows: the watch's messages on the left, mine on the right; a voice row plays, a picture row opens ImageShow
public class VoiceListAdapter extends BaseAdapter {
	/**
	 * Package-visible so VoiceItemClickListener can start ImageShow with it.
	 */
	Context context;
	private List<VoiceMessage> messages;
	/**
	 * Null when nothing has been played or after release.
	 */
	private MediaPlayer player;

	public VoiceListAdapter(Context context, List<VoiceMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every view below must be set again for the current
		// message.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.voice_list_item, parent, false);
		}
		VoiceMessage message = messages.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(message.getCreateTime());
		((LinearLayout) convertView.findViewById(R.id.ll_message)).setGravity(message.isSentByMe() ? Gravity.RIGHT : Gravity.LEFT);
		TextView lengthText = (TextView) convertView.findViewById(R.id.tv_length);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		// Each branch sets both visibilities because a recycled row may last have shown the other
		// kind of message.
		if ("2".equals(message.getType())) {
			lengthText.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayImage(image, message.getPath(), R.drawable.pic_bg);
			// A new listener is attached on every bind, so a tap acts on the message now shown in
			// this row, not the one the row was first made for.
			image.setOnClickListener(new VoiceItemClickListener(this, message));
		} else {
			image.setVisibility(View.GONE);
			lengthText.setVisibility(View.VISIBLE);
			lengthText.setText(message.getLength());
			lengthText.setOnClickListener(new VoiceItemClickListener(this, message));
		}
		return convertView;
	}

	final void play(String path) {
		// Any earlier player is freed first, so starting a new clip stops the one playing.
		release();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			// prepare is synchronous and blocks the calling thread until the source is ready. Only
			// IOException is caught here.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		// Does nothing when no player exists, so repeated calls leave no effect.
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
