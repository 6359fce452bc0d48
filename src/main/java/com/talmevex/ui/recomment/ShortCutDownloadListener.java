/*
 * Relays each download status update to the activity's handler as a message whose obj is the
 * StatusEvent, so the update is handled on that handler's thread.
 */
package com.talmevex.ui.recomment;

import android.os.Message;

import com.talmevex.recommend.DownloadListener;
import com.talmevex.model.httpdownload.StatusEvent;

/**
 * 下载回调的监听实现类
 * 
 */
final class ShortCutDownloadListener implements DownloadListener {

    private ShortCutActivity activity;

    ShortCutDownloadListener(ShortCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadUpdate(StatusEvent status) {
        Message msg = Message.obtain();
        msg.obj = status;
        activity.handler.sendMessage(msg);
    }

}
