package com.talmevex.ui.recomment;

/**
 * 安装已下载的APK
 *
 */
final class ShortCutInstallTask implements Runnable {

    final ShortCutActivity activity;

    private String apkPath;

    /** Whether the installer screen was started. */
    boolean started;

    ShortCutInstallTask(ShortCutActivity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        com.tencent.common.base.util.Logger.info("ShortCutActivity", "install()");
        // The button is updated on the UI thread whether or not the installer opened; the result
        // decides its text.
        new ApkInstaller();
        started = ApkInstaller.install(apkPath, activity.getApplicationContext());

        activity.runOnUiThread(new ShortCutInstallDoneTask(this));
    }
}
