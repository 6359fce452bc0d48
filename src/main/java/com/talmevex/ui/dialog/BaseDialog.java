package com.talmevex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Base of the app's dialogs: holds the window, the shared params and the buttons, and runs the
 * button messages (a click sends the button's message, then message 1 dismisses the dialog).
 *
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    protected Window window;

    protected DialogParams params;

    protected Button positiveButton;

    protected Button negativeButton;

    protected Message positiveMessage;

    protected Message negativeMessage;

    protected final View.OnClickListener buttonListener = new DialogButtonListener(this);

    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
                if (msg.obj != null) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick(BaseDialog.this, msg.what);
                }
                break;
            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
            }
        }
    };

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.window = getWindow();
    }

}
