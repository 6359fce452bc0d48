/*
 * Handles client messages from the service's Messenger: what 0 and what 3 post delayed work to the
 * service handler, what 1 starts a sync, and what 2 removes an app, the last two on new threads.
 */
package com.talmevex.service;

import android.os.Handler;
import android.os.Message;

import com.tencent.common.base.util.Logger;

import java.util.Random;

final class MessengerHandler extends Handler {
	final BackgroundService service;

	MessengerHandler(BackgroundService service) {
		this.service = service;
	}

	public final void dispatchMessage(Message msg) {
		Logger.info("BackgroundService", "dispatchMessage() msg " + msg.what);
		switch (msg.what) {
		case 0:
			// Random delay of 0 to 59 seconds
			Message message = new Message();
			message.what = 1;
			// Example: if nextInt() returns -125, then -125 % 60 = -5, abs gives 5, and the delay
			// is 5000 ms.
			service.handler.sendMessageDelayed(message, (1000 * Math
					.abs(new Random().nextInt() % 60)));
			break;
		case 1:
			new Thread(new SyncTask(this)).start();
			break;
		case 2:
			// msg.obj must be a String package name; any other type throws ClassCastException
			// here.
			String packageName = ((String) msg.obj);
			new Thread(new RemoveAppTask(this, packageName)).start();
			break;
		case 3:
			// While an upload is pending, further what-3 requests are dropped until
			// UploadResetTask clears the flag.
			if (!service.uploadScheduled) {
				service.uploadScheduled = true;
				Message message2 = new Message();
				message2.what = 2;
				service.handler.sendMessageDelayed(message2,
						(1000 * Math.abs(new Random().nextInt() % 60)));
			} 
			break;
		}
	}
}
