/*
 * Drives DownloadManager against the loopback FileServer and checks the files, status events, HTTP
 * requests and stored tasks it leaves behind. Each download goes through download(), which arms a
 * latch that the listener releases on status 6 or 7. The test thread waits there for the end and
 * then reads the last event. restart() clears the task store and preference singletons before
 * making a new manager, so tests can check what survives in the store and on disk, as after an app
 * restart. Ranged files arrive in 307200-byte requests.
 */
package com.talmevex.model.httpdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talmevex.model.httpdownload.relize.AppDownloadTask;
import com.talmevex.model.httpdownload.relize.AppDownloadTaskDao;
import com.talmevex.recommend.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resumable engine against a loopback file server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {
	private FileServer server;
	/**
	 * Synchronized because the listener adds events from download threads while the test thread
	 * reads them.
	 */
	private final List<StatusEvent> events = Collections.synchronizedList(new ArrayList<StatusEvent>());
	/**
	 * Replaced before each download; volatile so the listener thread sees the new latch.
	 */
	private volatile CountDownLatch ended;
	private File dir;
	private DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		com.talmevex.util.AppContextHolder.appContext = RuntimeEnvironment.getApplication();
		server = new FileServer();
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app");
		restart();
	}

	/** A new manager and task store, as after a restart of the app. */
	private void restart() throws Exception {
		// Nulls every static field typed as its own class in these two classes, so their next use
		// builds new instances, as a fresh process would.
		for (Class<?> c : new Class<?>[] { AppDownloadTaskDao.class, com.talmevex.cloudconfig.PrefsStore.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		manager = new DownloadManager();
		manager.setDownloadDir(dir.getPath());
		manager.setListener(new DownloadListener() {
			@Override
			public void onDownloadUpdate(StatusEvent event) {
				events.add(event);
				// 6 and 7 are the two ending states the tests assert: 6 after a finished download,
				// 7 after a failure or a cancel.
				if (event.status == 6 || event.status == 7) {
					ended.countDown();
				}
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static DownloadItem item(String name, String url) {
		DownloadItem item = new DownloadItem();
		item.fileName = name;
		item.key = name;
		item.downloadUrl = url;
		return item;
	}

	private StatusEvent download(String name, String url, boolean resume) throws Exception {
		ended = new CountDownLatch(1);
		List<DownloadItem> items = Collections.singletonList(item(name, url));
		// Either call must return true to accept the list; resumeDownloads is used for the
		// after-restart case.
		assertTrue(resume ? manager.resumeDownloads(items) : manager.startDownloads(items));
		// Fails after 20 s instead of hanging if no ending status arrives.
		assertTrue("download ended", ended.await(20, TimeUnit.SECONDS));
		// The ending event is the last one added, since the latch opens on it.
		return events.get(events.size() - 1);
	}

	@Test
	public void downloadsWholeAndRangedFilesToTheirNames() throws Exception {
		// 700001 bytes need three ranges, 0-307199, 307200-614399 and 614400-700000, so the first
		// request and the end of the last one are checked below.
		StatusEvent done = download("big.apk", server.url("ranged", 700001), false);
		assertEquals(6, done.status);
		assertEquals(new File(dir, "big.apk").getPath(), done.filePath);
		assertArrayEquals(FileServer.content(700001), Files.readAllBytes(new File(dir, "big.apk").toPath()));
		// The .qdld partial file must be gone once the download is saved under its own name.
		assertFalse(new File(dir, "big.apk.qdld").exists());
		assertEquals("ranged bytes=0-307199", server.requests.get(0));
		assertTrue(server.requests.toString(), server.requests.get(server.requests.size() - 1).endsWith("-700000"));
		// The first event carries status 1 and the item key.
		assertEquals(1, events.get(0).status);
		assertEquals("big.apk", events.get(0).key);

		assertEquals(6, download("plain.apk", server.url("whole", 5000), false).status);
		assertArrayEquals(FileServer.content(5000), Files.readAllBytes(new File(dir, "plain.apk").toPath()));
	}

	@Test
	public void fetchesTheLastByteOfARangedFileAndAllOfAReplyWithoutLength() throws Exception {
		// 307201 bytes take one full 307200-byte range and then the one-byte range 307200-307200,
		// so losing the last byte would show in the length.
		assertEquals(6, download("one.apk", server.url("ranged", 307201), false).status);
		assertEquals(307201, new File(dir, "one.apk").length());
		// The chunked reply has no Content-Length, yet all 200000 bytes must be written.
		assertEquals(6, download("chunk.apk", server.url("chunked", 200000), false).status);
		assertArrayEquals(FileServer.content(200000), Files.readAllBytes(new File(dir, "chunk.apk").toPath()));
	}

	@Test
	public void cancelledDownloadResumesAfterARestartFromTheBytesOnDisk() throws Exception {
		// With the gate set, the server holds every range past byte 0, so the download stops after
		// its first 307200 bytes.
		server.gate = new CountDownLatch(1);
		ended = new CountDownLatch(1);
		manager.startDownloads(Collections.singletonList(item("r.apk", server.url("ranged", 700000))));
		File part = new File(dir, "r.apk.qdld");
		// Up to 200 polls of 50 ms wait for the second request, which means the first range is
		// written and the next one is held.
		for (int i = 0; i < 200 && server.requests.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(307200, part.length());
		// Cancel while the second range is held; the ending event must be status 7.
		manager.cancelDownloads();
		assertTrue(ended.await(10, TimeUnit.SECONDS));
		assertEquals(7, events.get(events.size() - 1).status);
		// Releasing and then clearing the gate lets the held handler finish and keeps later ranges
		// from waiting.
		server.gate.countDown();
		server.gate = null;

		server.requests.clear();
		// With a new manager and cleared singletons, the resume can only learn of the 307200 bytes
		// from disk and the stored task.
		restart();
		StatusEvent done = download("r.apk", server.url("ranged", 700000), true);
		assertEquals(6, done.status);
		assertTrue("resumed event keeps its key", done.finished && "r.apk".equals(done.key));
		// The first request after resuming starts at byte 307200, not 0.
		assertTrue(server.requests.get(0), server.requests.get(0).startsWith("ranged bytes=307200-"));
		assertArrayEquals(FileServer.content(700000), Files.readAllBytes(new File(dir, "r.apk").toPath()));
	}

	@Test
	public void failedDownloadIsReportedAndKeptInTheStore() throws Exception {
		// The 404 ends the download with status 7.
		assertEquals(7, download("gone.apk", server.url("missing", 0), false).status);
		List stored = AppDownloadTaskDao.getInstance().loadTasks();
		assertEquals(1, stored.size());
		// The failed task stays in the store with state 2.
		assertEquals(2, ((AppDownloadTask) stored.get(0)).state);
	}

	@Test
	public void storedTasksStayWholeAcrossARestartUntilRemoved() throws Exception {
		AppDownloadTask paused = new AppDownloadTask();
		// Commas and semicolons in the URL check that the stored record keeps separators inside a
		// field.
		paused.url = server.url("ranged", 1000) + "?v=1,2;3";
		paused.fileName = "paused.apk";
		AppDownloadTaskDao.getInstance().saveTask(paused);
		// Appends a record that is cut short to the store file; loading must skip it and keep the
		// whole task.
		File store = new File(android.os.Environment.getExternalStorageDirectory(), "secure/apks/temp");
		Files.write(store.toPath(), "http://cut,,,1".getBytes(), StandardOpenOption.APPEND);

		restart();
		List stored = AppDownloadTaskDao.getInstance().loadTasks();
		assertEquals(1, stored.size());
		assertEquals(paused.url, ((AppDownloadTask) stored.get(0)).url);
		// Another task's download writes to the same store, and that must not drop the paused
		// task.
		assertEquals(6, download("other.apk", server.url("whole", 100), false).status);
		assertEquals("kept past another task's writes", 1, AppDownloadTaskDao.getInstance().loadTasks().size());
		AppDownloadTaskDao.getInstance().removeTasks(stored);
		// Removing the last task makes loadTasks return null, not an empty list.
		assertNull("a removed last task does not come back", AppDownloadTaskDao.getInstance().loadTasks());
	}

	@Test
	public void storedTaskWhoseFileIsCompleteFinishesOnce() throws Exception {
		// A complete 1000-byte file already sits under the task's name, beside a stored resumable
		// task whose totalSize matches it.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "done.apk"))) {
			out.write(FileServer.content(1000));
		}
		AppDownloadTask stored = new AppDownloadTask();
		stored.url = server.url("whole", 1000);
		stored.fileName = "done.apk";
		stored.saveDir = dir.getPath();
		stored.totalSize = 1000;
		stored.resumable = true;
		AppDownloadTaskDao.getInstance().saveTask(stored);

		download("done.apk", server.url("whole", 1000), false);
		// The extra wait catches a second finish event that could arrive after the latch opened.
		Thread.sleep(300);
		int finished = 0;
		for (StatusEvent event : events) {
			finished += event.status == 6 ? 1 : 0;
		}
		assertEquals(1, finished);
		// No request at all: the stored size and the file on disk were enough to finish.
		assertTrue("no request for a complete file", server.requests.isEmpty());
	}
}
