package com.talmevex.model.httpdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talmevex.model.httpdownload.relize.AppDownloadTask;
import com.talmevex.model.httpdownload.relize.AppDownloadTaskDao;
import com.talmevex.recommend.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resumable engine against a loopback server: /ranged/N honours Range, /whole/N ignores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {
	private HttpServer server;
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private volatile CountDownLatch gate;
	private final List<StatusEvent> events = Collections.synchronizedList(new ArrayList<StatusEvent>());
	private volatile CountDownLatch ended;
	private File dir;
	private DownloadManager manager;

	static byte[] content(int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i * 31 % 251);
		}
		return data;
	}

	@Before
	public void setUp() throws Exception {
		com.tencent.a.a.a.a.a_2.a = RuntimeEnvironment.getApplication();
		for (Class<?> c : new Class<?>[] { AppDownloadTaskDao.class, com.talmevex.cloudconfig.PrefsStore.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app");
		manager = new DownloadManager();
		manager.setDownloadDir(dir.getPath());
		manager.setListener(new DownloadListener() {
			@Override
			public void onDownloadUpdate(StatusEvent event) {
				events.add(event);
				if (event.status == 6 || event.status == 7) {
					ended.countDown();
				}
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws java.io.IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String range = exchange.getRequestHeaders().getFirst("Range");
		ranges.add(path[1] + " " + range);
		if (path[1].equals("missing")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] data = content(Integer.parseInt(path[2]));
		int from = 0;
		int to = data.length - 1;
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range);
		boolean ranged = path[1].equals("ranged") && m != null && m.matches();
		if (ranged) {
			from = Integer.parseInt(m.group(1));
			to = Math.min(to, Integer.parseInt(m.group(2)));
			if (from > 0 && gate != null) {
				try {
					gate.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException ex) {
					return;
				}
			}
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		exchange.sendResponseHeaders(ranged ? 206 : 200, path[1].equals("chunked") ? 0 : to - from + 1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data, from, to - from + 1);
		} catch (java.io.IOException ex) {
			// the client went away
		}
	}

	private String url(String kind, int size) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + kind + "/" + size;
	}

	private static DownloadItem item(String name, String url) {
		DownloadItem item = new DownloadItem();
		item.appName = name;
		item.url = name;
		item.packageName = url;
		return item;
	}

	private StatusEvent download(String name, String url, boolean resume) throws Exception {
		ended = new CountDownLatch(1);
		List<DownloadItem> items = Collections.singletonList(item(name, url));
		assertTrue(resume ? manager.resumeDownloads(items) : manager.startDownloads(items));
		assertTrue("download ended", ended.await(20, TimeUnit.SECONDS));
		return events.get(events.size() - 1);
	}

	@Test
	public void downloadsWholeAndRangedFilesToTheirNames() throws Exception {
		StatusEvent done = download("big.apk", url("ranged", 700001), false);
		assertEquals(6, done.status);
		assertEquals(new File(dir, "big.apk").getPath(), done.filePath);
		assertArrayEquals(content(700001), Files.readAllBytes(new File(dir, "big.apk").toPath()));
		assertFalse(new File(dir, "big.apk.qdld").exists());
		assertEquals("ranged bytes=0-307199", ranges.get(0));
		assertTrue(ranges.toString(), ranges.get(ranges.size() - 1).endsWith("-700000"));
		assertEquals(1, events.get(0).status);
		assertEquals("big.apk", events.get(0).percent);

		assertEquals(6, download("plain.apk", url("whole", 5000), false).status);
		assertArrayEquals(content(5000), Files.readAllBytes(new File(dir, "plain.apk").toPath()));
	}

	@Test
	public void fetchesTheLastByteOfARangedFileAndAllOfAReplyWithoutLength() throws Exception {
		assertEquals(6, download("one.apk", url("ranged", 307201), false).status);
		assertEquals(307201, new File(dir, "one.apk").length());
		assertEquals(6, download("chunk.apk", url("chunked", 200000), false).status);
		assertArrayEquals(content(200000), Files.readAllBytes(new File(dir, "chunk.apk").toPath()));
	}

	@Test
	public void cancelledDownloadResumesFromTheBytesOnDisk() throws Exception {
		gate = new CountDownLatch(1);
		ended = new CountDownLatch(1);
		manager.startDownloads(Collections.singletonList(item("r.apk", url("ranged", 700000))));
		File part = new File(dir, "r.apk.qdld");
		for (int i = 0; i < 200 && ranges.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(307200, part.length());
		manager.cancelDownloads();
		assertTrue(ended.await(10, TimeUnit.SECONDS));
		assertEquals(7, events.get(events.size() - 1).status);
		gate.countDown();
		gate = null;

		ranges.clear();
		StatusEvent done = download("r.apk", url("ranged", 700000), true);
		assertEquals(6, done.status);
		assertTrue("resumed event keeps its key", done.finished && "r.apk".equals(done.percent));
		assertTrue(ranges.get(0), ranges.get(0).startsWith("ranged bytes=307200-"));
		assertArrayEquals(content(700000), Files.readAllBytes(new File(dir, "r.apk").toPath()));
	}

	@Test
	public void failedDownloadIsReportedAndKeptInTheStore() throws Exception {
		assertEquals(7, download("gone.apk", url("missing", 0), false).status);
		List stored = AppDownloadTaskDao.getInstance().loadTasks();
		assertEquals(1, stored.size());
		assertEquals(2, ((AppDownloadTask) stored.get(0)).state);
	}

	@Test
	public void storedTaskWhoseFileIsCompleteFinishesOnce() throws Exception {
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "done.apk"))) {
			out.write(content(1000));
		}
		AppDownloadTask stored = new AppDownloadTask();
		stored.url = url("whole", 1000);
		stored.n = "done.apk";
		stored.o = dir.getPath();
		stored.totalSize = 1000;
		stored.resumable = true;
		AppDownloadTaskDao.getInstance().saveTask(stored);

		download("done.apk", url("whole", 1000), false);
		Thread.sleep(300);
		int finished = 0;
		for (StatusEvent event : events) {
			finished += event.status == 6 ? 1 : 0;
		}
		assertEquals(1, finished);
		assertTrue("no request for a complete file", ranges.isEmpty());
	}
}
