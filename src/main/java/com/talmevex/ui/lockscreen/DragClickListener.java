package com.talmevex.ui.lockscreen;

import android.view.View;

/**
 * Removes the drag copy through the handler, which also clears dragViewShown and dragView.
 */
final class DragClickListener implements View.OnClickListener {

    private LockscreenWindow window;

    DragClickListener(LockscreenWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        if (window.dragViewShown && window.dragView != null) {
            window.handler.sendEmptyMessage(LockscreenWindow.REMOVE_DRAGVIEW);
        }
    }
}
