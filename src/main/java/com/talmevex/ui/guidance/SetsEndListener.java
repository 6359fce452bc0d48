/*
 * Runs once the inner-circle animation of step 3 ends. It recentres the inner circle on the outer
 * one, then chains four animator sets from GuideAnimation into one sequence whose end queues step
 * 4 through SequenceEndListener.
 */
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
		 // Centre alignment works like this: with outer x 100, outer width 120 and inner width 60,
		 // inner x becomes 100 + 60 - 30 = 130, with the widths halved as ints.
		 handler.animation.innerCircle.setX((handler.animation.outerCircle.getX() + (handler.animation.outerCircle.getWidth() / 2))
				 - (handler.animation.innerCircle.getWidth() / 2));
		 handler.animation.innerCircle.setY((handler.animation.outerCircle.getY() + (handler.animation.outerCircle.getHeight() / 2))
				 - (handler.animation.innerCircle.getHeight() / 2));
		// The four sets are only combined into the sequence below and are not started on their
		// own.
		AnimatorSet shrink = GuideAnimation.createShrinkAnimator(handler.animation);
		AnimatorSet infoFadeIn = GuideAnimation.createInfoTextAnimator(handler.animation);
		AnimatorSet pulse = GuideAnimation.createPulseAnimator(handler.animation);
		AnimatorSet infoFadeOut = GuideAnimation.createInfoFadeOutAnimator(handler.animation);
		AnimatorSet sequence = new AnimatorSet();
		sequence.playTogether(new Animator[] { infoFadeIn, pulse });
		// Together with the playTogether call above, this orders shrink, then infoFadeIn and pulse
		// together, then infoFadeOut.
		sequence.playSequentially(new Animator[] { shrink, infoFadeIn, infoFadeOut });
		sequence.addListener(new SequenceEndListener(this));
		sequence.start();
	}
}
