package com.talmevex.ui.floatwindow;

import android.os.Handler;
import android.os.Message;

final class TabMessageHandler extends Handler {
    private FloatBigView bigView;

    TabMessageHandler(FloatBigView bigView) {
        super();
        this.bigView = bigView;
    }

    /**
     * Codes 1 and 2 move to that page and check its button, without writing the preference or
     * displayMode. Code 3 replays the weather banner, and other codes are ignored.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case FloatBigView.MESSAGE_SHOW_TOOL:
                this.bigView.scrollGuide.setCurrentIndex(1);
                this.bigView.recentButton.setChecked(false);
                this.bigView.toolButton.setChecked(true);
                this.bigView.serviceButton.setChecked(false);
                break;
            case FloatBigView.MESSAGE_SHOW_SERVICE:
                this.bigView.scrollGuide.setCurrentIndex(2);
                this.bigView.recentButton.setChecked(false);
                this.bigView.toolButton.setChecked(false);
                this.bigView.serviceButton.setChecked(true);
                break;
            case FloatBigView.MESSAGE_REFRESH:
                this.bigView.serviceAdapter.refreshWeather();
        }

    }
}
