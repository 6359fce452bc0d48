/*
 * Brings the three tab buttons and the stored F_O_W_V page in line with a page index. For 0, 1 or
 * 2 it checks that page's button, unchecks the other two and writes the index on every call. It
 * reports usage and updates displayMode only when the index differs from the current displayMode,
 * so repeated calls for the same page report once. Any other value changes nothing.
 */
package com.talmevex.ui.floatwindow;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

// 控制器——状态切换
public class TabStateController {
    final FloatBigView bigView;

    TabStateController(FloatBigView bigView) {
        this.bigView = bigView;
    }

    public void setTabState(int displayMode) {
        if (displayMode == 0) { // 选中最近按钮
            this.bigView.recentButton.setChecked(true);
            this.bigView.toolButton.setChecked(false);
            this.bigView.serviceButton.setChecked(false);
            PrefsStore.getInstance().putInt("F_O_W_V", 0);
            if (this.bigView.displayMode != 0) {
                this.bigView.displayMode = 0;
                UsageReporter.reportUsage(370125);
            }
        } else if (displayMode == 1) {  // 选中工具按钮
            this.bigView.recentButton.setChecked(false);
            this.bigView.toolButton.setChecked(true);
            this.bigView.serviceButton.setChecked(false);
            PrefsStore.getInstance().putInt("F_O_W_V", 1);
            if (this.bigView.displayMode != 1) {
                this.bigView.displayMode = 1;
                UsageReporter.reportUsage(370126);
            }
        } else if (displayMode == 2) {  // 选中服务按钮
            this.bigView.recentButton.setChecked(false);
            this.bigView.toolButton.setChecked(false);
            this.bigView.serviceButton.setChecked(true);
            PrefsStore.getInstance().putInt("F_O_W_V", 2);
            if (this.bigView.displayMode != 2) {
                this.bigView.displayMode = 2;
                UsageReporter.reportUsage(370127);
            }
        }
    }
}
