package com.talmevex.floatwindow;

import android.os.Handler;
import android.os.Message;

/**
 * Handler() binds to the constructing thread's looper. Message 1 shows the optional update dialog,
 * 2 the forced one, and any other is ignored.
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
			UpdateDialogHelper.showOptionalDialog(panel);
			break;
		case 2:
			UpdateDialogHelper.showForcedDialog(panel);
			break;
		default:
			break;
		}
	}
}
