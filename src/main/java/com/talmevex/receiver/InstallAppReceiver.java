/*
 * Turns package install and removal broadcasts into messages for the ServiceClient singleton. An
 * added package sends what 1 with no payload, and a removed package sends what 2 carrying the
 * package name. Any other action is only logged.
 */
package com.talmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.talmevex.service.ServiceClient;
import com.tencent.common.base.util.Logger;

public class InstallAppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			Logger.debug("InstallAppReceiver", "onReceive() intent null");
			return;
		}
		String action = intent.getAction();
		if (null == action) {
			Logger.debug("InstallAppReceiver", "onReceive() action null");
			return;
		}

		Logger.debug("InstallAppReceiver", "onReceive() action = " + action);
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			Logger.debug("InstallAppReceiver",
					"onReceive() add " + intent.getDataString());
			Message msg = new Message();
			msg.what = 1;
			ServiceClient.getInstance().sendMessage(msg);
		}
		
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			Logger.debug("InstallAppReceiver",
					"onReceive() delete " + intent.getDataString());
			if (intent.getData() == null) {
				return;
			}
			// The data URI has the form package:name, so its scheme-specific part is the bare
			// name; for example, package:com.example.app gives com.example.app.
			String packageName = intent.getData().getSchemeSpecificPart();
			// An empty package name sends no message.
			if (!TextUtils.isEmpty(packageName)) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = packageName;
				ServiceClient.getInstance().sendMessage(msg);
			}
		}
	}
}
