package com.talmevex.ui.guidance;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the icon one frame per message 0. It re-posts itself every frameInterval until fadeDuration
 * is passed, then queues step 6.
 */
final class MotionHandler extends Handler {
	private GuideAnimation animation;

	MotionHandler(GuideAnimation guideAnimation) {
		this.animation = guideAnimation;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			animation.elapsed += animation.frameInterval;
			double eased = GuideAnimation.easeOutElastic(animation, animation.elapsed, 0.0, animation.sweepHeight, animation.fadeDuration,
					50.0, 1.0);
			// dY is this frame's change along the eased curve, so position accumulates in steps
			// rather than being set absolutely.
			float dY = (float) (eased - GuideAnimation.easeOutElastic(animation, animation.elapsed
					- animation.frameInterval, 0.0, animation.sweepHeight, animation.fadeDuration, 50.0, 1.0));
			// Between 70% and 90% of sweepHeight the vertical step is reversed, producing a dip;
			// a distance of 500 gives the open range 350–450. The 7L and 9L keep the products in
			// long.
			if (eased > ((animation.sweepHeight * 7L) / 10L) && eased < ((animation.sweepHeight * 9L) / 10L)) {
				dY = -dY;
			}
			animation.outerCircle.setY(animation.originY - dY);
			animation.innerCircle.setY(animation.originY - dY + animation.outerCircle.getHeight() / 2
					- animation.innerCircle.getHeight() / 2);
			animation.originY -= dY;
			animation.originX += animation.stepWidth;
			animation.outerCircle.setX(animation.originX);
			animation.innerCircle.setX(animation.originX + animation.outerCircle.getWidth() / 2
					- animation.innerCircle.getWidth() / 2);
			if (animation.elapsed > animation.fadeDuration) {
				// Snaps the icon so its scaled footprint ends exactly at the background's right
				// edge, whatever drift stepWidth caused.
				animation.outerCircle.setX(animation.backgroundLayout.getWidth()
						- animation.outerCircle.getWidth() / 2 - animation.outerCircle.getWidth() * animation.scale / 2.0f);
				animation.innerCircle.setX(animation.outerCircle.getX() + animation.outerCircle.getWidth() / 2
						- animation.innerCircle.getWidth() / 2);
				animation.stepHandler.sendEmptyMessageDelayed(6, 100);
				return;
			} else {
				sendEmptyMessageDelayed(0, animation.frameInterval);
				return;
			}
		default:
			return;
		}
	}

}
