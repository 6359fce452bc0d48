/*
 * Shows one recommended app, looked up in the cache by the appId extra, and starts its download on
 * a background thread when the button is tapped. updateDownloadStatus turns each status code into
 * a button state: loading at begin, a percentage during progress, and back to normal on failure.
 * Once the single download finishes, it starts an install task on a background thread instead.
 */
package com.talmevex.ui.recomment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.model.httpdownload.DownloadState;
import com.talmevex.model.httpdownload.StatusEvent;
import com.talmevex.recommend.RecommendedApp;
import com.talmevex.recommend.RecommendedAppManager;

/**
 * One recommended app, by name and icon: its download button shows the progress, and a finished
 * download opens the installer.
 */
public class ShortCutActivity extends Activity {

	/** Intent extra: package name of the recommended app. */
	public static final String EXTRA_APP_ID = "appId";

	Handler handler = new ShortCutHandler(this);
	RecommendedAppManager appManager;
	String appId;
	RecommendedApp appData;
	DownloadButton downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_activity);
		appId = getIntent().getStringExtra(EXTRA_APP_ID);
		appManager = new RecommendedAppManager();
		// Null when the app is not cached; then the name and icon keep their layout defaults.
		appData = appManager.getCachedApp(appId);
		// The app's name, and its icon that the pre-download saved at filePath, when it is cached.
		if (appData != null) {
			((TextView) findViewById(R.id.shortcut_name)).setText(appData.appName);
			((ImageView) findViewById(R.id.shortcut_icon)).setImageBitmap(BitmapFactory.decodeFile(appData.filePath));
		}
		downloadButton = (DownloadButton) findViewById(R.id.shortcut_download);
		downloadButton.setButtonText(getString(R.string.str_recommend_download));
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot start another download thread.
				downloadButton.setEnabled(false);
				new Thread(new ShortCutDownloadTask(ShortCutActivity.this)).start();
			}
		});
		findViewById(R.id.shortcut_close).setOnClickListener(new ShortCutCloseListener(this));
	}

	static void onCloseRequested(ShortCutActivity activity) {
		activity.finish();
	}

	static void updateDownloadStatus(ShortCutActivity activity, StatusEvent event) {
		if (event.status == DownloadState.STATUS_BEGIN.getCode()) {
			activity.downloadButton.setLoading();
		} else if (event.status == DownloadState.STATUS_PROCESS.getCode()) {
			// Skips the update when the total size is not positive, so the division never meets a
			// zero total; for example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent.
			if (event.totalSize > 0) {
				activity.downloadButton.setProgress((int) (event.downloadedSize * 100 / event.totalSize));
			}
		} else if (event.status == DownloadState.STATUS_SINGLE_FINSH.getCode()) {
			new Thread(new ShortCutInstallTask(activity, event.filePath)).start();
		} else if (event.status == DownloadState.STATUS_SINGLE_FAILED.getCode()) {
			activity.downloadButton.setNormal();
		}
	}
}
