/*
 * Click listener for the guidance view's button: it asks the view's current dismisser to dismiss
 * the overlay, and does nothing while no dismisser has been set.
 */
package com.talmevex.ui.lockscreen;

import android.view.View;

final class GuidanceClickListener implements View.OnClickListener {
    private LockscreenGuidanceView guidanceView;


    GuidanceClickListener(LockscreenGuidanceView guidanceView) {
        this.guidanceView = guidanceView;
    }

    @Override
    public final void onClick(View view) {
        if (guidanceView.callback != null) {
            guidanceView.callback.dismiss();
        }
    }
}
