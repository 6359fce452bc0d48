/*
 * Handles a tap on a recent-app cell: it takes the package from the RecentAppViewHolder on the
 * view's tag, brings that package forward through RecentTaskHelper, reports two usage events, and
 * swaps the float window's big view for its small one.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.view.View;

import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.ui.icon.RecentTaskHelper;
import com.talmevex.usage.UsageReporter;

final class RecentAppClickListener
        implements View.OnClickListener {
    private RecentAppAdapter adapter;

    RecentAppClickListener(RecentAppAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        RecentAppViewHolder holder = (RecentAppViewHolder) view.getTag();
        RecentTaskHelper.bringPackageToFront(this.adapter.context, holder.packageName);
        UsageReporter.reportUsage(370102);
        UsageReporter.reportUsage(370121);
        FloatWindowManager.getInstance().hideBigView(this.adapter.context);
        FloatWindowManager.getInstance().showSmallView(this.adapter.context);
    }
}
