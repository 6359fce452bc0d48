/*
 * Second link of the rain animation chain. When an animation ends and isRaining still holds, it
 * puts the drop back and starts another slide-out of fromImage that carries ThirdAnimatorChain.
 * Otherwise it clears rainAnimator and the chain stops.
 */
package com.talmevex.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SecondAnimatorChain extends AnimatorListenerAdapter {
    final FirstAnimatorChain parent;

    SecondAnimatorChain(final FirstAnimatorChain parent) {
        super();
        this.parent = parent;
    }

    public final void onAnimationEnd(Animator animator) {
        if (!this.parent.bigView.isRaining) {
            this.parent.bigView.rainAnimator = null;
        } else {
            this.parent.bigView.resetRainPosition(parent.fromImage, parent.toImage);
            this.parent.bigView.rainAnimator = this.parent.bigView.buildSlideOutAnimator(parent.fromImage);
            this.parent.bigView.rainAnimator.addListener(new ThirdAnimatorChain(this));
            this.parent.bigView.rainAnimator.start();
        }

    }
}
