/*
 * Receives status messages on the thread whose looper was current at construction, since the
 * implicit super() uses that looper. It casts each message's obj to StatusEvent and passes it to
 * ShortCutActivity.updateDownloadStatus.
 */
package com.talmevex.ui.recomment;

import android.os.Handler;
import android.os.Message;

import com.talmevex.model.httpdownload.StatusEvent;

/**
 * 消息处理类
 */
final class ShortCutHandler extends Handler { 
    
    private ShortCutActivity activity;
    
    ShortCutHandler(ShortCutActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        StatusEvent event = (StatusEvent)(msg.obj);
        ShortCutActivity.updateDownloadStatus(activity, event);
    }
}
