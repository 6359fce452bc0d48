/*
 * Starts the recommended app download through the activity's RecommendedAppManager. It creates the
 * manager on first use and attaches a fresh ShortCutDownloadListener before each download.
 */
package com.talmevex.ui.recomment;

import com.talmevex.recommend.RecommendedAppManager;

/**
 * 开始下载推荐APP，失败时恢复按钮可点击
 */
final class ShortCutDownloadTask implements Runnable {

    private ShortCutActivity activity;

    ShortCutDownloadTask(ShortCutActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        try {
            if (activity.appManager == null) {
                activity.appManager = new RecommendedAppManager();
            }
            
            activity.appManager.setListener(new ShortCutDownloadListener(activity));

            activity.appManager.downloadApp(activity.appId, activity.appData.downloadUrl);
        } catch (Exception e) {
            // Any failure, including a null appData or an exception from downloadApp, re-enables
            // the download button so the user can try again.
            e.printStackTrace();
            activity.downloadButton.setEnabled(true);
        }
    }
}
