/*
 * Full-screen guide pager. Every child is given the pager's size, the scroll bounds come from the
 * width and the child count, and a leftward fling past the last page jumps to maxScroll and tells
 * the listener.
 */
package com.talmevex.ui.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 翻屏引导屏
 */
public class ScrollFirstGuide extends BaseScrollView {
	
	public ScrollFirstGuide(Context context) {
		this(context, null);
	}

	public ScrollFirstGuide(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(childLayoutParams==null){
			// All children share one LayoutParams of the measured size, so each page fills the
			// pager.
			childLayoutParams=new LayoutParams(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.setLayoutParams(childLayoutParams);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 若最大值为0 或其他方法影响界面布局时，重置最大值
		if (maxScroll == 0 || changed == true) {
			// snapThreshold is a sixteenth of the width. For example, 480 px with 3 pages gives a
			// threshold of 30, maxScroll 990 and minScroll -30.
			snapThreshold = this.getWidth() >> 4;
			maxScroll = (getWidth() * (getChildCount() - 1)) + snapThreshold;
			minScroll = -snapThreshold;
		}

		int childCount = getChildCount();
		// The LayoutParams are rebuilt when the layout changes so that pages follow the pager's
		// new size.
		if (childLayoutParams == null||changed) {
			childLayoutParams = new LayoutParams(getWidth(), getHeight());
		}
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setLayoutParams(childLayoutParams);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean super_onFling=super.onFling(e1, e2, velocityX, velocityY);
			// Only a leftward fling that starts past the last page's start ends the guide;
			// BaseScrollView's fling result is returned unchanged.
			if(foldFinishListener!=null&&this.flingDirection==1&&this.scrollPosition>maxScroll-snapThreshold){
				scrollPosition=maxScroll;
				scrollTo(scrollPosition, 0);
				foldFinishListener.onFoldFinished();
			}
		return super_onFling;
	}
	
}
