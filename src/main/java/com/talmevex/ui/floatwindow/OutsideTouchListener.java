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
     * Only ACTION_DOWN is checked. The rect takes the four margins of params as left, top, right
     * and bottom. A down outside it goes to onOutsideTouch and is consumed, and anything else
     * returns false.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        Logger.info("FloatBigView", "onTouch");
        if (event.getAction() == 0) {
            float x = event.getX();
            float y = event.getY();
            Rect rect = new Rect(this.params.leftMargin, this.params.topMargin,
                    this.params.rightMargin, this.params.bottomMargin);
            if (!rect.contains((int) x, (int) y)) {
                FloatBigView.onOutsideTouch(this.bigView);
                return true;
            }
        }

        return false;
    }
}
