/*
 * Robolectric tests of ShortCutActivity, which is opened with an app id in EXTRA_APP_ID. A
 * download server is started before each test and stopped after it. The first test caches an app
 * whose download URL points at that server. It then checks the shown name and icon, the button
 * being disabled during the fetch, the install intent for the fetched file, and the button coming
 * back enabled with the installing text. The second test clicks download for an id that was never
 * cached.
 */
package com.talmevex.ui.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.model.httpdownload.FileServer;
import com.talmevex.recommend.RecommendedApp;
import com.talmevex.recommend.RecommendedAppManager;
import com.talmevex.recommend.RecommendedAppManagerTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortCutActivityTest {
	private FileServer server;

	@Before
	public void setUp() throws Exception {
		server = RecommendedAppManagerTest.startDownloads();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search for the first TextView, at any depth, whose text equals the given string
	 * exactly. A nested group is searched once to test for a hit and again to return it, and null
	 * means there is no match anywhere in the subtree.
	 */
	private static TextView findText(android.view.ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			android.view.View child = group.getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return (TextView) child;
			}
			if (child instanceof android.view.ViewGroup && findText((android.view.ViewGroup) child, text) != null) {
				return findText((android.view.ViewGroup) child, text);
			}
		}
		return null;
	}

	@Test
	public void downloadButtonFetchesTheAppAndOpensTheInstaller() throws Exception {
		File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon");
		// The raw settle drawable is copied to a file so the cached app has a real icon file on
		// disk. Files.copy without a replace option throws if the file already exists.
		java.nio.file.Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.settle), icon.toPath());
		RecommendedApp app = new RecommendedApp();
		app.packageName = "com.game";
		app.appName = "Game";
		// Asks the server for a 500000-byte body, the same size checked on the downloaded file
		// further down.
		app.downloadUrl = server.url("ranged", 500000);
		app.filePath = icon.getPath();
		new RecommendedAppManager().cacheApp(app);

		Intent intent = new Intent().putExtra(ShortCutActivity.EXTRA_APP_ID, "com.game");
		ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
		assertEquals("Game", ((TextView) activity.findViewById(R.id.shortcut_name)).getText().toString());
		assertEquals(48, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.shortcut_icon)).getDrawable()).getBitmap().getWidth());
		activity.downloadButton.performClick();
		assertTrue(!activity.downloadButton.isEnabled());

		Intent install = null;
		// Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round so
		// callbacks the download posts there can run. If nothing starts, install stays null and
		// the assertions below fail.
		for (int i = 0; i < 200 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		File apk = new File(RecommendedAppManager.getDownloadDir(), "com.game");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(500000, apk.length());
		// A further 200 ms and an idle let the main thread re-enable the button and show the
		// installing text before they are checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.downloadButton.isEnabled());
		assertTrue(findText(activity.downloadButton, activity.getString(R.string.str_recommend_installing)) != null);

		activity.findViewById(R.id.shortcut_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appThatIsNotCachedOpensAndGetGivesTheButtonBack() throws Exception {
		Intent intent = new Intent().putExtra(ShortCutActivity.EXTRA_APP_ID, "com.unknown");
		ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
		activity.downloadButton.performClick();
		// Polls for up to 100 × 20 ms = 2 s. The empty request list afterwards shows that an id
		// with nothing cached never reaches the server.
		for (int i = 0; i < 100 && !activity.downloadButton.isEnabled(); i++) {
			Thread.sleep(20);
		}
		assertTrue(activity.downloadButton.isEnabled());
		assertTrue(server.requests.isEmpty());
	}
}
