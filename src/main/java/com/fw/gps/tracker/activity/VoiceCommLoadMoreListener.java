/*
 * Loads the next page of the voice record list when the list view asks for more, and marks the
 * screen as refreshing.
 */
package com.fw.gps.tracker.activity;

import com.fw.gps.util.MListView;

class VoiceCommLoadMoreListener implements MListView.OnLoadMoreListener {
    final VoiceComm voiceComm;

    VoiceCommLoadMoreListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void onLoadMore() {
        // The page number is raised first so that loadRecordList requests the following page.
        voiceComm.pageNo++;
        voiceComm.loadRecordList();
        voiceComm.refreshing = true;
    }
}
