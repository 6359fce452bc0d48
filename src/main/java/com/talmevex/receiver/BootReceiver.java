/*
 * Reacts to broadcasts by logging their action. Only for a date change does it post a message with
 * what set to 0 to the ServiceClient singleton. An intent or action that is null is logged and
 * dropped.
 */
package com.talmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talmevex.service.ServiceClient;
import com.tencent.common.base.util.Logger;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			Logger.debug("BootReceiver","onReceive() intent null");
			return;
		}
		String action = intent.getAction();
		if (null == action) {
			Logger.debug("BootReceiver","onReceive() action null");
			return;
		}

		Logger.debug("BootReceiver","onReceive() action = " + action);
		if (action.equals(Intent.ACTION_DATE_CHANGED)) {
			Message msg = new Message();
			msg.what = 0;
			ServiceClient.getInstance().sendMessage(msg);
		}
	}
}
