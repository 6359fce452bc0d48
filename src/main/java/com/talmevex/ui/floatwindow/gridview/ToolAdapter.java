/*
 * Feeds a grid of tool-app cells from a list of AppInfo, using the same cell layout and icon
 * lookup as the recent-app grid. setItems stores the list. getView inflates or recycles a cell,
 * takes its icon from ImageCache or loads and caches it through IconSizes, writes label and
 * package into a ToolViewHolder, and attaches the shared ToolClickListener.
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
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.ui.common.appicon.ImageCache;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;

public final class ToolAdapter
        extends BaseAdapter {
    /**
     * Package-private so ToolClickListener can reach it.
     */
    Context context;
    private ArrayList items = null;
    private View.OnClickListener clickListener = new ToolClickListener(this);

    public ToolAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * A null list, before setItems or after setItems(null), gives an empty grid; getItem then
     * returns null.
     */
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
        AppInfo appInfo = (AppInfo) getItem(position);
        ToolViewHolder holder;
        if (convertView == null) {
            holder = new ToolViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.window_float_app_icon, parent, false);
            holder.icon = ((ImageView) convertView.findViewById(R.id.float_app_icon));
            holder.name = ((TextView) convertView.findViewById(R.id.float_app_name));
            convertView.setTag(holder);
        } else {
            holder = (ToolViewHolder) convertView.getTag();
        }
        ImageCache.getInstance();
        Bitmap icon = ImageCache.getBitmap(appInfo.getPackageName());
        if (icon == null) {
            // Only a non-null loaded icon goes into the cache, so a package with no icon is looked
            // up again on every bind.
            icon = IconSizes.loadAppIcon(this.context, appInfo.getPackageName());
        }
        if (icon != null) {
            ImageCache.getInstance();
            ImageCache.putBitmap(appInfo.getPackageName(), icon);
        }
        holder.icon.setImageBitmap(icon);
        holder.name.setText(appInfo.getLabel());
        // Must be rewritten on each bind: ToolClickListener launches whatever package the recycled
        // holder carries.
        holder.packageName = appInfo.getPackageName();
        convertView.setOnClickListener(this.clickListener);
        Logger.info("ToolAdapter", "getView() end");
        return convertView;
    }
}
