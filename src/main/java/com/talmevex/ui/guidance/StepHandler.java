/*
 * Drives the guide as a chain of numbered steps from 0 to 6. Each step starts one animation whose
 * end listener or helper posts the next number back here after 100 ms. The order is fade in, outer
 * circle, picture view, inner circle with text, drop, sweep, then the repeating pulse. Step 3
 * arrives from AnimationObserver once the picture view's draw thread finishes.
 */
package com.talmevex.ui.guidance;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class StepHandler extends Handler {
	final GuideAnimation animation;

	StepHandler(GuideAnimation anim) {
		this.animation = anim;
	}

	@Override
	public final void handleMessage(Message msg) {
		// While animation.isFinishing() is true, every step is ignored, including unknown numbers.
		if (!animation.isFinishing()) {
			switch (msg.what) {
			case 0:
				ObjectAnimator alpha = ObjectAnimator.ofFloat(animation.backgroundLayout, "alpha", 0.0f, 0.9f);
				alpha.setDuration(500);
				alpha.addListener(new FadeInEndListener(this));
				alpha.start();
				break;

			case 1:
				AnimatorSet outerCircle = GuideAnimation.createOuterCircleAnimator(animation);
				outerCircle.addListener(new ReadyStepListener(this));
				outerCircle.start();
				break;

			case 2:
				GuideAnimation.addPictureView(animation);
				break;

			case 3:
				// The picture view may be null here, and it is only hidden, not removed.
				if (animation.pictureView != null) {
					animation.pictureView.setVisibility(View.INVISIBLE);
				}
				GuideAnimation.addOuterStroke(animation);
				AnimatorSet innerCircle = GuideAnimation.createInnerCircleAnimator(animation);
				innerCircle.addListener(new SetsEndListener(this));
				innerCircle.start();
				break;

			case 4:
				AnimatorSet drop = GuideAnimation.createDropAnimator(animation);
				AnimatorSet wrapper = new AnimatorSet();
				wrapper.playSequentially(drop);
				// The wrapper, not the drop set, carries FiveStepListener, so step 5 follows the
				// wrapper's end.
				wrapper.addListener(new FiveStepListener(this));
				wrapper.start();
				break;

			case 5:
				GuideAnimation.startSweep(animation);
				break;

			case 6:
				animation.outerCircle.setAlpha(0.15f);
				animation.innerCircle.setAlpha(0.3f);
				GuideAnimation.alignOuterStroke(animation);
				AnimatorSet repeatPulse = GuideAnimation.createRepeatPulseAnimator(animation);
				repeatPulse.addListener(new ShowFloatWindowListener(this));
				repeatPulse.start();
				break;
				
			default:
				break;
			}
		}
	}
}
