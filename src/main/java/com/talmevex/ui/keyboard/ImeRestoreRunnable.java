package com.talmevex.ui.keyboard;

import com.talmevex.util.AppUtils;

/**
 * Posted by T9EditText 500 ms after a context menu action. It passes the field to AppUtils.hideSoftInput.
 */
final class ImeRestoreRunnable implements Runnable {

    private T9EditText editText;

    ImeRestoreRunnable(T9EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        AppUtils.hideSoftInput(editText);
    }
}
