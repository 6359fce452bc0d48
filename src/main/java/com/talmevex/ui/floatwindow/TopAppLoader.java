/*
 * Runnable for the GET_TOP_APP thread that has FloatWindowManager load its config-selected apps
 * off the calling thread.
 */
package com.talmevex.ui.floatwindow;

final class TopAppLoader implements Runnable {

    private FloatWindowManager manager;

    TopAppLoader(FloatWindowManager floatWindowManager) {
        this.manager = floatWindowManager;
    }

    @Override
    public void run() {
        manager.loadAppInfosFromConfig();
    }
}
