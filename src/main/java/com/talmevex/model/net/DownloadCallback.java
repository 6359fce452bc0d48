package com.talmevex.model.net;

import android.os.Bundle;

/**
 * Events of a DownloadBase: 2 progress, 1 download failed.
 */
public interface DownloadCallback {
	void onProgress(Bundle bundle);

	void onDownloadFinished();
}
