/*
 * Runs one animated scroll of a BaseScrollView by polling on its scrollHandler every 30 ms for 300
 * ms. Each frame scrolls to the committed scrollPosition plus the interpolated share of
 * scrollDistance. scrollPosition itself changes only once, on the first frame after the time runs
 * out, and that frame also reports the page it landed on.
 */
package com.talmevex.ui.floatwindow;

import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {
    private Interpolator interpolator;
    private long startTime;
    private BaseScrollView scrollView;
    private int scrollDistance;

    ScrollAnimator(BaseScrollView scrollView) {
        this.scrollView = scrollView;
    }
    public final void start(Interpolator interpolator, int distance) {     // 启动动画
        this.scrollDistance = distance;
        this.interpolator = interpolator;
        this.startTime = System.currentTimeMillis();
        this.scrollView.scrollHandler.postDelayed(this, 30L);
    }

    public final void run() {   // 设置滑动
        // Progress grows from 0 with elapsed time. For example, 150 ms in, with a linear
        // interpolator and distance 720, the view scrolls to scrollPosition + 360.
        float progress = (float)(System.currentTimeMillis() - this.startTime) * 1.0F / 300.0F;
        this.scrollView.scrollHandler.removeCallbacks(this);
        if (progress > 1.0F) {  // 动画结束
            scrollView.scrollPosition += scrollDistance;
            if (this.scrollView.foldFinishListener != null) {
                int width;
                if ((width = this.scrollView.getWidth()) != 0) {
                    int index;
                    // The page index is integer division: scrollPosition 1440 with width 720 gives
                    // index 2.
                    this.scrollView.currentIndex = index = this.scrollView.scrollPosition / width;
                    this.scrollView.foldFinishListener.setTabState(index);
                }
            }

            this.scrollView.scrollTo(this.scrollView.scrollPosition, 0);
        } else if (!this.scrollView.isDragging) {
            scrollView.scrollHandler.postDelayed(this, 30L);
            BaseScrollView view = this.scrollView;
            view.scrollTo((int)((float)this.scrollDistance *
                            this.interpolator.getInterpolation(progress)) + scrollView.scrollPosition,
                    0);
        } else {
            this.scrollView.scrollHandler.removeCallbacks(this);
        }

    }
}
