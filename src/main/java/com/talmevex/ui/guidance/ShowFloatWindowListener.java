/*
 * Ends a round after the repeating pulse of step 6. While rounds remain it restarts the guide;
 * after the last round it places the floating window where the shrunken icon sits and hides the
 * guide views.
 */
package com.talmevex.ui.guidance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.tencent.common.base.util.Logger;

final class ShowFloatWindowListener extends AnimatorListenerAdapter {
	private StepHandler handler;

	ShowFloatWindowListener(StepHandler stepHandler) {
		this.handler = stepHandler;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		int remainingTimes = handler.animation.getRemainingTimes();
		// A positive count restarts the guide with that count and returns early, so the floating
		// window is positioned only after the final round.
		if (remainingTimes > 0) {
			handler.animation.hideViews(false);
			GuideAnimation.restartGuide(handler.animation, remainingTimes);
			return;
		}
		Logger.info("GuideAnimation", "in end animation");
		GuideAnimation.ensureFloatWindow();
		// This is the top-left of the scaled icon, found as the centre minus half the scaled size.
		// For example, x 900, width 120 and scale 0.5 give 960 - 30 = 930.
		int x = (int) ((handler.animation.outerCircle.getX() + (handler.animation.outerCircle.getWidth() / 2)) - (((float) handler.animation.outerCircle
				.getWidth()) * handler.animation.scale / 2.0f));
		int y = (int) ((handler.animation.outerCircle.getY() + (handler.animation.outerCircle.getHeight() / 2)) - (((float) handler.animation.outerCircle
				.getHeight()) * handler.animation.scale / 2.0f));
		FloatWindowManager.getInstance().updateSmallViewPosition(x, y);
		handler.animation.hideViews(true);
	}
}
