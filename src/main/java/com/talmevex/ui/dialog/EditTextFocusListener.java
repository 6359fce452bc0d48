/*
 * Forces the soft keyboard open for the edit text dialog whenever its field gains focus; losing
 * focus changes nothing, so the mode set earlier stays in place.
 */
package com.talmevex.ui.dialog;

import android.view.View;
import android.view.WindowManager;

final class EditTextFocusListener implements View.OnFocusChangeListener {

    private EditTextDialog dialog;

    EditTextFocusListener(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Display the IME when the view gets focus.
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
