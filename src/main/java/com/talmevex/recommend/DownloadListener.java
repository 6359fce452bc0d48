/*
 * Callback interface that receives each download status event.
 */
package com.talmevex.recommend;

import com.talmevex.model.httpdownload.StatusEvent;

public interface DownloadListener
{
    public void onDownloadUpdate(StatusEvent statusevent);
}
