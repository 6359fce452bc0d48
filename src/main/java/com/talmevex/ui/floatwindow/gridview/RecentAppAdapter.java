/*
 * Feeds a grid of recent-app cells, each an icon with a label. The caller stores a list with
 * setItems, and the grid then calls getCount and getView. getView inflates or recycles a cell,
 * fetches the icon from ImageCache or loads and caches it, and hooks up one shared
 * RecentAppClickListener that reads the package back from the cell's holder.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.ui.common.appicon.ImageCache;
import com.talmevex.ui.icon.AppIconItem;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;

public final class RecentAppAdapter
        extends BaseAdapter {
    /**
     * Package-private so RecentAppClickListener can use it for launching and window calls.
     */
    Context context;
    /**
     * Elements are cast to AppIconItem in getView; null until setItems, and getCount returns 0
     * then.
     */
    private ArrayList items = null;
    private View.OnClickListener clickListener = new RecentAppClickListener(this);

    public RecentAppAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without calling notifyDataSetChanged.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AppIconItem item = (AppIconItem) getItem(position);
        RecentAppViewHolder holder;
        if (convertView == null) {
            holder = new RecentAppViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.window_float_app_icon, parent, false);
            holder.icon = ((ImageView) convertView.findViewById(R.id.float_app_icon));
            holder.name = ((TextView) convertView.findViewById(R.id.float_app_name));
            convertView.setTag(holder);
        } else {
            holder = (RecentAppViewHolder) convertView.getTag();
        }
        ImageCache.getInstance();
        Bitmap icon = ImageCache.getBitmap(item.getPackageName());
        // On a cache miss the icon is loaded from the package; a null result is never cached, so
        // each bind retries the load and the cell shows no image.
        if (icon == null) {
            icon = IconSizes.loadAppIcon(this.context, item.getPackageName());
        }
        if (icon != null) {
            ImageCache.getInstance();
            ImageCache.putBitmap(item.getPackageName(), icon);
        }
        holder.icon.setImageBitmap(icon);
        holder.name.setText(item.getLabel());
        // Rewritten on every bind because a recycled cell's holder still carries its previous
        // row's package, which the click listener would otherwise launch.
        holder.packageName = item.getPackageName();
        convertView.setOnClickListener(this.clickListener);
        Logger.info("RecentAdapter", "getView() end");
        return convertView;
    }
}
