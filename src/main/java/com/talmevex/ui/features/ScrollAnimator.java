package com.talmevex.ui.features;

import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {
	private int targetDelta;
	private Interpolator interpolator;
	private long startTime;
	private BaseScrollView scrollView;

	private ScrollAnimator(BaseScrollView mBaseScrollView) {
		scrollView = mBaseScrollView;
	}

	/**
	 * @param baseScrollView
	 *            the BaseScrollView to scroll
	 * @param b
	 *            unused
	 */
	ScrollAnimator(BaseScrollView baseScrollView, byte b) {
		this(baseScrollView);
	}

	public final void startScroll(Interpolator aninator, int delta) {
		targetDelta = delta;
		interpolator = aninator;
		startTime = System.currentTimeMillis();
		// Frames are posted every 30 ms, and the whole animation lasts 300 ms.
		scrollView.scrollHandler.postDelayed(this, 30L);
	}

	@Override
	public final void run() {
		float f = (1.0F * (System.currentTimeMillis() - startTime)) / 300F;
		// Removing first keeps at most one frame queued, even if startScroll is called again
		// mid-animation.
		scrollView.scrollHandler.removeCallbacks(this);
		// scrollPosition changes only at the end. Earlier frames scroll visually to position plus
		// the interpolated delta.
		if (f > 1.0F) {
			scrollView.scrollPosition += targetDelta;
			if (scrollView.foldFinishListener != null && scrollView.getWidth() != 0) {
				int k = scrollView.scrollPosition;
				OnFoldFinishListener onfoldfinishlistener = scrollView.foldFinishListener;
			}
			scrollView.scrollTo(scrollView.scrollPosition, 0);
		} else if (!scrollView.isDragging) {
			scrollView.scrollHandler.postDelayed(this, 30L);
			scrollView.scrollTo(scrollView.scrollPosition
					+ (int) (interpolator.getInterpolation(f) * targetDelta),
					0);
		} else {
			scrollView.scrollHandler.removeCallbacks(this);
		}
	}
}
