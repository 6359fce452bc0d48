/*
 * Builds a row or column of app icons inside an inner LinearLayout, which is offset by the stored
 * top and left margins. showApps reads the direction and margins when it runs, so the setters must
 * come before it. Direction 0 lays the icons out horizontally and 1 or 2 vertically. After
 * showApps, selectIcon hides every icon except one and records that one as the selected view, and
 * setAllVisible shows them all again. changeOrientation switches the inner layout between
 * horizontal and vertical only when the new direction crosses that boundary.
 */
package com.talmevex.ui.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.ui.common.appicon.AppiconView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 锁屏View，显示应用列表图标
 */
public class LockscreenDragView extends LinearLayout {
    /**
     * Recomputed for every icon in showApps and used only there.
     */
    private int iconSize;
    private int direction; //0，bottom ,1 left, 2 right
    /**
     * The margins apply only when showApps next builds the container; changing them afterwards
     * does not move icons already shown.
     */
    private int marginTop = 0;
    private int marginLeft = 0;
    
    /**
     * Icon views from the last non-empty showApps, in list order; a position in this list equals
     * the view id, which is the index selectIcon compares.
     */
    private List icons = new ArrayList();
    /**
     * Inner layout made by showApps; it is null before the first non-empty list, and
     * changeOrientation skips the relayout while it is null.
     */
    private LinearLayout container;
    
    /**
     * Set only by selectIcon. It keeps its value through setAllVisible and stays null until
     * selectIcon matches an index.
     */
    private AppiconView selectedView;
    
    
    public LockscreenDragView(Context context) {
        super(context);
    }
    
    
    public void setDirection(int direction) {
        this.direction = direction;
    }
    
    
    public final int getDirection() {
        return direction;
    }
    
    
    public void setMarginsTop(int top) {
        marginTop = top;
    }
    
    
    public void setMarginsLeft(int left) {
        marginLeft = left;
    }
    
    
    /**
     * Replaces all children with a new inner layout that holds one icon per app, each with its
     * list index as id and its package name as tag.
     */
    public final void showApps(List appList) {
        // 如果应用列表为空，直接返回
        if (appList == null || appList.size() == 0) {
            // A null or empty list returns before anything is cleared, so the previous icons and
            // container stay in place.
            return;
        }
        
        PackageManager pm = getContext().getPackageManager();
        
        // Views and list are cleared together so that indices in icons keep matching the view ids
        // set below.
        removeAllViews();
        icons.clear();
        
        LinearLayout containerView = new LinearLayout(getContext());
        
        // A direction other than 0, 1 or 2 leaves the new layout at LinearLayout's default
        // horizontal orientation.
        switch (direction) {
            case 0:
                containerView.setOrientation(LinearLayout.HORIZONTAL);
                break;
            case 1:
            case 2:
                containerView.setOrientation(LinearLayout.VERTICAL);
                break;
        }
        
        // 显示每一个应用
        int count = appList.size();
        for (int i = 0; i < count; i++) {
            AppInfo appInfo = (AppInfo) appList.get(i);
            
            String packageName = appInfo.getPackageName();
            
            Drawable appIcon;
            try {
                // For an uninstalled package this throws NameNotFoundException; the bundled
                // fallback icon keeps one view per entry, so the ids stay contiguous.
                appIcon = pm.getApplicationIcon(appInfo.getPackageName());
                appIcon = IconSizes.scaleDrawable(getContext(), appIcon);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
                // 如果出了异常，就使用默认的图标
                appIcon = getResources().getDrawable(R.drawable.icon);
                appIcon = IconSizes.scaleDrawable(getContext(), appIcon);
            }
            
            int appColor = appInfo.getColor();
            
            // 图标View
            AppiconView imageButton = new AppiconView(getContext());
            
            // 图标显示
            iconSize = IconSizes.getIconSize(getContext()) * 6 / 10;
            // Multiplying before dividing keeps precision in integer math: an icon size of 100 px
            // gives 100*6/10 = 60 px, while 6/10 alone would be 0.
            imageButton.setIconStyle(appColor, com.talmevex.util.AppUtils.toBitmap(appIcon), iconSize, iconSize);
            
            // 图标布局大小
            final int iconDiagonal = IconSizes.getIconDiagonal(getContext());
            // Each cell is square, with the icon diagonal plus 5 dp as its side; with a 90 px
            // diagonal and 5 dp converting to 10 px, the cell is 100 x 100 px.
            final int add = IconSizes.dpToPx(getContext(), 5.0F);
            LayoutParams layoutParams = new LayoutParams(iconDiagonal + add,
                                                         iconDiagonal + add);
            
            // Arrows are drawn only while this flag is false; LockscreenLauncher.launchApp sets it
            // to true, so arrows stop appearing after the first launch.
            if (!PrefsStore.getInstance().getBoolean("I_O_A_F_L", false)) {
                imageButton.setArrowDirection(direction);
            }
            
            imageButton.setId(i);
            imageButton.setTag(packageName);
            containerView.addView(imageButton, layoutParams);
            
            icons.add(imageButton);
        }
        
        // 容器布局
        final LayoutParams contlayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        container = containerView;
        
        // Only the new container gets these margins; changeOrientation later replaces its layout
        // params.
        contlayoutParams.setMargins(marginLeft, marginTop, 0, 0);
        
        addView(containerView, contlayoutParams);
    }
    
    
    public void setAllVisible() {
        Iterator iterator = icons.iterator();
        
        while (iterator.hasNext()) {
            AppiconView imageButton = (AppiconView) iterator.next();
            imageButton.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * An id outside 0..size-1 hides every icon and leaves selectedView at its previous value.
     */
    public final void selectIcon(int id) {
        int count = icons.size();
        
        for (int i = 0; i < count; i++) {
            AppiconView imageButton = (AppiconView) icons.get(i);
            
            // 选择的图标，需要显示
            if (i == id) {
                imageButton.setVisibility(View.VISIBLE);
                selectedView = imageButton;
            } else {
                imageButton.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    
    public final View getContainer() {
        return container;
    }
    
    
    public final AppiconView getSelectedView() {
        return selectedView;
    }
    
    
    /**
     * Only a switch between horizontal (0) and vertical (1 or 2) counts as a change. Going from 1
     * to 2 returns false and keeps 1 stored, while going from 0 to 2 stores 2 and returns true.
     */
    public final boolean changeOrientation(int newDirection) {
        com.tencent.common.base.util.Logger.info("LockscreenDragView",
                 "changeOrientation() direction = " + direction
                         + " d = " + newDirection);
        boolean changeFlag = false;
        
        // 上次是水平方向
        if (direction == 0) {
            if (newDirection != 0) {
                direction = newDirection;
                changeFlag = true;
            }
        } else {
            // 上次是垂直方向
            if (newDirection == 0) {
                direction = newDirection;
                changeFlag = true;
            }
        }
        
        // 如果方向没有改变
        if (!changeFlag) {
            return false;
        }
        
        com.tencent.common.base.util.Logger.info("LockscreenDragView", "changeOrientation() d = "
                + newDirection);
        
        // With no container the new direction is still stored and true is returned, so the next
        // showApps uses the new orientation.
        if (container != null) {
            if (direction == 0) {
                container.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                container.setOrientation(LinearLayout.VERTICAL);
            }
            
            // These fresh WRAP_CONTENT params replace the ones from showApps, so the top and left
            // margins set there no longer apply.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            this.updateViewLayout(container, params);
        }
        
        return true;
    }
}
