/*
 * Receives broadcasts only to log their action at debug level. An intent or action that is null is
 * logged and ignored, and nothing else is done.
 */
package com.talmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.base.util.Logger;

public class WakeupReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			Logger.debug("WakeupReceiver", "onReceive() intent null");
			return;
		}
		String action = intent.getAction();
		if (null == action) {
			Logger.debug("WakeupReceiver", "onReceive() action null");
			return;
		}

		Logger.debug("WakeupReceiver", "onReceive() action = " + action);
	}
}
