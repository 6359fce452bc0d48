package com.talmevex.floatwindow;

/**
 * UpdateDownloader sends onResult(1) when an apk is ready, onResult(2) when the downloaded apk is
 * refused and onResult(3) when the size check fails.
 */
public interface DownloadListener {

	void onProgressChanged(long progress);
	
	void onCompleted();
	
	void onFailed();
	
	void onResult(int result);
	
}
