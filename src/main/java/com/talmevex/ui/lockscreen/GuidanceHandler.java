package com.talmevex.ui.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class GuidanceHandler extends Handler {
    private LockscreenGuidanceView guidanceView;


    GuidanceHandler(LockscreenGuidanceView guidanceView, Looper looper) {
        super(looper);
        this.guidanceView = guidanceView;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Messages 0 and 1 re-post each other indefinitely: 0 hides the point for 1 s, and 1 shows
        // and pulses it for 2 s. Only stopAnimation ends the loop.
        switch (msg.what) {
            case 0:
                guidanceView.redPoint.setVisibility(View.INVISIBLE);
                guidanceView.handler.sendEmptyMessageDelayed(1, 1000L);
                break;

            case 1:
                guidanceView.redPoint.setVisibility(View.VISIBLE);
                guidanceView.redPoint.startPulse();
                guidanceView.handler.sendEmptyMessageDelayed(0, 2000L);
                break;
        }

    }
}
