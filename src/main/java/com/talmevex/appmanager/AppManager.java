/*
 * Loads the installed apps once, indexes them by package name, and groups them into ordered
 * categories that callers read, rename, add, delete and trim. init fills allAppList, appInfoMap,
 * usedAppList and, through sortClassify, categoryList; every other method reads or edits those
 * shared caches, and only init holds a lock while doing so. getTopApps ranks apps from an external
 * top list or, failing that, from recent tasks, and the comparators in this package set the order.
 * Category edits change categoryList in memory and are then written through CategoryDBHelper.
 */
package com.talmevex.appmanager;

import android.content.Context;
import android.text.TextUtils;

import com.talmevex.appinfo.CategoryInfo;
import com.talmevex.categories.AppCategories;
import com.talmevex.labels.CategoryLabels;
import com.talmevex.recentapps.CommonAppLogic;
import com.talmevex.recentapps.RecentApp;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.model.appinfo.AppCategory;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.model.appinfo.AppScanner;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppManager implements AppManagerApi {

    /**
     * Double-checked singleton: volatile, so a thread that sees a non-null value also sees a fully
     * built AppManager.
     */
    private static volatile AppManagerApi instance = null;

    private final Context context;

    /**
     * Guards only the rebuild in init; the other methods touch the caches without it.
     */
    private static Object lock = new Object();
    /**
     * Package name to AppInfo, refilled on each successful init and shrunk by removeAppFromCache.
     * getTopApps and appendUsedApps look apps up here, so a removed package is no longer returned
     * by them.
     */
    private final ConcurrentHashMap appInfoMap = new ConcurrentHashMap();
    /**
     * Null until init has loaded something; init(false) rebuilds only while it is null.
     */
    private ArrayList allAppList;
    private com.talmevex.util.InstalledAppLoader appInfoLoader;
    /**
     * Static but assigned in the constructor, so it stays null until getInstance has run once.
     * CategoryComparator and sortClassify read it.
     */
    public static String defaultCategory;

    /**
     * Categories in display order: sortClassify leaves the default category last, and addCategory
     * inserts before the last entry when that entry is selected.
     */
    private ArrayList categoryList = new ArrayList();

    // cache
    private ArrayList usedAppList = new ArrayList();

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static AppManagerApi getInstance(Context context) {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager(context);
                }
            }
        }

        return instance;
    }

    private AppManager(Context context) {
        this.context = context;
        defaultCategory = CategoryLabels.getOthersLabel();
    }

    @Override
    public void init(boolean force) {
        Logger.info("AppManager", "init begin");
        synchronized (lock) {
            // With force false this does nothing once the list exists; force true reloads on every
            // call.
            if (allAppList == null || force) {
                if (appInfoLoader == null) {
                    appInfoLoader = new com.talmevex.util.InstalledAppLoader();
                }

                allAppList = appInfoLoader.loadApps(context);

                // If the loader returns null, the map and categories from the previous build stay
                // as they were, and allAppList stays null so the next init(false) tries again.
                if (allAppList != null) {
                    appInfoMap.clear();

                    // Groups apps by file path. Each key becomes one category in sortClassify.
                    HashMap map = new HashMap();

                    // usedAppList collects the apps with a score above zero at this load, for
                    // appendUsedApps to add to top-app results.
                    usedAppList.clear();
                    Iterator iterator = allAppList.iterator();

                    while (iterator.hasNext()) {
                        AppInfo info = (AppInfo) iterator.next();
                        // A repeated package name keeps the last AppInfo in the map, while
                        // allAppList keeps both entries.
                        appInfoMap.put(info.getPackageName(), info);
                        if (info.getScore() > 0) {
                            usedAppList.add(info);
                        }

                        ArrayList list = (ArrayList) map.get(info.getFilePath());

                        if (list == null) {
                            list = new ArrayList();
                            list.add(info);
                            map.put(info.getFilePath(), list);
                        } else {
                            list.add(info);
                        }
                    }
                    // Reached only when loading succeeded, so categoryList is rebuilt from this
                    // load's grouping.
                    sortClassify(map);
                }
            }
        }
        Logger.info("AppManager", "init end");
    }

    @Override
    public ArrayList getAllApps() {
        Logger.info("AppManager", "getAllApp()");
        // Loads on first call and returns the live list, so removals made by removeAppFromCache
        // show up for anyone holding it.
        this.init(false);
        return allAppList;
    }

    @Override
    public ArrayList getTopApps(int topNum) {
        Logger.info("AppManager", "getTopApp() num = " + topNum);
        ArrayList topApps = null;

        if (allAppList == null || allAppList.size() == 0) {
            this.init(false);
        }

        if (appInfoMap.size() == 0) {
            Logger.info("AppManager", "getTopApp() appList size() 0");
        } else {
            // A negative topNum makes this constructor throw IllegalArgumentException. The stored
            // boolean read next switches between the ranked path and an unranked pass-through of
            // the top list.
            topApps = new ArrayList(topNum);
            boolean isInputMethod = PrefsStore.getInstance().getBoolean("I_E_M", false);
            ArrayList topPackageList = CommonAppLogic.getInstance(context).getTopApps();
            // With an empty external top list, recent tasks are ranked instead when the flag is
            // off, and null is returned when it is on. If the recent task list itself is null, the
            // empty topApps list is returned.
            if (topPackageList == null || topPackageList.size() == 0) {
                Logger.info("AppManager", "getTopApp() topPackageList size = 0 read recent app");
                if (!isInputMethod) {
                    topPackageList = new AppScanner(context).getRecentTaskPackages();
                    if (topPackageList != null) {
                        Iterator iterator = topPackageList.iterator();
                        while (iterator.hasNext()) {
                            RecentApp ri = (RecentApp) iterator.next();
                            if (!TextUtils.isEmpty(ri.packageName)) {
                                AppInfo info = (AppInfo) appInfoMap.get(ri.packageName);
                                if (info != null) {
                                    topApps.add(info);
                                }
                            }
                        }

                        // Adds previously used apps not already present, then sorts by score,
                        // highest first.
                        this.appendUsedApps(topApps);
                        Collections.sort(topApps, new UsageComparator(this));

                        // Trimming from the end keeps the first topNum entries without shifting:
                        // with 7 apps and topNum 5, indexes 6 then 5 are removed.
                        if (topApps.size() > topNum) {
                            for (int i = topApps.size() - 1; i >= topNum; --i) {
                                topApps.remove(i);
                            }
                        }

                        Iterator topIterator = topApps.iterator();

                        while (topIterator.hasNext()) {
                            AppInfo ai = (AppInfo) topIterator.next();
                            ai.markReviewed(true);
                        }
                    }
                } else {
                    // no recent-app fallback in input method mode
                    topApps = null;
                }
            } else {
                Iterator iterator = topPackageList.iterator();
                while (iterator.hasNext()) {
                    RecentApp ri = (RecentApp) iterator.next();
                    if (!TextUtils.isEmpty(ri.packageName)) {
                        AppInfo info = (AppInfo) appInfoMap.get(ri.packageName);
                        if (info != null) {
                            // With the flag on, every known package is taken in the top list's
                            // order, with no category filter, score check or sort; a package
                            // listed twice is added twice.
                            if (isInputMethod) {
                                topApps.add(info);
                            } else if (info.getCategory() != AppCategory.BLACK_LIST) {
                                info.setScoreExtra(ri.usageCount);
                                if (info.getScore() > 0) {
                                    topApps.add(info);
                                }
                            }
                        }
                    }
                }

                if (!isInputMethod) {
                    this.appendUsedApps(topApps);
                    Collections.sort(topApps, new UsageComparator(this));
                }

                if (topApps.size() > topNum) {
                    for (int i = topApps.size() - 1; i >= topNum; --i) {
                        topApps.remove(i);
                    }
                }

                Iterator topIterator = topApps.iterator();

                while (topIterator.hasNext()) {
                    AppInfo ai = (AppInfo) topIterator.next();
                    ai.markReviewed(true);
                }

                Logger.info("AppManager", "getTopApp() end size = " + topApps.size());
            }
        }

        return topApps;
    }

    @Override
    public ArrayList<String> getCategoryNames() {
        ArrayList names = new ArrayList();

        for (Object o : categoryList) {
            CategoryInfo item = (CategoryInfo) o;
            names.add(item.name);
        }

        return names;
    }

    @Override
    public int getCategoryCount() {
        return categoryList.size();
    }

    @Override
    public ArrayList getCategoryApps(String category) {
        // Returns the category's own app list, not a copy, or null for an empty or unknown name.
        // It reads only the last build and never triggers init.
        if (!TextUtils.isEmpty(category)) {
            Iterator iterator = categoryList.iterator();

            while (iterator.hasNext()) {
                CategoryInfo item = (CategoryInfo) iterator.next();
                if (item.name.equals(category)) {
                    return item.apps;
                }
            }
        }

        return null;
    }

    @Override
    public boolean updateCategory(String oldCategory, String newCategory) {
        // Rejecting a name that already exists keeps names unique; renaming a category to its own
        // name also returns false.
        for (Object o : categoryList) {
            CategoryInfo item = (CategoryInfo) o;
            if (item.name.equals(newCategory)) {
                return false;
            }
        }

        // Only the first match is renamed. The database rename still runs, and its result is
        // returned, even when oldCategory is not in memory.
        for (Object o : categoryList) {
            CategoryInfo item = (CategoryInfo) o;
            if (item.name.equals(oldCategory)) {
                item.name = newCategory;
                break;
            }
        }

        Logger.info("UserSettingStorage", "updateCategory old = " + oldCategory + ", new = " + newCategory);
        return CategoryDBHelper.getInstance().renameCategory(oldCategory, newCategory);
    }

    @Override
    public void deleteCategory(String category) {
        for (Object o : categoryList) {
            CategoryInfo item = (CategoryInfo) o;
            if (item.name.equals(category)) {
                // Apps of the deleted category move to the default category, both in memory and
                // through AppCategories, before the entry is removed.
                ArrayList catApps = item.apps;
                if (catApps != null && !catApps.isEmpty()) {
                    String defCat = defaultCategory;
                    for (Object outerO : categoryList) {
                        CategoryInfo innerItem = (CategoryInfo) outerO;
                        if (innerItem.name.equals(defCat)) {
                            // The default entry may have no list yet, so one is created before
                            // adding.
                            if (innerItem.apps == null) {
                                innerItem.apps = new ArrayList<>();
                            }

                            innerItem.apps.addAll(catApps);
                            break;
                        }
                    }

                    AppCategories.addAppsToCategory(defCat, catApps);
                }

                // Breaking right after the removal stops the for-each from calling next on a list
                // it has just changed, which would throw ConcurrentModificationException.
                categoryList.remove(item);
                break;
            }
        }

        Logger.info("UserSettingStorage", "deleteCategory category = " + category);
        // The database delete runs even if no such category was in memory.
        CategoryDBHelper.getInstance().deleteCategory(category);
    }

    private void sortClassify(Map allAppMap) {
        Logger.info("AppManager", "sortClassify()");
        // A null or empty map leaves categoryList as it was.
        if (allAppMap != null && allAppMap.size() > 0) {
            boolean hasDefaultCategory = false;

            if (this.categoryList == null) {
                this.categoryList = new ArrayList();
            } else {
                this.categoryList.clear();
            }

            // A stored category's order becomes its index in this list.
            ArrayList storedCategories = CategoryDBHelper.getInstance().getCategories();
            Map storedOrder = buildIndexMap(storedCategories);
            AppOrderComparator comparator = new AppOrderComparator(this);
            // Categories missing from the stored order get 1000, 1001 and so on, in map iteration
            // order, so they sort after any stored position below 1000.
            int defaultOrder = 1000;

            Iterator entryIterator = allAppMap.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                if (entry.getValue() != null) {
                    // Apps inside each category sort by ascending state; the sort is stable, so
                    // apps with equal state keep their load order.
                    Collections.sort((List) entry.getValue(), comparator);
                }

                CategoryInfo category = new CategoryInfo();
                category.name = (String) entry.getKey();
                // Only the default category is marked selected here; addCategory relies on that
                // flag to find the trailing default.
                if (category.name.equals(defaultCategory)) {
                    category.selected = true;
                    hasDefaultCategory = true;
                }

                category.apps = (ArrayList) entry.getValue();

                Integer order = (Integer) storedOrder.get(entry.getKey());
                if (order == null) {
                    category.order = defaultOrder++;
                } else {
                    category.order = order.intValue();
                }

                this.categoryList.add(category);
            }

            // Sorts by order, with the default category forced last.
            Collections.sort(this.categoryList, new CategoryComparator(this));

            // Ensures a default category exists even if no app fell into it; added after the sort,
            // it is still last.
            if (!hasDefaultCategory) {
                CategoryInfo c = new CategoryInfo();
                c.selected = true;
                c.apps = new ArrayList();
                c.name = defaultCategory;
                this.categoryList.add(c);
            }
        }
    }

    @Override
    public boolean addCategory(String category) {
        Iterator iterator = categoryList.iterator();

        while (iterator.hasNext()) {
            CategoryInfo item = (CategoryInfo) iterator.next();
            if (item.name.equals(category)) {
                return false;
            }
        }

        CategoryInfo c = new CategoryInfo();
        c.apps = new ArrayList();
        c.name = category;
        // order is the current size and only matters to later sorts; it does not decide the
        // insertion position.
        c.order = categoryList.size();

        // Keeps a selected last entry at the end by inserting just before it: with [A, B, D] and D
        // selected, adding C gives [A, B, C, D].
        if (!categoryList.isEmpty() && ((CategoryInfo) categoryList.get(categoryList.size() - 1)).selected) {
            categoryList.add(categoryList.size() - 1, c);
        } else {
            categoryList.add(c);
        }

        Logger.info("UserSettingStorage", "addCategory category = " + category);
        return CategoryDBHelper.getInstance().addCategory(category);
    }

    @Override
    public ArrayList getAllCategoryAppsSort() {
        // Loads only when no categories exist yet.
        if (this.categoryList == null || this.categoryList.size() == 0) {
            this.init(false);
        }

        ArrayList categories = null;
        if (this.categoryList != null && this.categoryList.size() > 0) {
            UsageComparator comparator = new UsageComparator(this);

            // The list itself, not a copy: CategoryAdapter.moveItem reorders it after a drag.
            categories = this.categoryList;

            for (Object o : categories) {
                CategoryInfo c = (CategoryInfo) o;
                if (c != null && c.apps != null && c.apps.size() != 0) {
                    boolean hasLabel = false;

                    // Walks backwards so removing a null entry does not skip the entry after it.
                    for (int i = c.apps.size() - 1; i >= 0; --i) {
                        AppInfo ai = (AppInfo) c.apps.get(i);
                        if (ai == null) {
                            c.apps.remove(i);
                        } else {
                            Logger.info("AppManager", "getAllCategoryAppsSort() " + ai.getState());
                            // A single app with state 1000 leaves the whole category's order
                            // untouched; otherwise its apps are re-sorted by score, highest first.
                            if (ai.getState() == 1000) {
                                hasLabel = true;
                            }
                        }
                    }

                    if (!hasLabel) {
                        Logger.info("AppManager", "getAllCategoryAppsSort() false = " + c.name);
                        Collections.sort(c.apps, comparator);
                    } else {
                        Logger.info("AppManager", "getAllCategoryAppsSort() true  = " + c.name);
                    }
                }
            }
        } else {
            // With no categories even after init, the empty or null list itself is returned.
            categories = this.categoryList;
        }

        return categories;
    }

    /**
     * Maps each element to its position: [x, y, z] gives x→0, y→1, z→2. A repeated element keeps
     * its last index, and null input gives an empty map.
     */
    private static Map buildIndexMap(ArrayList list) {
        Map map = new HashMap();
        if (list != null) {
            int size = list.size();

            for (int i = 0; i < size; ++i) {
                map.put(list.get(i), Integer.valueOf(i));
            }
        }

        return map;
    }

    /**
     * Adds each app from usedAppList that is still in appInfoMap and not already in destList (by
     * AppInfo equality), in usedAppList order, so apps dropped by removeAppFromCache are left out.
     */
    private void appendUsedApps(ArrayList destList) {
        if (this.usedAppList != null && this.usedAppList.size() != 0) {
            Iterator iterator = this.usedAppList.iterator();

            while (iterator.hasNext()) {
                AppInfo usedApp = (AppInfo) iterator.next();
                AppInfo cachedApp = (AppInfo) this.appInfoMap.get(usedApp.getPackageName());
                if (cachedApp != null && !destList.contains(usedApp)) {
                    destList.add(usedApp);
                }
            }

        }
    }

    @Override
    public void removeAppFromCache(String packageName) {
        Logger.info("AppManager", "removeAppFromCatch() " + packageName);
        int k;
        if (this.allAppList != null) {
            // Scans from the end and removes only the last matching entry in allAppList.
            int i = this.allAppList.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }

                AppInfo ai = (AppInfo) this.allAppList.get(i);
                if (ai.getPackageName().equals(packageName)) {
                    Logger.info("AppManager", "removeAppFromCatch() mAllAppInfoList " + packageName);
                    this.allAppList.remove(i);
                    break;
                }
                --i;
            }
        }

        if (this.appInfoMap != null) {
            AppInfo ai = (AppInfo) this.appInfoMap.remove(packageName);
            if (ai != null) {
                Logger.info("AppManager", "removeAppFromCatch() mAllAppInfoMap " + packageName);
            }
        }

        if (this.categoryList != null) {
            // Stops at the first match found scanning categories and their apps from the end. A
            // category emptied this way is removed unless it is the default category, which stays
            // even when empty.
            for (k = this.categoryList.size() - 1; k >= 0; --k) {
                CategoryInfo info = (CategoryInfo) this.categoryList.get(k);
                if (info != null && info.apps != null) {
                    for (int j = info.apps.size() - 1; j >= 0; --j) {
                        AppInfo ai = (AppInfo) info.apps.get(j);
                        if (ai.getPackageName().equals(packageName)) {
                            info.apps.remove(j);
                            if (info.apps.size() == 0 && !info.name.equals(defaultCategory)) {
                                this.categoryList.remove(k);
                            }

                            Logger.info("AppManager", "removeAppFromCatch() mAppCategoryCache " + packageName);
                            return;
                        }
                    }
                }
            }
        }

    }
}
