/*
 * Data for one recommended app; saveCachedApps persists every field except savedPath.
 */
package com.talmevex.recommend;

public final class RecommendedApp
{
    public String packageName;
    public String appName;
    public String downloadUrl;
    public String savedPath;
    public String filePath;
    public int rank;
    public String category;

    public RecommendedApp()
    {
    }
}
