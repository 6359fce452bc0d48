/*
 * A plain Handler on the creating thread's looper; the scroll view argument is ignored.
 */
package com.talmevex.ui.floatwindow;

import android.os.Handler;

final class ScrollHandler extends Handler {
    ScrollHandler(BaseScrollView scrollView) {
        super();
    }
}
