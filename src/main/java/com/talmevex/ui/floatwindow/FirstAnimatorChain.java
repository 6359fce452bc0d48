package com.talmevex.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

// 做动画链延伸
final class FirstAnimatorChain extends AnimatorListenerAdapter {
    final FloatBigView bigView;
    final ImageView fromImage;
    final ImageView toImage;

    FirstAnimatorChain(FloatBigView bigView, ImageView fromImage,
                       ImageView toImage) {
        super();
        this.bigView = bigView;
        this.fromImage = fromImage;
        this.toImage = toImage;
    }

    /**
     * First link of a fixed chain. If isRaining still holds, it puts the drop back and starts
     * another slide-out of fromImage carrying the next link. Otherwise it clears rainAnimator and
     * the chain stops.
     */
    public final void onAnimationEnd(Animator animator) {
        if (!this.bigView.isRaining) {
            this.bigView.rainAnimator = null;
        } else {
            this.bigView.resetRainPosition(fromImage, toImage);
            this.bigView.rainAnimator = this.bigView.buildSlideOutAnimator(fromImage);
            this.bigView.rainAnimator.addListener(new SecondAnimatorChain(this));
            this.bigView.rainAnimator.start();
        }

    }
}
