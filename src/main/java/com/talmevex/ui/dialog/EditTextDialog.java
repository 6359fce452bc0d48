/*
 * Shows an edit field prefilled with params.message and hinted with params.hint, between cancel
 * and ok buttons. Both buttons are always wired to buttonListener, with messages made from the
 * negative and positive listeners, whatever the button texts.
 */
package com.talmevex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.talmevex.R;
import com.tencent.common.base.util.DisplayUtil;

public final class EditTextDialog extends BaseDialog {

    public EditTextDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;

        // Requesting no title must come before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_edittext);

        // Width is 50 less than DisplayUtil.getScreenWidth(context); for a value of 720 the width is 670.
        int width = DisplayUtil.getScreenWidth(context) - 50;
        window.setLayout(width, LayoutParams.WRAP_CONTENT);

        this.negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, this.params.negativeListener);
        // These lookups run after setContentView, so the ids resolve in the edit text layout.
        this.negativeButton = (Button) this.findViewById(R.id.dialog_edittext_cancel);
        this.negativeButton.setOnClickListener(this.buttonListener);

        this.positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, this.params.positiveListener);
        this.positiveButton = (Button) this.findViewById(R.id.dialog_edittext_ok);
        this.positiveButton.setOnClickListener(this.buttonListener);

        EditText editText = (EditText) findViewById(R.id.dialog_edittext);
        editText.setText(this.params.message);
        editText.setHint(this.params.hint);

        // The focus listener is set before requestFocus, so this first gain of focus already asks
        // for the soft keyboard.
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));
        editText.requestFocus();
    }

}
