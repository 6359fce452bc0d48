/*
 * Routes download status events for RecommendedAppManager. A finished event whose key matches an
 * app in the current batch stores finishedPath as that app's filePath and persists it through
 * cacheApp. Finished events are never forwarded; other events go to the manager's listener if one
 * is set.
 */
package com.talmevex.recommend;

import com.talmevex.model.httpdownload.StatusEvent;

final class DownloadEventHandler
    implements DownloadListener
{
    private RecommendedAppManager manager;

      DownloadEventHandler(RecommendedAppManager recommendedappmanager)
      {
            super();
            manager = recommendedappmanager;
	
      }

      @Override
      public final void onDownloadUpdate(StatusEvent statusevent)
      {
	    if(statusevent != null)
	    {
		if(statusevent.finished)
		{
			RecommendedApp recommendedapp = (RecommendedApp)manager.cachedApps.get(statusevent.key);
			if(recommendedapp != null)
			{
				recommendedapp.filePath = statusevent.finishedPath;
				manager.cacheApp(recommendedapp);
			}
			return;
		}
		if(manager.listener != null)
			manager.listener.onDownloadUpdate(statusevent);
	}
    }
}
