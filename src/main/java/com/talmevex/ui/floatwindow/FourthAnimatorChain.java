/*
 * Fourth link of the rain animation chain, which reaches the view and images through its parent
 * links. When an animation ends and isRaining still holds, it puts the drop back and starts
 * another slide-out of fromImage with FinalAnimatorChain attached. Otherwise it clears
 * rainAnimator and the chain stops.
 */
package com.talmevex.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FourthAnimatorChain extends AnimatorListenerAdapter {
    final ThirdAnimatorChain parent;

    FourthAnimatorChain(ThirdAnimatorChain parent) {
        super();
        this.parent = parent;
    }

    public final void onAnimationEnd(Animator animator) {
        if (!this.parent.parent.parent.bigView.isRaining) {
            this.parent.parent.parent.bigView.rainAnimator = null;
        } else {
            this.parent.parent.parent.bigView.resetRainPosition(parent.parent.parent.fromImage, parent.parent.parent.toImage);
            this.parent.parent.parent.bigView.rainAnimator = this.parent.parent.parent.bigView.buildSlideOutAnimator(parent.parent.parent.fromImage);
            this.parent.parent.parent.bigView.rainAnimator.addListener(new FinalAnimatorChain(this));
            this.parent.parent.parent.bigView.rainAnimator.start();
        }

    }
}
