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

/**
 * Grid adapter for tool app shortcuts. Items must be AppInfo instances, and a null list shows no
 * rows. It uses the same icon layout as RecentAppAdapter.
 */
public final class ToolAdapter
        extends BaseAdapter {
    Context context;
    private ArrayList items = null;
    private View.OnClickListener clickListener = new ToolClickListener(this);

    public ToolAdapter(Context paramContext) {
        this.context = paramContext;
    }

    public final void setItems(ArrayList paramArrayList) {
        this.items = paramArrayList;
    }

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
     * Recycled views must carry a ToolViewHolder. A view tagged by another adapter would fail the
     * cast.
     */
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        AppInfo localAppInfo = (AppInfo) getItem(paramInt);
        ToolViewHolder localToolViewHolder;
        if (paramView == null) {
            localToolViewHolder = new ToolViewHolder();
            paramView = LayoutInflater.from(this.context).inflate(R.layout.window_float_app_icon, paramViewGroup, false);
            localToolViewHolder.icon = ((ImageView) paramView.findViewById(R.id.float_app_icon));
            localToolViewHolder.name = ((TextView) paramView.findViewById(R.id.float_app_name));
            paramView.setTag(localToolViewHolder);
        } else {
            localToolViewHolder = (ToolViewHolder) paramView.getTag();
        }
        // Checks the cache first, then loads. Either way the bitmap is put back under its package
        // name, so later binds skip the load.
        ImageCache.getInstance();
        Bitmap localBitmap1 = ImageCache.getBitmap(localAppInfo.getPackageName());
        Bitmap localBitmap2 = localBitmap1;
        if (localBitmap1 == null) {
            localBitmap2 = IconSizes.loadAppIcon(this.context, localAppInfo.getPackageName());
        }
        if (localBitmap2 != null) {
            ImageCache.getInstance();
            ImageCache.putBitmap(localAppInfo.getPackageName(), localBitmap2);
        }
        localToolViewHolder.icon.setImageBitmap(localBitmap2);
        localToolViewHolder.name.setText(localAppInfo.getLabel());
        // The shared ToolClickListener reads this package from the holder when the row is tapped.
        localToolViewHolder.packageName = localAppInfo.getPackageName();
        paramView.setOnClickListener(this.clickListener);
        Logger.info("ToolAdapter", "getView() end");
        return paramView;
    }
}
