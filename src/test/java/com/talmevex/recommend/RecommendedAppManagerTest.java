/*
 * Checks that RecommendedAppManager fetches each recommended app's file through the download
 * engine and caches an app only while that file exists. It also checks that cached records read
 * back intact. Before each test, startDownloads() prepares storage, a cleared task store and a
 * FileServer, and the server is stopped after the test.
 */
package com.talmevex.recommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talmevex.model.httpdownload.FileServer;
import com.talmevex.model.httpdownload.relize.AppDownloadTaskDao;
import com.talmevex.model.storage.DataStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecommendedAppManagerTest {
	private FileServer server;

	/** Mounted storage, an empty download task store and a loopback file server. */
	public static FileServer startDownloads() throws Exception {
		// The task store's singleton is cleared so it is rebuilt for this test; the caller owns
		// the returned server and must stop it.
		com.talmevex.util.AppContextHolder.appContext = RuntimeEnvironment.getApplication();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Field instance = AppDownloadTaskDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return new FileServer();
	}

	@Before
	public void setUp() throws Exception {
		server = startDownloads();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static RecommendedApp app(String pkg, String fileUrl) {
		RecommendedApp app = new RecommendedApp();
		app.packageName = pkg;
		app.appName = "Game";
		// downloadUrl is only stored and compared; the file fetched from the server comes from
		// savedPath.
		app.downloadUrl = "http://127.0.0.1/" + pkg + ".apk";
		app.savedPath = fileUrl;
		app.category = "games";
		app.rank = 2;
		return app;
	}

	@Test
	public void preDownloadedAppsAreCachedWithTheirFiles() throws Exception {
		RecommendedAppManager manager = new RecommendedAppManager();
		manager.downloadRecommendedApps(Arrays.asList(app("com.game", server.url("ranged", 4000)),
				app("com.gone", server.url("missing", 0))));
		RecommendedApp cached = null;
		// Polls up to 200 times at 50 ms until the finished download has been cached.
		for (int i = 0; i < 200 && cached == null; i++) {
			Thread.sleep(50);
			cached = manager.getCachedApp("com.game");
		}
		// The file is saved as the package name plus _icon in the manager's download directory.
		File file = new File(RecommendedAppManager.getDownloadDir(), "com.game_icon");
		assertEquals(file.getPath(), cached.filePath);
		assertArrayEquals(FileServer.content(4000), Files.readAllBytes(file.toPath()));
		assertEquals("http://127.0.0.1/com.game.apk", cached.downloadUrl);
		assertEquals(2, cached.rank);
		// The 404 for com.gone leaves it uncached.
		assertNull("a failed download is not cached", manager.getCachedApp("com.gone"));

		file.delete();
		// Deleting the file is enough to drop the app from the cache.
		assertNull("an app stays cached only while its file is there", manager.getCachedApp("com.game"));
	}

	@Test
	public void appWithSeparatorsInItsNameReadsBackPastARecordCutShort() throws Exception {
		File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon");
		// An existing empty file serves as the app's file, since the cache keeps only apps whose
		// file exists.
		icon.createNewFile();
		RecommendedApp app = app("com.game", "");
		// Commas, a semicolon and a percent sign in the name check that separators inside a field
		// survive the stored record.
		app.appName = "Tom, Jerry; 100%";
		app.filePath = icon.getPath();
		RecommendedAppManager manager = new RecommendedAppManager();
		manager.cacheApp(app);
		byte[] stored = DataStore.load("recomment_app_info");
		// Appends a cut-off record to the stored bytes; reading must still return com.game with
		// its full name.
		DataStore.save("recomment_app_info", (new String(stored, "UTF-8") + "com.cut,Cu").getBytes("UTF-8"));
		assertEquals("Tom, Jerry; 100%", manager.getCachedApp("com.game").appName);
	}
}
