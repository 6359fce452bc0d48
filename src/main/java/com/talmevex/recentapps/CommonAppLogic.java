/*
 * Singleton that runs the recent-app scan and reports which apps are most used. startAnalyze hands
 * RecentAppScanner to a RepeatingTimer, and the scanner reads and writes this object's
 * package-private fields stopped, lastScanTime, commonAppStore and runningAppsProvider and calls
 * removeUninstalled. getTopApps reads the home apps from CategoryDBHelper when the I_E_M
 * preference is true, and otherwise the usage counts kept in CommonAppStore. The store and the
 * provider are created lazily by whichever path reaches them first.
 */
package com.talmevex.recentapps;

import android.content.Context;
import com.talmevex.util.AppUtils;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.appmanager.AppManager;
import com.talmevex.categories.AppCategories;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.model.appinfo.AppScanner;
import com.talmevex.model.runningapps.RunningAppsProvider;
import com.talmevex.threadpool.RepeatingTimer;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonAppLogic
{
    final Context context;
    boolean stopped;
    long lastScanTime;
    private RepeatingTimer timer;
    private RecentAppScanner scanTask;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile CommonAppLogic instance;
    CommonAppStore commonAppStore;
    RunningAppsProvider runningAppsProvider;
    private AppScanner appScanner;
    private AppCategories appCategories;
    
    private CommonAppLogic(Context context)
    {
        scanTask = new RecentAppScanner(this);
        this.context = context;
    }
    
    /**
     * Only the first call's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static CommonAppLogic getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized(CommonAppLogic.class)
            {
                if(instance == null)
                {
                    instance = new CommonAppLogic(context);
                }
            }
        }
        return instance;
    }
    
    public final void startAnalyze()
    {
        Logger.info("CommonAppLogic", "startAnalyze()");
        stopped = false;
        // The timer is created once and reused, so calling startAnalyze again restarts the same
        // timer with the same listener.
        if(timer == null)
        {
            timer = new RepeatingTimer();
        }
        timer.setListener(scanTask);
        timer.start(60000);
    }

    public final void stop()
    {
        Logger.info("CommonAppLogic", "stop()");
        // Set before the timer stops, so a tick already under way skips its scan in
        // RecentAppScanner.
        stopped = true;
        if(timer != null)
        {
            timer.stop();
        }
    }

    public final ArrayList getTopApps()
    {
        try
        {
            Logger.info("CommonAppLogic", "getTopAppPackageName()");
            if(appScanner == null)
            {
                appScanner = new AppScanner(context);
            }
            if(appCategories == null)
            {
                appCategories = new AppCategories();
            }
            // In this mode each RecentApp is built from a package name only, so usageCount stays
            // 0; a null result from the database gives an empty list.
            if(PrefsStore.getInstance().getBoolean("I_E_M", false))
            {
                ArrayList arraylist = new ArrayList();
                Logger.info("UserSettingStorage", "getAppListFromCategoryHome");
                ArrayList homeApps = CategoryDBHelper.getInstance().getHomeApps();
                if(homeApps != null)
                {
                    String packageName;
                    for(Iterator iterator = homeApps.iterator(); iterator.hasNext(); )
                    {
                        packageName = (String)iterator.next();
                        RecentApp recentapp = new RecentApp();
                        recentapp.packageName = packageName;
                        arraylist.add(recentapp);
                    }

                }
                return arraylist;
            }
            if(commonAppStore == null)
            {
                commonAppStore = new CommonAppStore();
            }
            return commonAppStore.getCommonApps();
        }
        catch (Throwable ex)
        {
            // Any failure is reported and the method returns null, so callers must handle null as
            // well as an empty list.
            ex.printStackTrace();
            AppUtils.reportCrash(Thread.currentThread(), ex, null, null);
        }
        return null;
    }
    
    void removeUninstalled(List list)
    {
        if(list != null && list.size() != 0)
        {
            List apps = AppManager.getInstance(context).getAllApps();
            // If the installed-app list is null or empty, nothing is removed.
            if(apps != null && apps.size() != 0)
            {
                // Walks from the end so that remove(i) only shifts entries already checked; for
                // example, list [a, b] with only a installed ends as [a].
                for(int i = -1 + list.size(); i >= 0; i--)
                {
                    String packageName = (String)list.get(i);
                    boolean installed = false;
                    Iterator iterator = apps.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                        {
                            break;
                        }
                        AppInfo appinfo = (AppInfo)iterator.next();
                        if(appinfo.getPackageName().equals(packageName))
                        {
                            installed = true;
                            break;
                        }
                    } while(true);
                    if(!installed)
                    {
                        list.remove(i);
                    }
                }

            }
        }
    }
}
