/*
 * An EditText whose isInputMethodTarget always returns false, and which posts an
 * ImeRestoreRunnable 500 ms later after each context menu text action, as long as systemKeyboard
 * is false and the field has focus. The systemKeyboard flag starts false and changes only through
 * setSystemKeyboard.
 */
package com.talmevex.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class T9EditText extends EditText {

    private boolean systemKeyboard;
    public T9EditText(Context context) {
        super(context);
    }

    public T9EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T9EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSystemKeyboard(boolean systemKeyboard) {
        this.systemKeyboard = systemKeyboard;
    }


    @Override
    public boolean isInputMethodTarget() {
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass action runs first and its result is returned unchanged, so the deferred
        // step never affects whether the item counts as handled.
        boolean consumed = super.onTextContextMenuItem(id);
        if (!systemKeyboard) {
            // Deferred so it runs after the context menu action has completed.
            if (hasFocus()) {
                postDelayed(new ImeRestoreRunnable(this), 500);
            }
        }
        return consumed;
    }
}
