/*
 * A paging scroll view in which every child is sized to the view itself, so each child fills
 * exactly one page. Measure and layout both give all children one shared LayoutParams. Layout also
 * sets the scroll range, which lets the content overscroll by a sixteenth of the width at each
 * end.
 */
package com.talmevex.ui.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollFirstGuide extends BaseScrollView {
    public ScrollFirstGuide(Context context) {
        this(context, null);
    }

    public ScrollFirstGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized from the measure spec only the first time. onLayout replaces it with the real size
        // whenever the bounds change.
        if (this.contentParams == null) {
            this.contentParams = new LinearLayout.LayoutParams(View.MeasureSpec.getSize(widthMeasureSpec),
                    View.MeasureSpec.getSize(heightMeasureSpec));
        }

        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            this.getChildAt(i).setLayoutParams(this.contentParams);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.maxScroll == 0 || changed) {
            // Width 720 with three pages gives snapDistance 45, maxScroll 1485 and minScroll -45.
            // These are recomputed on a size change or while maxScroll is still 0.
            this.snapDistance = (this.getWidth() >> 4);
            this.maxScroll = this.getWidth() * (this.getChildCount() - 1) + this.snapDistance;
            this.minScroll = -this.snapDistance;
        }

        int childCount = this.getChildCount();
        if (this.contentParams == null || changed) {
            this.contentParams = new LinearLayout.LayoutParams(this.getWidth(), this.getHeight());
        }

        for (int i = 0; i < childCount; ++i) {
            this.getChildAt(i).setLayoutParams(this.contentParams);
        }

        super.onLayout(changed, l, t, r, b);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = super.onFling(e1, e2, velocityX, velocityY);
        // With flingDirection 1 and the position already past the last page start (maxScroll -
        // snapDistance, which is 1440 in the example above), the position is pinned to maxScroll.
        if (this.foldFinishListener != null
                && this.flingDirection == 1
                && this.scrollPosition > this.maxScroll - this.snapDistance) {
            this.scrollPosition = this.maxScroll;
            this.scrollTo(this.scrollPosition, 0);
        }

        return result;
    }
}
