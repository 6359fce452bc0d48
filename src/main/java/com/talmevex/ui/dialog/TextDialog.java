/*
 * Shows a title, a message and an ok button, plus a cancel button unless params.singleButton is
 * set. The layout is 50 less wide than DisplayUtil.getScreenWidth.
 */
package com.talmevex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talmevex.R;
import com.tencent.common.base.util.DisplayUtil;

/**
 * A simple text base dialog.
 *
 */
public final class TextDialog extends BaseDialog {

    public TextDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;

        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_text);

        int width = DisplayUtil.getScreenWidth(context) - 50;
        window.setLayout(width, LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.dialog_text_title)).setText(this.params.title);

        negativeButton = (Button) findViewById(R.id.dialog_text_cancel);
        // In single mode the cancel button is hidden and negativeMessage is not made here, so
        // DialogButtonListener sends no button message for it.
        if (this.params.singleButton) {
            // There is only one button on the text dialog.
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, this.params.negativeListener);
            negativeButton.setOnClickListener(buttonListener);
        }

        // The ok button is wired in both modes, with params.positiveText as its label.
        positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, this.params.positiveListener);
        positiveButton = (Button) findViewById(R.id.dialog_text_ok);
        positiveButton.setText(this.params.positiveText);
        positiveButton.setOnClickListener(buttonListener);

        ((TextView) findViewById(R.id.dialog_text_text)).setText(this.params.message);
    }

}
