/*
 * Listener for task events with empty default bodies, so subclasses override only the events they
 * need.
 */
package com.talmevex.model.httpdownload.relize;

public class DownloadCallback {
    public void onRunning(NetworkLoadTask task) {
    }

    public void onPause(NetworkLoadTask task) {
    }

    public void onFinished(NetworkLoadTask task) {
    }

    public void onFailed(NetworkLoadTask task) {
    }

    public void onProgressChanged(NetworkLoadTask task) {
    }
}
