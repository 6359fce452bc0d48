package com.talmevex.floatwindow;

import android.os.Handler;
import android.os.Message;

/**
 * Handler() binds to the constructing thread's looper. Message 1 shows the dialog, 2 dismisses it,
 * and any other is ignored.
 */
final class FloatMessageHandler extends Handler {

	private UpdateDialogHelper panel;

	FloatMessageHandler(UpdateDialogHelper panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UpdateDialogHelper.showDialog(panel);
			break;
		case 2:
			UpdateDialogHelper.dismissDialog(panel);
			break;
		default:
			break;
		}
	}
}
