/*
 * Lays out one app icon per list entry directly in this LinearLayout and attaches the stored touch
 * listener to each icon. Each icon carries its list index as id and its package name as tag, so a
 * touch handler can tell which app was touched. setInvisible hides one icon by that index and
 * setAllVisible shows all of them again. The touch listener and direction take effect only on the
 * next showApps.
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
public class LockscreenView extends LinearLayout {
    /**
     * Holds the icons from the last non-empty showApps call.
     */
    private List icons = new ArrayList();
    private int direction; //0，bottom ,1 left, 2 right
    private int iconSize;
    /**
     * Read only while icons are created; if it is null, new icons get no touch listener.
     */
    private View.OnTouchListener touchListener;
    
    
    public LockscreenView(Context context) {
        super(context);
    }
    
    
    public final void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
    
    
    public void setDirection(int direction) {
        this.direction = direction;
    }
    
    
    public final void showApps(List appList) {
        // 如果应用列表为空，直接返回
        if (appList == null || appList.size() == 0) {
            // A null or empty list returns before anything is cleared, so the previous icons stay
            // on screen.
            return;
        }
        
        PackageManager pm = getContext().getPackageManager();
        
        // Both are cleared so an index into icons equals the view id that setInvisible uses.
        removeAllViews();
        icons.clear();
        
        // Here the orientation belongs to this view, so an unknown direction keeps whatever
        // orientation was set before.
        switch (direction) {
            case 0:
                setOrientation(LinearLayout.HORIZONTAL);
                break;
            case 1:
            case 2:
                setOrientation(LinearLayout.VERTICAL);
                break;
        }
        
        // 显示每一个应用
        int count = appList.size();
        for (int i = 0; i < count; i++) {
            AppInfo appInfo = (AppInfo) appList.get(i);
            
            String packageName = appInfo.getPackageName();
            
            Drawable appIcon;
            try {
                // For a missing package the bundled icon is used, so every entry still yields a
                // view and the ids stay contiguous.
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
            AppiconView appIconView = new AppiconView(getContext());
            
            // 图标显示
            iconSize = IconSizes.getIconSize(getContext()) * 6 / 10;
            // The displayed icon is 60% of the standard size; for example, 100 px becomes 60 px.
            appIconView.setIconStyle(appColor,
                              com.talmevex.util.AppUtils.toBitmap(appIcon), iconSize, iconSize);
            
            // 图标布局大小
            final int iconDiagonal = IconSizes.getIconDiagonal(getContext());
            final int add = IconSizes.dpToPx(getContext(), 5.0F);
            com.tencent.common.base.util.Logger.info("LockscreenView", "_5dp = " + add);
            LayoutParams layoutParams = new LayoutParams(iconDiagonal + add,
                                                         iconDiagonal + add);
            
            // Logging only; values other than 0, 1 and 2 log nothing.
            switch (direction) {
                case 0:
                    com.tencent.common.base.util.Logger.info("LockscreenView",
                             "addIcon() Direction.BOTTOM packageName "
                                     + packageName);
                    break;
                case 1:
                    com.tencent.common.base.util.Logger.info("LockscreenView",
                             "addIcon() Direction.LEFT packageName "
                                     + packageName);
                    break;
                case 2:
                    com.tencent.common.base.util.Logger.info("LockscreenView",
                             "addIcon() Direction.RIGHT packageName "
                                     + packageName);
                    break;
            }
            
            // Arrows are drawn until LockscreenLauncher.launchApp sets this preference to true.
            if (!PrefsStore.getInstance().getBoolean("I_O_A_F_L", false)) {
                appIconView.setArrowDirection(direction);
            }
            
            appIconView.setId(i);
            appIconView.setTag(packageName);
            // One listener instance serves every icon and can tell them apart by getId or getTag.
            appIconView.setOnTouchListener(touchListener);
            addView(appIconView, layoutParams);
            
            icons.add(appIconView);
        }
    }
    
    
    /**
     * id must be a current list index; any other value makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public void setInvisible(int id) {
        AppiconView appIconView = (AppiconView) icons.get(id);
        appIconView.setVisibility(View.INVISIBLE);
    }
    
    
    public void setAllVisible() {
        Iterator iterator = icons.iterator();
        
        while (iterator.hasNext()) {
            AppiconView appIconView = (AppiconView) iterator.next();
            appIconView.setVisibility(View.VISIBLE);
        }
    }
}
