/*
 * Keeps an in-memory count of uses per package, seeded from the AppUseDao records of the last
 * seven days and guarded by lock. recordUsage and getCommonApps first load those records when the
 * map is missing or empty. recordUsage then updates counts in memory and appends one DAO record
 * for each package it keeps. getCommonApps hands out the live RecentApp objects, so later
 * recordUsage calls change the counts its callers see.
 */
package com.talmevex.recentapps;

import com.talmevex.appuse.AppUseDao;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CommonAppStore
{
    private Object lock;
    private Map usageMap;

    public CommonAppStore()
    {
		lock = new Object();
    }

    private void ensureUsageLoaded()
    {
        // Because the test is on emptiness, a store whose DAO query returns nothing queries again
        // on every later call.
        if(usageMap == null || usageMap.size() == 0)
        {
            // usage recorded during the last seven days, given in seconds
            Map map = AppUseDao.getInstance().readAllAppUse((int)((System.currentTimeMillis() - 604800000L) / 1000L));
            if(map != null && map.size() > 0)
            {
                synchronized(lock)
                {
                    // Another thread may have loaded or recorded counts since the check above; the
                    // map is replaced whole only while it is still empty.
                    if(usageMap != null && usageMap.size() != 0)
                    {
                        return;
                    }
                    usageMap = new HashMap();
                    java.util.Map.Entry entry;
                    for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); )
                    {
                        entry = (java.util.Map.Entry)iterator.next();
                        RecentApp recentapp = new RecentApp();
                        recentapp.packageName = (String)entry.getKey();
                        // A null count from the DAO would fail on unboxing.
                        recentapp.usageCount = (Integer)entry.getValue();
                        usageMap.put(entry.getKey(), recentapp);
                    }

                }
            }
        }
    }

    // with removeDuplicates, packages already known are dropped from the list instead of being counted
    public final boolean recordUsage(boolean removeDuplicates, List list)
    {
        // Returns false for null or empty input without loading anything.
        if(list == null || list.size() == 0)
        {
            return false;
        }
        ensureUsageLoaded();
        synchronized(lock)
        {
            if(usageMap == null)
            {
                usageMap = new HashMap();
            }
            // Goes backward so that list.remove(i) leaves unvisited indices intact. With
            // removeDuplicates and list [a, a] where a is unknown, i=1 adds a with count 1, then
            // i=0 finds it and removes it, leaving [a].
            for(int i = -1 + list.size(); i >= 0; i--)
            {
                String packageName = (String)list.get(i);
                RecentApp recentapp = (RecentApp)usageMap.get(packageName);
                if(recentapp != null)
                {
                    if(removeDuplicates)
                    {
                        list.remove(i);
                    } else
                    {
                        recentapp.usageCount++;
                    }
                } else
                {
                    RecentApp newApp = new RecentApp();
                    newApp.packageName = packageName;
                    newApp.usageCount = 1;
                    usageMap.put(packageName, newApp);
                }
            }

        }
        // False when every entry was already known and removed, so nothing is written.
        if(list.size() == 0)
        {
            Logger.info("CommonAppStorage", "saveCommonApps() list.size() == 0");
            return false;
        }
        // DAO writes happen outside the lock, one for each remaining list entry.
        AppUseDao appuse = AppUseDao.getInstance();
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            String packageName = (String)iterator.next();
            appuse.addAppUse(packageName);
        } while(true);
        return true;
    }

    public final ArrayList getCommonApps()
    {
        ensureUsageLoaded();
        synchronized(lock)
        {
            // Order follows HashMap iteration, not usage count.
            ArrayList arraylist = new ArrayList(8);
            if(usageMap != null)
            {
                java.util.Map.Entry entry;
                for(Iterator iterator = usageMap.entrySet().iterator(); iterator.hasNext(); )
                {
                    entry = (java.util.Map.Entry)iterator.next();
                    if(!arraylist.contains(entry.getValue()))
                    {
                        arraylist.add((RecentApp)entry.getValue());
                    }
                }
            }

            return arraylist;
        }
    }

    /**
     * Counts distinct packages, not uses, and does not load from the DAO, so it is 0 until
     * recordUsage or getCommonApps has run.
     */
    public final int getUsageCount()
    {
        synchronized(lock)
        {
            int count = 0;
            if(usageMap != null)
            {
                count = usageMap.size();
            }
            return count;
        }
    }
}
