/*
 * Handler on the main looper that passes a posted Runnable from msg.obj to
 * ThreadPoolManager.executeNamed.
 */
package com.talmevex.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DelayTaskHandler extends Handler {
	
	private ThreadPoolManager manager;
	
    DelayTaskHandler(ThreadPoolManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
    public final void handleMessage(Message msg) {
        // what 0 runs with an empty thread name, what 1 with the name under key_delay_task_name;
        // other values are ignored.
        switch (msg.what) {
            case 0:
                Runnable runnable = (Runnable) msg.obj;
                manager.executeNamed(runnable, "");
                break;
            case 1:
                Runnable namedRunnable = (Runnable) msg.obj;
                String threadName = msg.getData().getString("key_delay_task_name");
                manager.executeNamed(namedRunnable, threadName);
                break;
        }
    }
}
