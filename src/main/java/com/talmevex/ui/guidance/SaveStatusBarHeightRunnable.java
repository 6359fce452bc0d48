/*
 * Runnable that, when run, calls GuideAnimation.saveStatusBarHeight with the stored animation and
 * holds no other state.
 */
package com.talmevex.ui.guidance;

final class SaveStatusBarHeightRunnable implements Runnable {
	private GuideAnimation animation;

	SaveStatusBarHeightRunnable(GuideAnimation guideAnimation) {
		animation = guideAnimation;
	}

	@Override
	public final void run() {
		GuideAnimation.saveStatusBarHeight(animation);
	}
}
