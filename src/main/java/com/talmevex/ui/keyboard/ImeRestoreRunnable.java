package com.talmevex.ui.keyboard;

import android.support.v4.app.e;

/**
 * Posted by T9EditText 500 ms after a context menu action. It passes the field to e.a.
 */
final class ImeRestoreRunnable implements Runnable {

    private T9EditText editText;

    ImeRestoreRunnable(T9EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        e.a(editText);
    }
}
