/*
 * Calls the listener's onTick on a java.util.Timer thread, at once and then every delay
 * milliseconds.
 */
package com.talmevex.threadpool;

import java.util.Timer;

public final class RepeatingTimer {

	TimerListener listener;
	private Timer timer;
	
	
	public final void setListener(TimerListener listener) {
		this.listener = listener;
	}

	/**
	 * delay must be positive, or Timer.schedule throws.
	 */
	public final void start(int delay) {
		if (timer != null) {
			timer.cancel();
		}
		
		timer = new Timer();
		
		timer.schedule(new TimerTickTask(this), 0, delay);
	}
	
	public final void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;;
		}
	}
}
