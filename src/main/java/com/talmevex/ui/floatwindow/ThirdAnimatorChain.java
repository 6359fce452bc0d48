/*
 * Third link of the rain animation chain. When an animation ends and isRaining still holds, it
 * puts the drop back and starts another slide-out of fromImage that carries FourthAnimatorChain.
 * Otherwise it clears rainAnimator, and no further link is created.
 */
package com.talmevex.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ThirdAnimatorChain extends AnimatorListenerAdapter {
    final SecondAnimatorChain parent;

    ThirdAnimatorChain(SecondAnimatorChain parent) {
        super();
        this.parent = parent;
    }

    public final void onAnimationEnd(Animator animator) {
        if (!this.parent.parent.bigView.isRaining) {
            this.parent.parent.bigView.rainAnimator = null;
        } else {
            parent.parent.bigView.resetRainPosition(parent.parent.fromImage, parent.parent.toImage);
            this.parent.parent.bigView.rainAnimator = this.parent.parent.bigView.buildSlideOutAnimator(parent.parent.fromImage);
            this.parent.parent.bigView.rainAnimator.addListener(new FourthAnimatorChain(this));
            this.parent.parent.bigView.rainAnimator.start();
        }

    }
}
