package com.talmevex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Class to store the dialog parameters.
 *
 */
public final class DialogParams {

    // Dialog title.
    public CharSequence title;

    // Dialog message. Some dialog may not have any messages on them.
    public CharSequence message;

    // The hint on the edit text dialog.
    public CharSequence hint;

    // The text shown on the positive button.
    public CharSequence positiveText;

    // Listener for when the positive button is clicked.
    public DialogInterface.OnClickListener positiveListener;

    // The text shown on the negative button.
    public CharSequence negativeText;

    // Listener for when the negative button is clicked.
    public DialogInterface.OnClickListener negativeListener;

    // Click listener for the message part of a dialog.
    public View.OnClickListener messageClickListener;

    // Whether the dialog can be cancelled. Default cancelable.
    public boolean cancelable = true;

    // Single button vs Double button.
    public boolean singleButton;

    /**
     * Fields are read once, in each dialog's constructor, so later changes do not reach a built
     * dialog. The context is not used.
     */
    public DialogParams(Context context) {
    }
}
