/*
 * Horizontal pager in which each page is one view width wide. The GestureDetector feeds onScroll,
 * which moves a hand-tracked scrollPosition within [minScroll, maxScroll] and damps moves near the
 * ends. It also feeds onFling, which records a fast swipe's direction. On ACTION_UP after a drag,
 * dispatchTouchEvent picks a target offset from position, fling and snapDistance, then animates to
 * it with ScrollAnimator. minScroll, maxScroll and snapDistance start at zero and are protected
 * for subclasses to set.
 */
package com.talmevex.ui.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class BaseScrollView extends LinearLayout implements GestureDetector.OnGestureListener {
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    protected TabStateController foldFinishListener;
    protected int minScroll;
    protected LayoutParams contentParams = null;
    /**
     * Horizontal offset last passed to scrollTo; the snap and damping math read this value rather
     * than the view's own scroll state.
     */
    protected int scrollPosition;
    private final GestureDetector gestureDetector;
    protected int maxScroll;
    protected int snapDistance;
    /**
     * 0 means no fling, 1 an x velocity below FLING_SPEED_MIN (move forward a page), and 2 one
     * above FLING_SPEED_MAX (move back).
     */
    protected int flingDirection;
    private float FLING_SPEED_MAX;
    private float FLING_SPEED_MIN;
    private final ScrollAnimator scroller;
    final Handler scrollHandler;
    int currentIndex;
    boolean isDragging;

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxScroll = 0;
        this.snapDistance = 0;
        this.minScroll = 0;
        this.flingDirection = 0;
        this.scrollHandler = new ScrollHandler(this);
        this.gestureDetector = new GestureDetector(this);
        this.isDragging = false;
        setLongClickable(true);
        this.scroller = new ScrollAnimator(this);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Thresholds are 450 dp per second in pixels; at density 2.0 they are ±900 px/s.
        this.FLING_SPEED_MAX = metric.density * 450.0f;
        this.FLING_SPEED_MIN = metric.density * -450.0f;
    }

    public BaseScrollView(Context context) {
        this(context, null);
    }

    /**
     * Children always receive touches here; the paging gestures are taken in dispatchTouchEvent
     * before they reach children.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Animates only when the screens differ and the destination is not already current; with width
     * 1080, destination 2 and scrollPosition 1080, the delta is 1080.
     */
    public void setSelectView(int previousScreen, int destScreen) {
        if (previousScreen != destScreen && destScreen != this.currentIndex) {
            this.currentIndex = destScreen;
            int scrollDelta = (getWidth() * destScreen) - this.scrollPosition;
            this.scroller.start(this.interpolator, scrollDelta);
        }
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Jumps without animation; before layout getWidth() is 0, so the position becomes 0 whatever
     * the index.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        this.scrollPosition = getWidth() * index;
        scrollTo(this.scrollPosition, 0);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Snapping only happens when onScroll actually moved the view.
        if (this.isDragging && ev.getAction() == MotionEvent.ACTION_UP) {
            // The drag has ended: animate to the nearest page, or the one chosen by the fling
            if (this.scrollPosition >= this.minScroll && this.scrollPosition <= this.maxScroll) {
                // The UP is still fed to the detector so onFling can set flingDirection before the
                // target is chosen below.
                if (this.gestureDetector != null) {
                    this.gestureDetector.onTouchEvent(ev);
                }
                int dragScroll = this.scrollPosition;
                int scrollDelta;
                // At minScroll, the delta of -minScroll lands on 0; at maxScroll, the view moves
                // back by snapDistance to maxScroll - snapDistance.
                if (this.scrollPosition == this.minScroll) {
                    scrollDelta = -this.minScroll;
                } else if (this.scrollPosition == this.maxScroll) {
                    scrollDelta = -this.snapDistance;
                } else {
                    // Offset inside the current page: width 1080 and position 1500 give 420. A
                    // forward fling adds 660 to reach 2160, a back fling subtracts 420 to reach
                    // 1080, and with no fling and snapDistance 540 the view snaps back to 1080.
                    // Java's % keeps the sign, so -200 gives -200, which snaps to 0.
                    int offset = this.scrollPosition % getWidth();
                    if (this.flingDirection == 1) {
                        if (this.scrollPosition > this.maxScroll - this.snapDistance) {
                            scrollDelta = -offset;
                        } else {
                            scrollDelta = getWidth() - offset;
                        }
                    } else if (this.flingDirection == 2) {
                        if (this.scrollPosition < 0) {
                            scrollDelta = -this.scrollPosition;
                        } else {
                            scrollDelta = -offset;
                        }
                    } else if (offset < this.snapDistance) {
                        scrollDelta = -offset;
                    } else {
                        scrollDelta = getWidth() - offset;
                    }
                }
                this.scroller.start(this.interpolator, scrollDelta);
                handled = true;
            }
            // The UP that ends a drag reaches children as a cancel, so it is not taken as a click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            this.isDragging = false;
        } else if (this.gestureDetector != null && this.gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            handled = true;
        }
        // super still runs so children see every event, even if only as a cancel.
        if (super.dispatchTouchEvent(ev)) {
            handled = true;
        }
        if (handled) {
            invalidate();
        }
        return handled;
    }

    public boolean onDown(MotionEvent e) {
        // A new gesture starts with no fling, so a drag released without one snaps by distance.
        this.flingDirection = 0;
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = true;
        // Mostly vertical moves are left to children or ancestors.
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            handled = false;
        } else if ((this.scrollPosition == this.maxScroll && distanceX > 0.0f) || (this.scrollPosition <= this.minScroll && distanceX < 0.0f)) {
            handled = false;
        } else {
            // Slow the drag down when it goes past the first or the last page
            int xdiff;
            // Damping past the first page scales the move by how far there is left to go. With
            // minScroll -200, position -100 and distanceX -20, the move becomes -10, and it
            // shrinks to 0 at minScroll. The right end does the same over its last snapDistance
            // pixels.
            if (this.scrollPosition < 0 && distanceX < 0.0f) {
                xdiff = this.minScroll - this.scrollPosition;
                distanceX = (xdiff * distanceX) / this.minScroll;
            } else if (this.scrollPosition > this.maxScroll - this.snapDistance && distanceX > 0.0f) {
                xdiff = this.maxScroll - this.scrollPosition;
                distanceX = (xdiff * distanceX) / this.snapDistance;
            }
            // The cast truncates toward zero, so moves under a pixel are lost.
            this.scrollPosition = (int) (((float) this.scrollPosition) + distanceX);
            if (this.scrollPosition >= this.maxScroll) {
                this.scrollPosition = this.maxScroll;
            } else if (this.scrollPosition < this.minScroll) {
                this.scrollPosition = this.minScroll;
            }
            scrollTo(this.scrollPosition, 0);
            this.isDragging = true;
        }
        return handled;
    }

    public void onLongPress(MotionEvent e) {
    }

    /**
     * Mostly vertical flings leave flingDirection as onDown reset it.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = true;
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            handled = false;
        } else {
            this.flingDirection = 0;
            if (velocityX < this.FLING_SPEED_MIN) {
                this.flingDirection = 1;
            } else if (velocityX > this.FLING_SPEED_MAX) {
                this.flingDirection = 2;
            }
        }
        return handled;
    }

    public void setOnFoldFinishListener(TabStateController foldFinishListener) {
        this.foldFinishListener = foldFinishListener;
    }
}
