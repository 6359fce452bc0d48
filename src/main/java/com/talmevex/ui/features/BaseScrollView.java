/*
 * Horizontal pager built on LinearLayout. dispatchTouchEvent feeds every event to a
 * GestureDetector, whose onScroll moves scrollPosition within [minScroll, maxScroll] and whose
 * onFling records a direction. On finger release after a drag, the distance to a page edge is
 * computed and handed to ScrollAnimator. The animator posts frames through scrollHandler and reads
 * the shared scrollPosition and isDragging. All three bounds start at zero, so a subclass must set
 * them before drags can move.
 */
package com.talmevex.ui.features;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

/**
 * The Class BaseScrollView.
 */
public class BaseScrollView extends LinearLayout implements GestureDetector.OnGestureListener {

	//当前滚动的位置
	protected int scrollPosition;
	//最大滚动值
	protected int maxScroll = 0;
	//滚动变化门槛
	protected int snapThreshold = 0;
	//最小滚动值
	protected int minScroll = 0;
	//翻屏方向 0为不滚动  1向左滚动  2向右滚动
	protected int flingDirection = 0;
	//是否正在拖动
	boolean isDragging = false;
	private final DecelerateInterpolator decelerateInterpolator;
	//消息队列
	final Handler scrollHandler;
	private final GestureDetector gestureDetector;
	//翻屏动画引擎
	private final ScrollAnimator scroller;
	//向右滚动时手指的速度
	private float flingVelocityRight;
	//向左滚动时手指的速度
	private float flingVelocityLeft;
	//滚动监听
	protected OnFoldFinishListener foldFinishListener;
	protected LinearLayout.LayoutParams childLayoutParams=null;

	/**
	 * Instantiates a new base scroll view.
	 *
	 * @param context the context
	 */
	public BaseScrollView(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new base scroll view.
	 *
	 * @param context the context
	 * @param attributeset the attributeset
	 */
	public BaseScrollView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		decelerateInterpolator = new DecelerateInterpolator();
		scrollHandler = new ScrollHandler(this);
		gestureDetector = new GestureDetector(this);
		setLongClickable(true);
		scroller = new ScrollAnimator(this);
		float density = context.getResources().getDisplayMetrics().density;
		// Fling speed threshold of 450 dp per second converted to pixels, for example 900 px/s at
		// density 2. The negative value is for a finger moving left.
		flingVelocityRight = 450F * density;
		flingVelocityLeft = -450F * density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		// Children always receive the events; the pager watches them in dispatchTouchEvent instead
		// of intercepting.
		return false;
	}

	/**
	 * 滚动到指定页面.
	 *
	 * @param oldPage the current page
	 * @param newPage the target page (starting from 1)
	 */
	public void setSelectView(int oldPage, int newPage) {
		if (oldPage != newPage) {
			// Pages are one view width wide and numbered from 1, so page 3 at 480 px targets 960.
			// The animator is given the remaining distance, not an absolute position.
			int target = getWidth() * (newPage - 1);
			int dest = target - scrollPosition;
			scroller.startScroll(decelerateInterpolator, dest);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		boolean result = false;
		
		if (isDragging && (motionevent.getAction() == MotionEvent.ACTION_UP)) {
			// When the position is outside the bounds, no snap is started.
			if (scrollPosition < minScroll || scrollPosition > maxScroll) {
				result = false;
			} else {
				if (gestureDetector != null) {
					// The up event reaches the detector first so that onFling can set
					// flingDirection before the snap is chosen.
					gestureDetector.onTouchEvent(motionevent);
				}
				int offset = 0;
				//松手后对齐到页面
				if (scrollPosition == minScroll) {
					offset = -minScroll;
				} else if (scrollPosition == maxScroll) {
					// This reduces to -snapThreshold, which pulls back from the overscroll at
					// maxScroll to the start of the last page.
					offset = -(maxScroll - maxScroll + snapThreshold);
				} else {
					// Distance past the current page's left edge, for example 120 at position 600
					// with width 480. Java's % keeps the sign, so a negative position gives a
					// negative remainder.
					offset = scrollPosition % getWidth();
					switch (flingDirection) {
					// A leftward fling advances to the next page, except past the last page's
					// start, where it snaps back by the remainder.
					case 1:
						if (scrollPosition > maxScroll - snapThreshold) {
							offset = -offset;
						} else {
							offset = getWidth() - offset;
						}
						break;
					case 2:
						// A rightward fling returns to this page's left edge; a negative position
						// returns to 0.
						if (scrollPosition < 0) {
							offset = -scrollPosition;
						} else {
							offset = -offset;
						}
						break;
					default:
						// With no fling, the view stays on this page if the remainder is under
						// snapThreshold and otherwise advances. For example, with width 480 and
						// threshold 30, a remainder of 20 snaps back, 120 advances, and position
						// -20 returns to 0.
						if (offset < snapThreshold) {
							offset = -offset;
						} else {
							offset = getWidth() - offset;
						}
					}
				}
				scroller.startScroll(decelerateInterpolator, offset);
				result = true;
			}
			// The release becomes a cancel for the children, so ending a drag does not also click
			// a child.
			motionevent.setAction(MotionEvent.ACTION_CANCEL);
			isDragging = false;
		} else {
			if (gestureDetector != null) {
				if (gestureDetector.onTouchEvent(motionevent)) {
					// When the detector consumes an event (scroll or fling), children see a cancel
					// instead.
					motionevent.setAction(MotionEvent.ACTION_CANCEL);
					result = true;
				}
			}
		}
		
		// The result is true if either the pager's gesture handling or a child handled the event,
		// and only then does the view redraw.
		if (!super.dispatchTouchEvent(motionevent)) {
			if (!result) {
				result = false;
			}
		} else {
			result = true;
		}
		
		if (result)
			invalidate();
		
		return result;
	}

	@Override
	public boolean onDown(MotionEvent motionevent) {
		// A new gesture starts with no fling, so a drag released without one snaps by distance.
		flingDirection = 0;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionevent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float disX, float disY) {
		// Mostly vertical moves are ignored here.
		if (Math.abs(disY) > Math.abs(disX)) {
			return false;
		}
		// A move is taken unless it pushes forward at maxScroll or backward at or below minScroll.
		if ((scrollPosition != maxScroll || !(disX > 0.0F))
				&& (scrollPosition > minScroll || !(disX < 0.0F))) {
			// In the overscroll zones each step is damped by the room left. For example, with
			// minScroll -30 at position -15, a backward step is halved.
			if (scrollPosition < 0 && disX < 0.0F)
				disX = (1.0F * (disX * (minScroll - scrollPosition)) / minScroll);
			else if (scrollPosition > maxScroll - snapThreshold && disX > 0.0F)
				disX = (1.0F * (disX * (maxScroll - scrollPosition)) / snapThreshold);
			scrollPosition = (int) (scrollPosition + disX);
			if (scrollPosition >= maxScroll)
				scrollPosition = maxScroll;
			else if (scrollPosition < minScroll)
				scrollPosition = minScroll;
			scrollTo(scrollPosition, 0);
			// Setting isDragging stops a running ScrollAnimator and makes the next ACTION_UP snap.
			isDragging = true;
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionevent) {}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (Math.abs(velocityY) > Math.abs(velocityX)) {
			return false;
		}
		// Reset first so that a slow fling counts as no fling; 1 means the finger moved left, 2
		// means it moved right.
		flingDirection = 0;
		if (velocityX < flingVelocityLeft)
			flingDirection = 1;
		else if (velocityX > flingVelocityRight)
			flingDirection = 2;
		return true;
	}

	public void setOnFoldFinishListener(OnFoldFinishListener foldfinishlistener) {
		// ScrollFirstGuide calls this listener after a leftward fling past its last page.
		foldFinishListener = foldfinishlistener;
	}

}
