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

/**
 * Grid adapter for the float window's recent-app icons. Items must be AppIconItem instances. The
 * list may be null until setItems is called.
 */
public final class RecentAppAdapter
        extends BaseAdapter {
    Context context;
    private ArrayList items = null;
    private View.OnClickListener clickListener = new RecentAppClickListener(this);

    public RecentAppAdapter(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up only after the
     * adapter is told to refresh.
     */
    public final void setItems(ArrayList paramArrayList) {
        this.items = paramArrayList;
    }

    /**
     * A null list counts as empty, so getView is never asked for a row before setItems has been
     * called.
     */
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int paramInt) {
        return this.items == null ? null : this.items.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Recycled views carry the RecentAppViewHolder set below, so only views inflated by this
     * method may be passed back in.
     */
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        AppIconItem localAppIconItem = (AppIconItem) getItem(paramInt);
        RecentAppViewHolder localRecentAppViewHolder;
        if (paramView == null) {
            localRecentAppViewHolder = new RecentAppViewHolder();
            paramView = LayoutInflater.from(this.context).inflate(R.layout.window_float_app_icon, paramViewGroup, false);
            localRecentAppViewHolder.icon = ((ImageView) paramView.findViewById(R.id.float_app_icon));
            localRecentAppViewHolder.name = ((TextView) paramView.findViewById(R.id.float_app_name));
            paramView.setTag(localRecentAppViewHolder);
        } else {
            localRecentAppViewHolder = (RecentAppViewHolder) paramView.getTag();
        }
        // On a cache hit or a fresh load, the bitmap is written back under its package name, so
        // the next bind can skip loading.
        ImageCache.getInstance();
        Bitmap localBitmap1 = ImageCache.getBitmap(localAppIconItem.getPackageName());
        Bitmap localBitmap2 = localBitmap1;
        if (localBitmap1 == null) {
            localBitmap2 = IconSizes.loadAppIcon(this.context, localAppIconItem.getPackageName());
        }
        if (localBitmap2 != null) {
            ImageCache.getInstance();
            ImageCache.putBitmap(localAppIconItem.getPackageName(), localBitmap2);
        }
        localRecentAppViewHolder.icon.setImageBitmap(localBitmap2);
        localRecentAppViewHolder.name.setText(localAppIconItem.getLabel());
        // Kept on the holder because one shared click listener serves every row and reads the
        // package from the tag.
        localRecentAppViewHolder.packageName = localAppIconItem.getPackageName();
        paramView.setOnClickListener(this.clickListener);
        Logger.info("RecentAdapter", "getView() end");
        return paramView;
    }
}
