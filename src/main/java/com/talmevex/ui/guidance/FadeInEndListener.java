/*
 * When the background fade-in started by StepHandler message 0 ends, this queues step 1 on the
 * same step handler after 100 ms.
 */
package com.talmevex.ui.guidance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeInEndListener extends AnimatorListenerAdapter {
	private StepHandler handler;

	FadeInEndListener(StepHandler stepHandler) {
		handler = stepHandler;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		handler.animation.stepHandler.sendEmptyMessageDelayed(1, 100);
	}
}
