package com.talmevex.model.httpdownload.relize;

/**
 * Every method is empty, so a subclass overrides only the events it needs.
 */
public class DownloadCallback {
    public void onStart(NetworkLoadTask task) {
    }

    public void onPause(NetworkLoadTask task) {
    }

    public void onComplete(NetworkLoadTask task) {
    }

    public void onFail(NetworkLoadTask task) {
    }
}
