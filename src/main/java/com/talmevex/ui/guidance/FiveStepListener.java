/*
 * When the drop animation of step 4 ends, this queues step 5, which starts the sweep, on the
 * shared step handler 100 ms later.
 */
package com.talmevex.ui.guidance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FiveStepListener extends AnimatorListenerAdapter {
	private StepHandler handler;

	FiveStepListener(StepHandler stepHandler) {
		this.handler = stepHandler;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		 handler.animation.stepHandler.sendEmptyMessageDelayed(5, 100);
	}
}
