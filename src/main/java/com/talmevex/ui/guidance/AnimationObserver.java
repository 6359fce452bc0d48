/*
 * Lets the picture view's draw thread hand control back to the step sequence as message 3.
 */
package com.talmevex.ui.guidance;

/**
 * 用于处理步骤的状态切换
 */
public class AnimationObserver {
	final GuideAnimation animation;
	AnimationObserver(GuideAnimation anim) {
		this.animation = anim;
	}
	/**
	 * 图片动画结束后进入下一步
	 */
	public void startNextStep() {
		animation.stepHandler.sendEmptyMessageDelayed(3, 100);
	}
}
