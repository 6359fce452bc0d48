/*
 * Callback that RepeatingTimer invokes on its timer thread for each tick.
 */
package com.talmevex.threadpool;

public interface TimerListener {
	void onTick();
}
