/*
 * Runs NetworkLocator's start request on the looper it was given. On message 1, and only when no
 * location is in progress, it creates the shared QlbsLocateListener once and marks the owner as
 * locating. It then registers that listener with the context only if the two-string call returns
 * true, and otherwise logs the failure.
 */
package com.talmevex.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LocateHandler extends Handler {

	private NetworkLocator owner;

	LocateHandler(NetworkLocator owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			if (!owner.isLocating()) {
				if (owner.locator == null)
					owner.locator = new QlbsLocateListener(owner, 1, 1, 3, 1);
				owner.locating = true;
				com.tencent.map.a.a.a_2.a();
				if (com.tencent.map.a.a.a_2.a("your-app-name",
						"YOUR-LICENSE-KEY")) {
					com.tencent.map.a.a.a_2.a();
					com.tencent.map.a.a.a_2.a(owner.context, owner.locator);
					com.tencent.common.base.util.Logger.info(owner.tag, "^^ requestLocationUpdate ");
				} else {
					com.tencent.common.base.util.Logger.info(owner.tag, "^^ verify failed ");
				}
			}
			break;
		}
	}
}
