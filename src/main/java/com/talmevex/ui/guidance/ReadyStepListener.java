/*
 * When the outer-circle animation of step 1 ends, this queues step 2, which adds the picture view,
 * on the step handler after 100 ms.
 */
package com.talmevex.ui.guidance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReadyStepListener extends AnimatorListenerAdapter {
	private StepHandler handler;

	ReadyStepListener(StepHandler stepHandler) {
		handler = stepHandler;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		handler.animation.stepHandler.sendEmptyMessageDelayed(2, 100);
	}
}
