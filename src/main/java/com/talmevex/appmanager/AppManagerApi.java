package com.talmevex.appmanager;

import java.util.ArrayList;

/**
 * In AppManager only getAllApps, getTopApps and getAllCategoryAppsSort trigger init. The other
 * category methods read whatever init last built.
 */
public interface AppManagerApi {
    void init(boolean force);

    ArrayList getAllApps();

    ArrayList getTopApps(int limit);

    ArrayList getCategoryApps(String category);

    boolean updateCategory(String oldName, String newName);

    ArrayList<String> getCategoryNames();

    boolean addCategory(String category);

    int getCategoryCount();

    void deleteCategory(String category);

    ArrayList getAllCategoryAppsSort();

    void removeAppFromCache(String packageName);
}
