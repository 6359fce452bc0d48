package com.talmevex.ui.lockscreen;

import android.view.View;

/**
 * Removes the drag copy straight from the window manager. dragViewShown and dragView stay set.
 */
final class DragClickListener implements View.OnClickListener {

    private LockscreenWindow window;

    DragClickListener(LockscreenWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        if (window.dragViewShown && window.dragView != null) {
            window.windowManager.removeView(window.dragView);
        }
    }
}
