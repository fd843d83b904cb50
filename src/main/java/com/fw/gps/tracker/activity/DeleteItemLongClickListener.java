/*
 * Long-press handler for the message list. It stores the pressed position on the Message screen,
 * then shows a confirm/cancel dialog whose listeners decide whether that item is deleted.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fw.abl.gt.R;

class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final Message owner;

	DeleteItemLongClickListener(Message message) {
		owner = message;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		owner.pendingRemoveIndex = position;
		AlertDialog dialog = new AlertDialog.Builder(owner)
				.setTitle(R.string.notice)
				.setMessage(R.string.sure_to_delete)
				.setOnCancelListener(new DismissCancelListener(this)).create();
		dialog.setButton(owner.getResources().getString(R.string.confirm),
				new ConfirmDeleteListener(this));
		dialog.setButton2(owner.getResources().getString(R.string.cancel),
				new CancelDeleteListener(this));
		dialog.show();
		// Returning false leaves the long press unconsumed, so it is not marked as handled.
		return false;
	}

}
