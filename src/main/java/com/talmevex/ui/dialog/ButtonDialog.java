/*
 * Builds a title, message and buttons dialog from a DialogParams, choosing a one-button or a
 * two-button layout by params.singleButton. Each wired button gets a handler message made from its
 * listener. Clicks go through buttonListener, which sends that message.
 */
package com.talmevex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talmevex.R;

/**
 * A dialog with a title, a message and one or two buttons.
 *
 */
public final class ButtonDialog extends BaseDialog {

    public ButtonDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;

        // Window features must be requested before content is set, so this line has to stay ahead
        // of setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_button);

        // With a null title, the layout's own title text is left as it is.
        if (this.params.title != null) {
            ((TextView) window.findViewById(R.id.dialog_button_title)).setText(this.params.title);
        }

        // A message that is null or only whitespace, such as "  ", counts as absent: the message
        // view is hidden and the nonecontent view is shown in its place.
        if (this.params.message != null
                && !this.params.message.toString().trim().equals("")) {
            TextView messageView = (TextView) window.findViewById(R.id.dialog_button_message);
            messageView.setText(this.params.message);

            // The click listener is attached only when the message is shown, because a view set to
            // GONE cannot be tapped.
            if (this.params.messageClickListener != null) {
                messageView.setOnClickListener(this.params.messageClickListener);
            }
        } else {
            window.findViewById(R.id.dialog_button_message).setVisibility(View.GONE);
            window.findViewById(R.id.dialog_button_nonecontent).setVisibility(View.VISIBLE);
        }

        setCancelable(this.params.cancelable);

        if (this.params.singleButton) {
            // There`s only one button on the dialog.
            window.findViewById(R.id.dialog_one_button_layout).setVisibility(View.VISIBLE);
            window.findViewById(R.id.dialog_two_button_layout).setVisibility(View.GONE);

            // Only one action fits the single button. Positive text wins, and negative text is
            // used only when positive text is null; with neither, the button gets no listener.
            if (this.params.positiveText != null) {
                this.positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, this.params.positiveListener);
                positiveButton = (Button) window.findViewById(R.id.dialog_button_button);
                positiveButton.setText(this.params.positiveText);
                positiveButton.setOnClickListener(buttonListener);
            } else if (this.params.negativeText != null) {
                negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, this.params.negativeListener);
                negativeButton = (Button) window.findViewById(R.id.dialog_button_button);
                negativeButton.setText(this.params.negativeText);
                negativeButton.setOnClickListener(buttonListener);
            }
        } else {
            // There are two buttons on the dialog.
            window.findViewById(R.id.dialog_one_button_layout).setVisibility(View.GONE);
            window.findViewById(R.id.dialog_two_button_layout).setVisibility(View.VISIBLE);

            // Each button is wired only when its text is set; button1 holds the positive action
            // and button2 the negative one.
            if (this.params.positiveText != null) {
                // The positive button.
                this.positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, this.params.positiveListener);
                positiveButton = (Button) window.findViewById(R.id.dialog_button_button1);
                positiveButton.setText(this.params.positiveText);
                positiveButton.setOnClickListener(buttonListener);
            }
            if (this.params.negativeText != null) {
                // The negative button.
                negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, this.params.negativeListener);
                negativeButton = (Button) window.findViewById(R.id.dialog_button_button2);
                negativeButton.setText(this.params.negativeText);
                negativeButton.setOnClickListener(buttonListener);
            }
        }
    }
}
