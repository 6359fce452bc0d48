package com.talmevex.ui.floatwindow;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.common.base.util.Logger;

final class OutsideTouchListener implements View.OnTouchListener {
    private FloatBigView bigView;
    private RelativeLayout.LayoutParams params;

    OutsideTouchListener(FloatBigView bigView, RelativeLayout.LayoutParams params) {
        super();
        this.bigView = bigView;
        this.params = params;
    }

    /**
     * Only ACTION_DOWN is checked. The rect is the panel: its margins inside this view's width,
     * and its fixed height. A down outside it opens the small window and is consumed, and anything else
     * returns false.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        Logger.info("FloatBigView", "onTouch");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            Rect rect = new Rect(this.params.leftMargin, this.params.topMargin,
                    view.getWidth() - this.params.rightMargin, this.params.topMargin + this.params.height);
            if (!rect.contains((int) x, (int) y)) {
                this.bigView.openSmallWindow();
                return true;
            }
        }

        return false;
    }
}
