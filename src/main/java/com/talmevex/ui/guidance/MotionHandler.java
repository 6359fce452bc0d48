package com.talmevex.ui.guidance;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the icon one frame per message 0. It re-posts itself every frameInterval until totalTime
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
			animation.elapsedTime += animation.frameInterval;
			double eased = GuideAnimation.access$500(animation, animation.elapsedTime, 0.0, animation.moveDistance, animation.moveDuration,
					50.0, 1.0);
			// dY is this frame's change along the eased curve, so position accumulates in steps
			// rather than being set absolutely.
			float dY = (float) (eased - GuideAnimation.access$500(animation, animation.elapsedTime
					- animation.frameInterval, 0.0, animation.moveDistance, animation.moveDuration, 50.0, 1.0));
			// Between 70% and 90% of moveDistance the vertical step is reversed, producing a dip;
			// a distance of 500 gives the open range 350–450. The 7L and 9L keep the products in
			// long.
			if (eased > ((animation.moveDistance * 7L) / 10L) && eased < ((animation.moveDistance * 9L) / 10L)) {
				dY = -dY;
			}
			animation.iconView.setY(animation.iconY - dY);
			animation.iconOverlayView.setY(animation.iconY - dY + animation.iconView.getHeight() / 2
					- animation.iconOverlayView.getHeight() / 2);
			animation.iconY -= dY;
			animation.iconX += (float) animation.stepX;
			animation.iconView.setX(animation.iconX);
			animation.iconOverlayView.setX(animation.iconX + animation.iconView.getWidth() / 2
					- animation.iconOverlayView.getWidth() / 2);
			if (animation.elapsedTime > animation.totalTime) {
				// Snaps the icon so its scaled footprint ends exactly at the background's right
				// edge, whatever drift stepX caused.
				animation.iconView.setX(animation.backgroundView.getWidth()
						- animation.iconView.getWidth() / 2 - animation.iconView.getWidth() * animation.iconScale / 2.0f);
				animation.iconOverlayView.setX(animation.iconView.getX() + animation.iconView.getWidth() / 2
						- animation.iconOverlayView.getWidth() / 2);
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
