package com.talmevex.ui.guidance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

final class SetsEndListener extends AnimatorListenerAdapter {
	final StepHandler handler;

	SetsEndListener(StepHandler stepHandler) {
		this.handler = stepHandler;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		 // Re-centres the overlay on the icon, which the step 3 set has moved. For example, icon x
		 // 100 and width 80 with overlay width 40 give overlay x 120.
		 handler.animation.innerCircle.setX((handler.animation.outerCircle.getX() + (handler.animation.outerCircle.getWidth() / 2))
				 - (handler.animation.innerCircle.getWidth() / 2));
		 handler.animation.innerCircle.setY((handler.animation.outerCircle.getY() + (handler.animation.outerCircle.getHeight() / 2))
				 - (handler.animation.innerCircle.getHeight() / 2));
		AnimatorSet set = GuideAnimation.createShrinkAnimator(handler.animation);
		AnimatorSet set2 = GuideAnimation.createInfoTextAnimator(handler.animation);
		AnimatorSet set3 = GuideAnimation.createPulseAnimator(handler.animation);
		AnimatorSet set4 = GuideAnimation.createInfoFadeOutAnimator(handler.animation);
		AnimatorSet sequence = new AnimatorSet();
		sequence.playTogether(new Animator[] { set2, set3 });
		// Together with the playTogether call above, this orders set, then set2 and set3 together,
		// then set4.
		sequence.playSequentially(new Animator[] { set, set2, set4 });
		sequence.addListener(new SequenceEndListener(this));
		sequence.start();
	}
}
