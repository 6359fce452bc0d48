package com.talmevex.ui.recomment;

import com.talmevex.R;

/**
 * 启动安装后的处理过程
 */
final class ShortCutInstallDoneTask implements Runnable {

    private ShortCutInstallTask installTask;

    ShortCutInstallDoneTask(ShortCutInstallTask task) {
        this.installTask = task;
    }

    @Override
    public final void run() {
        // setNormal re-enables the button and clears the percent, then the label shows the
        // installing text if the installer opened.
        installTask.activity.downloadButton.setNormal();
        if (installTask.started) {
            installTask.activity.downloadButton.setButtonText(
                    installTask.activity.getResources().getString(R.string.str_recommend_installing));
        }
    }

}
