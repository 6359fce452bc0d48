package com.talmevex.recommend;

import android.os.Environment;
import com.talmevex.util.DeviceChecks;
import android.text.TextUtils;

import com.talmevex.model.httpdownload.DownloadController;
import com.talmevex.model.httpdownload.DownloadItem;
import com.talmevex.model.httpdownload.DownloadManager;
import com.talmevex.model.httpdownload.core.DownloadSetup;
import com.talmevex.model.httpdownload.util.RecordText;
import com.talmevex.model.storage.DataStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Downloads recommended apps and keeps a record of finished ones, persisted under
 * "recomment_app_info".
 */
public final class RecommendedAppManager
{
    DownloadListener listener;
    private DownloadController downloader;
    private DownloadEventHandler downloadCallback;
    private static final String downloadDir;
    /**
     * The current batch, keyed by package name. DownloadEventHandler reads it when a download
     * finishes.
     */
    Map cachedApps;
    private Object lock;

    public RecommendedAppManager()
    {
      downloadCallback = new DownloadEventHandler(this);
	cachedApps = new HashMap();
	lock = new Object();
    }

    public static String getDownloadDir()
    {
        return downloadDir;
    }

    public final void setListener(DownloadListener downloadlistener)
    {
        listener = downloadlistener;
    }

    /**
     * A null or empty list is ignored. Otherwise cachedApps is replaced by this batch before any
     * download starts, so an event from an earlier batch no longer finds its app.
     */
    public final void downloadRecommendedApps(List list)
    {
        if(list == null || list.size() == 0)
        {
            return;
        }
        cachedApps.clear();
        RecommendedApp recommendedapp;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); cachedApps.put(recommendedapp.packageName, recommendedapp))
        {
            recommendedapp = (RecommendedApp)iterator.next();
        }

        DownloadSetup.init(com.tencent.a.a.a.a.a_2.a);
        if(downloader == null)
        {
            downloader = new DownloadManager();
        }
        // Directory and listener are set on every call because the downloader is reused between
        // calls.
        downloader.setDownloadDir(downloadDir);
        downloader.setListener(downloadCallback);
        ArrayList arraylist = new ArrayList();
        RecommendedApp recommendedapp1;
        com.talmevex.model.httpdownload.DownloadItem downloaditem;
        for(Iterator iterator1 = list.iterator(); iterator1.hasNext(); arraylist.add(downloaditem))
        {
            recommendedapp1 = (RecommendedApp)iterator1.next();
            downloaditem = new com.talmevex.model.httpdownload.DownloadItem();
            downloaditem.url = recommendedapp1.packageName;
            downloaditem.appName = (new StringBuilder(String.valueOf(recommendedapp1.packageName))).append("_icon").toString();
            downloaditem.md5 = recommendedapp1.downloadUrl;
            downloaditem.packageName = recommendedapp1.savedPath;
        }
        downloader.resumeDownloads(arraylist);
    }

    /**
     * Returns null when nothing is stored or DeviceChecks.isSdCardMounted() is false, and otherwise a map that may be
     * empty. Entries whose filePath is empty or names no existing file are left out, so an app
     * stays cached only while its file is on disk.
     */
    private Map loadCachedApps()
    {
        Map obj = null;
        synchronized(lock)
        {
            byte abyte0[] = DataStore.load("recomment_app_info");
            if(abyte0 != null && DeviceChecks.isSdCardMounted())
            {
				Map map = new HashMap();
				try
				{
					// Each ';'-separated record has six ','-separated fields, in the order
					// saveCachedApps writes them, e.g. "pkg,name,url,path,category,3".
					String as[] = (new String(abyte0, "UTF-8")).split(";");
					if(as != null && as.length != 0)
					{
						boolean flag;
						for(int i = 0; i < as.length; i++)
						{
							String s = as[i];
							if(s != null)
							{
								String as1[] = s.split(",");
								// A record of any other count, such as one cut short, is skipped.
								if(as1 != null && as1.length == 6)
								{
									RecommendedApp recommendedapp = new RecommendedApp();
									recommendedapp.packageName = RecordText.unescape(as1[0]);
									recommendedapp.appName = RecordText.unescape(as1[1]);
									recommendedapp.downloadUrl = RecordText.unescape(as1[2]);
									recommendedapp.filePath = RecordText.unescape(as1[3]);
									recommendedapp.category = RecordText.unescape(as1[4]);
									recommendedapp.rank = Integer.valueOf(as1[5]);
									String s2 = recommendedapp.filePath;
									if(TextUtils.isEmpty(s2))
									{
										flag = false;
									} else
									{
										File file = new File(s2);
										flag = file.exists();
									}
									if(flag)
										map.put(as1[0], recommendedapp);
								}
							}
						}

						obj = map;
					}
				}
				catch (UnsupportedEncodingException ex)
				{
					ex.printStackTrace();
					obj = map;
				}
			}
		}
		return obj;
	}

    private void saveCachedApps(Map map)
	{
	    java.util.Map.Entry entry;
	    RecommendedApp recommendedapp;
        synchronized(lock)
        {

            // An empty map saves nothing and leaves the previously stored data in place.
            if(map == null || map.size() == 0){
				return;
            }
            // Text fields are written with RecordText, so ',' and ';' in them do not split on load. A
            // null field is written as the text "null".
            StringBuilder stringbuilder = new StringBuilder();
            // fields are separated by ',' and apps by ';'
            for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); )
            {
                entry = (java.util.Map.Entry)iterator.next();
                recommendedapp = (RecommendedApp)entry.getValue();
                if(recommendedapp == null)
				{
						continue;
				}
                stringbuilder.append((new StringBuilder(RecordText.escape(String.valueOf(recommendedapp.packageName)))).append(",").toString());
                stringbuilder.append((new StringBuilder(RecordText.escape(String.valueOf(recommendedapp.appName)))).append(",").toString());
                stringbuilder.append((new StringBuilder(RecordText.escape(String.valueOf(recommendedapp.downloadUrl)))).append(",").toString());
                stringbuilder.append((new StringBuilder(RecordText.escape(String.valueOf(recommendedapp.filePath)))).append(",").toString());
                stringbuilder.append((new StringBuilder(RecordText.escape(String.valueOf(recommendedapp.category)))).append(",").toString());
                stringbuilder.append((new StringBuilder(String.valueOf(recommendedapp.rank))).append(";").toString());
            }

            try
            {
                DataStore.save("recomment_app_info", (stringbuilder.toString()).getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads storage on every call. Returns null when nothing is cached.
     */
    public final RecommendedApp getCachedApp(String packageName)
	{
        Map cachedApps = loadCachedApps();
        if(cachedApps == null)
            return null;
        else
            return (RecommendedApp)cachedApps.get(packageName);
    }

    /**
     * Loads the stored map, adds or replaces the entry by packageName, then writes the whole map
     * back.
     */
    public final void cacheApp(RecommendedApp recommendedapp)
    {
        Map map = loadCachedApps();
        if(map == null)
        {
            map = new HashMap();
        }
        map.put(recommendedapp.packageName, recommendedapp);
        saveCachedApps(map);
    }

    /**
     * Starts one download in which s fills url, appName and md5, and s1 fills packageName.
     */
    public final void downloadApp(String s, String s1)
    {
		if (downloader == null)
			downloader = new DownloadManager();
		downloader.setDownloadDir(downloadDir);
		downloader.setListener(downloadCallback);
		List list;
		DownloadItem downloaditem;
		list = new ArrayList();
		downloaditem = new DownloadItem();
		downloaditem.url = s;
		downloaditem.appName = s;
		downloaditem.md5 = s;
		downloaditem.packageName = s1;
		list.add(downloaditem);
		downloader.startDownloads(list);
	}

    /**
     * Does nothing if no download has been set up yet.
     */
    public final void cancelDownloads()
    {
        if(downloader != null)
        {
            downloader.cancelDownloads();
        }
    }

    static
    {
        // Set once at class load to the external storage root followed by an "app" folder.
        downloadDir = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append(File.separator).append("app").toString();
    }
}
