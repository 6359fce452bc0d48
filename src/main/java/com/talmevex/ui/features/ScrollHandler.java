/*
 * Handler on the creating thread's looper that runs ScrollAnimator's frames.
 */
package com.talmevex.ui.features;

import android.os.Handler;

final class ScrollHandler extends Handler {
	ScrollHandler(BaseScrollView scrollView) {
		
	}
}
