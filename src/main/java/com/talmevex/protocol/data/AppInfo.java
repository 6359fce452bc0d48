package com.talmevex.protocol.data;

/**
 * Separate from com.talmevex.model.appinfo.AppInfo, which the software attribute query uses.
 */
public final class AppInfo
{

    public String packageName;
    public int versionCode;
    public String title;
    public String path;
    public int size;
    public int flags;
    public AppInfo()
    {
    }
}
