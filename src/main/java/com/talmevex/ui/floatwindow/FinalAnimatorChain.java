package com.talmevex.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 实现动画用——动画结束
final class FinalAnimatorChain extends AnimatorListenerAdapter {
    private FourthAnimatorChain parent;

    FinalAnimatorChain(final FourthAnimatorChain parent) {
        super();
        this.parent = parent;
    }

    /**
     * Last link. It always clears rainAnimator and then puts the drop back, whatever isRaining
     * says.
     */
    public final void onAnimationEnd(Animator animator) {
        this.parent.parent.parent.parent.bigView.rainAnimator = null;
        this.parent.parent.parent.parent.bigView.resetRainPosition(
                parent.parent.parent.parent.fromImage,
                parent.parent.parent.parent.toImage
        );
    }
}
