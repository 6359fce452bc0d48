/*
 * Holds a recent-app cell's icon, label and bound package for reuse and clicks.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.widget.ImageView;
import android.widget.TextView;

final class RecentAppViewHolder {
    ImageView icon;
    TextView name;
    String packageName;
}
