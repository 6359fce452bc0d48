package com.talmevex.floatwindow;

import android.os.Handler;
import android.os.Message;

/**
 * Handler() binds to the constructing thread's looper. Message 1 shows the optional update dialog,
 * 2 the forced one, and any other is ignored.
 */
final class FloatMessageHandler extends Handler {

	private UpdateDialogHelper helper;

	FloatMessageHandler(UpdateDialogHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UpdateDialogHelper.showOptionalDialog(helper);
			break;
		case 2:
			UpdateDialogHelper.showForcedDialog(helper);
			break;
		default:
			break;
		}
	}
}
