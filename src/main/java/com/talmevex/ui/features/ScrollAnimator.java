/*
 * Animates BaseScrollView by targetDelta over 300 ms, with frames every 30 ms posted through
 * scrollHandler. Intermediate frames only call scrollTo, and scrollPosition is updated once at the
 * end. A drag in progress stops the animation without applying the delta.
 */
package com.talmevex.ui.features;

import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {
	private int targetDelta;
	private Interpolator interpolator;
	private long startTime;
	private BaseScrollView scrollView;

	ScrollAnimator(BaseScrollView baseScrollView) {
		scrollView = baseScrollView;
	}

	public final void startScroll(Interpolator interpolator, int delta) {
		targetDelta = delta;
		this.interpolator = interpolator;
		startTime = System.currentTimeMillis();
		scrollView.scrollHandler.postDelayed(this, 30L);
	}

	@Override
	public final void run() {
		float progress = (1.0F * (System.currentTimeMillis() - startTime)) / 300F;
		// Removing pending runs first keeps at most one frame queued.
		scrollView.scrollHandler.removeCallbacks(this);
		if (progress > 1.0F) {
			scrollView.scrollPosition += targetDelta;
			scrollView.scrollTo(scrollView.scrollPosition, 0);
		} else if (!scrollView.isDragging) {
			scrollView.scrollHandler.postDelayed(this, 30L);
			scrollView.scrollTo(scrollView.scrollPosition
					+ (int) (interpolator.getInterpolation(progress) * targetDelta),
					0);
		} else {
			scrollView.scrollHandler.removeCallbacks(this);
		}
	}
}
