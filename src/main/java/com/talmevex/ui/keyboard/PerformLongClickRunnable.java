/*
 * Calls performLongClick on the DialerEditText passed to the constructor each time it runs, which
 * fires that field's long-click handling.
 */
package com.talmevex.ui.keyboard;

final class PerformLongClickRunnable implements Runnable {

    private DialerEditText text;

    PerformLongClickRunnable(final DialerEditText text) {
        this.text = text;
    }

    @Override
    public final void run() {
        text.performLongClick();
    }
}
