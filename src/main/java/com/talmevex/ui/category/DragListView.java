/*
 * Lets the user reorder rows by dragging a row's handle. On a touch-down over a handle,
 * onInterceptTouchEvent copies the row into a bitmap shown in a separate window. While that copy
 * exists, onTouchEvent moves it with the finger, tracks the row under the finger as the target and
 * scrolls near the top or bottom third. On release it removes the copy and calls
 * CategoryAdapter.moveItem. The last row never starts a drag.
 */
package com.talmevex.ui.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmevex.R;

public class DragListView extends ListView {
	private int upScrollBound;
	private int downScrollBound;
	/**
	 * Distance from the touched row's top to the touch point, so the copy stays where it was
	 * grabbed.
	 */
	private int touchOffsetY;
	/**
	 * Screen y minus list y at touch-down, used to turn list coordinates into window coordinates.
	 */
	private int rawOffsetY;

	private int dragToPosition;
	private int dragFromPosition;
	
	private int scrollSpeed;

	private ImageView dragView;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	
	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	int x = (int) event.getX();
        	int y = (int) event.getY();
            
        	// Source and target both start at the touched row; only the target changes while
        	// dragging.
        	dragToPosition = dragFromPosition= pointToPosition(x, y);
        	// No drag starts on empty space, or on the last row, which stays fixed.
        	if (dragToPosition == AdapterView.INVALID_POSITION 
        			|| dragToPosition == getAdapter().getCount() - 1) {
        		return super.onInterceptTouchEvent(event);
        	}
        	
        	ViewGroup itemView = (ViewGroup) getChildAt(dragToPosition - getFirstVisiblePosition());
        	touchOffsetY = y - itemView.getTop();
        	rawOffsetY = (int) (event.getRawY() - y);
    		
        	View dragger = itemView.findViewById(R.id.category_edit_move);
        	// A drag starts only when the touch is to the right of a point 20 pixels left of the
        	// handle: with the handle's left edge at 600, x 581 drags and x 580 does not.
        	if (dragger == null || x <= dragger.getLeft() - 20) {
        		return super.onInterceptTouchEvent(event);
        	}
        	
        	// With a 900-pixel list, the bounds are 300 and 600.
        	upScrollBound = getHeight() / 3;
        	downScrollBound = getHeight() * 2 / 3;
        	
        	itemView.setDrawingCacheEnabled(true);
        	Bitmap dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        	layoutParams = new WindowManager.LayoutParams();

        	layoutParams.gravity = Gravity.TOP;
        	layoutParams.x = 0;
        	// y minus touchOffsetY is the row's top inside the list; adding rawOffsetY places the
        	// copy over the row on screen.
        	layoutParams.y = y - touchOffsetY + rawOffsetY;
        	layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        	layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        	// Not focusable and not touchable, so touch events keep reaching this list instead of
        	// the copy.
        	layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        	layoutParams.windowAnimations = 0;
        	ImageView imgView = new ImageView(getContext());
        	imgView.setImageBitmap(dragBitmap);

        	windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        	windowManager.addView(imgView, layoutParams);
        	dragView = imgView;
        }
        return super.onInterceptTouchEvent(event);
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if (dragView != null && dragToPosition != AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					int y = (int) ev.getY();
					int itemY = y - touchOffsetY;
					if (dragView != null && itemY >= 0) {
						layoutParams.alpha = 0.5f;
						layoutParams.y = y - touchOffsetY + rawOffsetY;
						windowManager.updateViewLayout(dragView, layoutParams);
					}
					// An x of 0 makes the target depend only on height; a y that hits no row keeps
					// the previous target.
					int position = pointToPosition(0, y);
					if (position != INVALID_POSITION) {
						dragToPosition = position;
					}

					// Example with bounds 300 and 600: y 100 gives (300 - 100) / 10 + 1 = 21, y
					// 850 gives -(251) / 10 = -25, and anything in between gives 0.
					if (y < upScrollBound) {
						scrollSpeed = (upScrollBound - y) / 10 + 1;
					} else if (y > downScrollBound) {
						scrollSpeed = -(y - downScrollBound + 1) / 10;
					} else {
						scrollSpeed = 0;
					}
					int childIndex = dragToPosition - getFirstVisiblePosition();
					View child = getChildAt(childIndex);
					// Keeps the target row at its current top shifted by scrollSpeed, so a
					// positive speed shows rows above and a negative one shows rows below.
					setSelectionFromTop(dragToPosition, child.getTop() + scrollSpeed);
					break;
				}
				case MotionEvent.ACTION_UP:
					if (dragView != null) {
						windowManager.removeView(dragView);
						dragView = null;
					}
					int position = pointToPosition(0, (int) ev.getY());
					if (position != INVALID_POSITION) {
						dragToPosition = position;
					}
					
					// A release above the first child targets position 0. With the last row shown, a
					// release below the second-to-last child targets adapter count minus 2.
					if ((int) ev.getY() < getChildAt(0).getTop()) {
						dragToPosition = 0;
					} else if (getLastVisiblePosition() == getAdapter().getCount() - 1
							&& (int) ev.getY() > getChildAt(getChildCount() - 2).getBottom()) {
						dragToPosition = getAdapter().getCount() - 2;
					}
						if (dragToPosition < getAdapter().getCount()) {
							CategoryAdapter adapter = (CategoryAdapter) getAdapter();
							adapter.moveItem(dragFromPosition, dragToPosition);
						}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled drag removes the copy and moves nothing.
					if (dragView != null) {
						windowManager.removeView(dragView);
						dragView = null;
					}
					break;
			}
			// Events are consumed while a drag is active, so the ListView's own touch handling
			// does not run under it.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
