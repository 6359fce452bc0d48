/*
 * Handles a tap on a tool-app cell. It reads the package from the ToolViewHolder tagged on the
 * view, brings that package forward through RecentTaskHelper and reports two usage events. When
 * the package and a brand string are known, it reports one further event picked by that brand's
 * chain of package names. On every tap it ends by hiding the float window's big view and showing
 * the small one, using the adapter's Context for each call.
 */
package com.talmevex.ui.floatwindow.gridview;

import com.talmevex.util.AppUtils;
import android.view.View;

import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.ui.icon.RecentTaskHelper;
import com.talmevex.usage.UsageReporter;

final class ToolClickListener
        implements View.OnClickListener {
    private ToolAdapter adapter;

    ToolClickListener(ToolAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // The holder is the one ToolAdapter.getView put on this cell, and its packageName was
        // written on the cell's latest bind.
        ToolViewHolder holder = (ToolViewHolder) view.getTag();
        RecentTaskHelper.bringPackageToFront(this.adapter.context, holder.packageName);
        UsageReporter.reportUsage(370104);
        // 370121 is also reported by RecentAppClickListener, while the id just before it differs
        // from that listener's, so the two grids share one event and differ in the other.
        UsageReporter.reportUsage(370121);
        String packageName = holder.packageName;
        // A null package skips all brand-based reporting but still reaches the window calls at the
        // end.
        if (packageName != null) {
            String brand = AppUtils.manufacturer();
            // Falls back to AppUtils.brand() when AppUtils.manufacturer() returns null. Lower-casing lets every branch compare
            // against lower-case literals.
            String lowerBrand = brand != null ? brand.toLowerCase() : AppUtils.brand() != null ? AppUtils.brand().toLowerCase() : null;
            // Per-vendor usage events for the built-in tool apps
            if (lowerBrand != null) {
                // The seven brand literals form one else-if chain, and each brand has its own
                // else-if chain of package names. A tap therefore reports at most one event from
                // this block, and none when the brand or package is not listed. Package names are
                // compared exactly, without lower-casing.
                if (lowerBrand.equals("samsung")) {
                    // First chain, seven packages. 30774, 30775, 370107 and 370109 appear in all
                    // seven chains; for instance com.android.calculator2 reports 30774 in the six
                    // other chains, while this one uses a different package for that id.
                    if (packageName.equals("com.sec.android.app.camera")) {
                        UsageReporter.reportUsage(370105);
                    } else if (packageName.equals("com.sec.android.app.popupcalculator")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.android.calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.sec.android.app.music")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.samsung.android.snote")) {
                        UsageReporter.reportUsage(370108);
                    } else if (packageName.equals("com.sec.android.app.clockpackage")) {
                        UsageReporter.reportUsage(370109);
                    } else if (packageName.equals("com.sec.android.gallery3d")) {
                        UsageReporter.reportUsage(370110);
                    }
                } else if (lowerBrand.equals("xiaomi")) {
                    // Second chain: seven packages with the same ids as the first chain, and every
                    // name except com.android.calendar differs from it.
                    if (packageName.equals("com.android.camera")) {
                        UsageReporter.reportUsage(370105);
                    } else if (packageName.equals("com.android.calculator2")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.android.calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.miui.player")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.miui.notes")) {
                        UsageReporter.reportUsage(370108);
                    } else if (packageName.equals("com.android.deskclock")) {
                        UsageReporter.reportUsage(370109);
                    } else if (packageName.equals("com.miui.gallery")) {
                        UsageReporter.reportUsage(370110);
                    }
                } else if (lowerBrand.equals("lenovo")) {
                    // Third chain: six packages. It is the first to report 370106, has no 370108
                    // or 370110 entry, and matches its own calendar package instead of
                    // com.android.calendar.
                    if (packageName.equals("com.lenovo.scg")) {
                        UsageReporter.reportUsage(370105);
                    } else if (packageName.equals("com.lenovo.lenovohdllight")) {
                        UsageReporter.reportUsage(370106);
                    } else if (packageName.equals("com.android.calculator2")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.lenovo.app.Calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.lenovo.music")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.lenovo.deskclock")) {
                        UsageReporter.reportUsage(370109);
                    }
                } else if (lowerBrand.equals("meizu")) {
                    // Fourth chain: six packages and no 370105 or 370106 entry, so no package of
                    // this brand reports those ids.
                    if (packageName.equals("com.android.calculator2")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.android.calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.meizu.media.music")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.tseringsoft.notebook")) {
                        UsageReporter.reportUsage(370108);
                    } else if (packageName.equals("com.android.alarmclock")) {
                        UsageReporter.reportUsage(370109);
                    } else if (packageName.equals("com.android.gallery3d")) {
                        UsageReporter.reportUsage(370110);
                    }
                } else if (lowerBrand.equals("huawei")) {
                    // Fifth chain: six packages; it reports 370106 but has no 370105 or 370108
                    // entry.
                    if (packageName.equals("com.huawei.flashlight")) {
                        UsageReporter.reportUsage(370106);
                    } else if (packageName.equals("com.android.calculator2")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.android.calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.android.mediacenter")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.android.deskclock")) {
                        UsageReporter.reportUsage(370109);
                    } else if (packageName.equals("com.android.gallery3d")) {
                        UsageReporter.reportUsage(370110);
                    }
                } else if (lowerBrand.equals("coolpad")) {
                    // Sixth chain: seven packages with the same ids as the first chain.
                    if (packageName.equals("com.android.camera")) {
                        UsageReporter.reportUsage(370105);
                    } else if (packageName.equals("com.android.calculator2")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.android.calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.android.music")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.mediatek.notebook")) {
                        UsageReporter.reportUsage(370108);
                    } else if (packageName.equals("com.android.deskclock")) {
                        UsageReporter.reportUsage(370109);
                    } else if (packageName.equals("com.android.gallery3d")) {
                        UsageReporter.reportUsage(370110);
                    }
                } else if (lowerBrand.equals("oppo")) {
                    // Seventh chain: eight packages, the only one covering every id used in this
                    // block.
                    if (packageName.equals("com.oppo.camera")) {
                        UsageReporter.reportUsage(370105);
                    } else if (packageName.equals("com.oppo.flashlight")) {
                        UsageReporter.reportUsage(370106);
                    } else if (packageName.equals("com.android.calculator2")) {
                        UsageReporter.reportUsage(30774);
                    } else if (packageName.equals("com.android.calendar")) {
                        UsageReporter.reportUsage(370107);
                    } else if (packageName.equals("com.oppo.music")) {
                        UsageReporter.reportUsage(30775);
                    } else if (packageName.equals("com.nearme.note")) {
                        UsageReporter.reportUsage(370108);
                    } else if (packageName.equals("com.oppo.alarmclock")) {
                        UsageReporter.reportUsage(370109);
                    } else if (packageName.equals("com.oppo.gallery3d")) {
                        UsageReporter.reportUsage(370110);
                    }
                }
            }
        }
        // Reached whether or not an event matched, so every tap collapses the float window to its
        // small view.
        FloatWindowManager.getInstance().hideBigView(this.adapter.context);
        FloatWindowManager.getInstance().showSmallView(this.adapter.context);
    }
}
