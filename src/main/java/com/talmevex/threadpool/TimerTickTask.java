/*
 * Timer task that calls the owner's current listener on each run, skipping when none is set.
 */
package com.talmevex.threadpool;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask {

    private RepeatingTimer owner;

    TimerTickTask(RepeatingTimer timer) {
    	super();
        this.owner = timer;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onTick();
        }
    }
}
