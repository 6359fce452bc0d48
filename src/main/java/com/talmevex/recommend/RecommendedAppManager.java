/*
 * Downloads recommended apps into a folder named app under external storage and remembers finished
 * ones across runs. downloadRecommendedApps records the batch in cachedApps, keyed by package
 * name, and queues one item per app. DownloadEventHandler matches finished events against that map
 * and calls cacheApp. cacheApp loads the records kept in DataStore, adds or replaces the app and
 * saves them back, with loading and saving each serialized on lock.
 */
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

public final class RecommendedAppManager
{
    /**
     * Read by DownloadEventHandler, which forwards only unfinished events to it; when it is null,
     * those events are dropped.
     */
    DownloadListener listener;
    private DownloadController downloader;
    private DownloadEventHandler downloadCallback;
    private static final String downloadDir;
    /**
     * Holds only the batch from the latest downloadRecommendedApps call. downloadApp adds nothing
     * here, so its finished downloads are persisted only if the package is in that batch.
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

    public final void downloadRecommendedApps(List list)
    {
        // A null or empty list returns before clearing, so the previous batch keeps matching
        // events.
        if(list == null || list.size() == 0)
        {
            return;
        }
        // Clearing drops the previous batch; an app listed twice keeps its last entry.
        cachedApps.clear();
        RecommendedApp recommendedapp;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); cachedApps.put(recommendedapp.packageName, recommendedapp))
        {
            recommendedapp = (RecommendedApp)iterator.next();
        }

        DownloadSetup.init(com.talmevex.util.AppContextHolder.appContext);
        if(downloader == null)
        {
            downloader = new DownloadManager();
        }
        // Directory and callback are set on every call, so a reused controller always reports
        // through DownloadEventHandler.
        downloader.setDownloadDir(downloadDir);
        downloader.setListener(downloadCallback);
        ArrayList arraylist = new ArrayList();
        RecommendedApp app;
        com.talmevex.model.httpdownload.DownloadItem downloaditem;
        for(Iterator iterator1 = list.iterator(); iterator1.hasNext(); arraylist.add(downloaditem))
        {
            app = (RecommendedApp)iterator1.next();
            downloaditem = new com.talmevex.model.httpdownload.DownloadItem();
            downloaditem.key = app.packageName;
            // File names are the package name plus _icon; for example, com.example.app becomes
            // com.example.app_icon.
            downloaditem.fileName = (new StringBuilder(String.valueOf(app.packageName))).append("_icon").toString();
            downloaditem.md5 = app.downloadUrl;
            downloaditem.downloadUrl = app.savedPath;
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
        Map cached = null;
        synchronized(lock)
        {
            byte stored[] = DataStore.load("recomment_app_info");
            if(stored != null && DeviceChecks.isSdCardMounted())
            {
				Map map = new HashMap();
				try
				{
					// split drops trailing empty strings, so the final ';' adds no record. Stored
					// bytes holding no text give one empty record, which has one field and is
					// skipped, leaving an empty map.
					String records[] = (new String(stored, "UTF-8")).split(";");
					if(records != null && records.length != 0)
					{
						boolean fileExists;
						for(int i = 0; i < records.length; i++)
						{
							String record = records[i];
							if(record != null)
							{
								String fields[] = record.split(",");
								// A record of any other count, such as one cut short, is skipped.
								if(fields != null && fields.length == 6)
								{
									RecommendedApp recommendedapp = new RecommendedApp();
									recommendedapp.packageName = RecordText.unescape(fields[0]);
									recommendedapp.appName = RecordText.unescape(fields[1]);
									recommendedapp.downloadUrl = RecordText.unescape(fields[2]);
									recommendedapp.filePath = RecordText.unescape(fields[3]);
									recommendedapp.category = RecordText.unescape(fields[4]);
									// The rank must be decimal text. saveCachedApps writes it with
									// String.valueOf, and a non-numeric value throws
									// NumberFormatException out of this method.
									recommendedapp.rank = Integer.valueOf(fields[5]);
									String filePath = recommendedapp.filePath;
									if(TextUtils.isEmpty(filePath))
									{
										fileExists = false;
									} else
									{
										File file = new File(filePath);
										fileExists = file.exists();
									}
									if(fileExists)
										map.put(fields[0], recommendedapp);
								}
							}
						}

						cached = map;
					}
				}
				catch (UnsupportedEncodingException ex)
				{
					// UTF-8 is a charset every Java platform must support, so this path returns
					// whatever was parsed before the failure.
					ex.printStackTrace();
					cached = map;
				}
			}
		}
		return cached;
	}

    private void saveCachedApps(Map map)
	{
	    java.util.Map.Entry entry;
	    RecommendedApp recommendedapp;
        synchronized(lock)
        {

            // Nothing is written for a null or empty map, so this method cannot clear the stored
            // records.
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
                // Rank is written unescaped and ends the record; for example, fields pkg, App,
                // url, /p, tools and rank 3 give pkg,App,url,/p,tools,3; when escaping leaves them
                // unchanged.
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
     * Parses the stored records on every call. Returns null when nothing is stored, when the SD
     * card is not mounted, or when the package has no record whose file still exists.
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
     * Replaces any record with the same package name. Records whose files are gone are dropped by
     * the load and so vanish on this save. When the load returns null, the saved data holds only
     * this app.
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
     * Starts one download in which packageName fills key, fileName and md5.
     */
    public final void downloadApp(String packageName, String downloadUrl)
    {
		// Unlike downloadRecommendedApps, this skips DownloadSetup.init and uses startDownloads.
		if (downloader == null)
			downloader = new DownloadManager();
		downloader.setDownloadDir(downloadDir);
		downloader.setListener(downloadCallback);
		List list;
		DownloadItem downloaditem;
		list = new ArrayList();
		downloaditem = new DownloadItem();
		downloaditem.key = packageName;
		downloaditem.fileName = packageName;
		downloaditem.md5 = packageName;
		downloaditem.downloadUrl = downloadUrl;
		list.add(downloaditem);
		downloader.startDownloads(list);
	}

    public final void cancelDownloads()
    {
        // Does nothing if no download was ever started through this manager.
        if(downloader != null)
        {
            downloader.cancelDownloads();
        }
    }

    static
    {
        // Built once when the class loads, as the external storage root plus the separator plus
        // app.
        downloadDir = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append(File.separator).append("app").toString();
    }
}
