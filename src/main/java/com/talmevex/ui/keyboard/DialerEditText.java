/*
 * An input field driven by touch alone: a press sets the cursor at the touched character, dragging
 * or lifting selects from that anchor, and a long-press runnable is posted on each press and
 * removed on lift or cancel. It consumes every touch event and offers no context menu.
 */
package com.talmevex.ui.keyboard;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;

public class DialerEditText extends EditText {
    /**
     * Character offset where the current touch began; ACTION_MOVE and ACTION_UP extend the
     * selection from it.
     */
    private int anchorOffset;
    private PerformLongClickRunnable longPressRunnable;

    public DialerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialerEditText(Context context) {
        super(context);
        // Only this constructor sets top gravity; the attribute-set one keeps what the attributes
        // give.
        setGravity(Gravity.TOP);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {}

    @Override
    public boolean getDefaultEditable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Scroll offsets are added so the touch point maps onto the text layout when the
                // field is scrolled.
                int line = layout.getLineForVertical(getScrollY() + (int)event.getY());
                int offset = layout.getOffsetForHorizontal(line, (int)(event.getX() + getScrollX()));
                anchorOffset = offset;
                Selection.setSelection(getEditableText(), offset);
                requestFocus();
                if (longPressRunnable == null) {
                    longPressRunnable = new PerformLongClickRunnable(this);
                }
                // Waits twice the system long-press timeout, for example 1000 ms when that timeout
                // is 500 ms.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() << 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                line = layout.getLineForVertical(getScrollY() + (int)event.getY());
                offset = layout.getOffsetForHorizontal(line, (int)(event.getX() + getScrollX()));
                Selection.setSelection(getEditableText(), anchorOffset, offset);
                // Of up and move, only ACTION_UP cancels the pending long press, so a drag held
                // long enough still triggers it.
                if (action == MotionEvent.ACTION_UP && longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                }
                requestFocus();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        // Returning true for every action consumes the event, and since super is never called,
        // EditText's own touch handling never runs.
        return true;
    }
}
