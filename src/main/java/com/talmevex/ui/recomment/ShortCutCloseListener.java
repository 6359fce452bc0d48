/*
 * Forwards any click on the close view to ShortCutActivity.onCloseRequested with the activity
 * given at construction; the clicked view itself is ignored.
 */
package com.talmevex.ui.recomment;

import android.view.View;

/**
 * 关闭按钮的点击响应实现类
 *
 */
final class ShortCutCloseListener implements View.OnClickListener {

    private ShortCutActivity activity;

    ShortCutCloseListener(ShortCutActivity activity) {
        this.activity  = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        ShortCutActivity.onCloseRequested(activity);
    }
}
