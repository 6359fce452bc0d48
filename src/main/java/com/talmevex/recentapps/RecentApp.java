/*
 * Package name paired with the number of times its use was recorded.
 */
package com.talmevex.recentapps;

public class RecentApp
{
    public String packageName;
    public volatile int usageCount;
}
