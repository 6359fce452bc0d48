/*
 * When the shrink, info and pulse sequence built by SetsEndListener ends, this reaches the step
 * handler through that listener and queues step 4 after 100 ms.
 */
package com.talmevex.ui.guidance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SequenceEndListener extends AnimatorListenerAdapter {
	private SetsEndListener setsListener;

	SequenceEndListener(SetsEndListener setsEndListener) {
		this.setsListener = setsEndListener;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		setsListener.handler.animation.stepHandler.sendEmptyMessageDelayed(4, 100);
	}
}
