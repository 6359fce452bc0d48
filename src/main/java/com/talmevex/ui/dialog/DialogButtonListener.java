/*
 * Turns a button click into handler messages: first a copy of that button's stored message, if one
 * exists, then always a message with what 1 that carries the dialog.
 */
package com.talmevex.ui.dialog;

import android.os.Message;
import android.view.View;

// On Click event listener for the dialog's buttons.
final class DialogButtonListener implements View.OnClickListener {

    private BaseDialog dialog;

    DialogButtonListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Message message = null;
        if (v == dialog.positiveButton && dialog.positiveMessage != null) {
            // Copying leaves the stored message reusable for later clicks.
            message = Message.obtain(dialog.positiveMessage);
        } else if (v == dialog.negativeButton && dialog.negativeMessage != null) {
            message = Message.obtain(dialog.negativeMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }

        dialog.handler.obtainMessage(1, dialog).sendToTarget();
    }
}
