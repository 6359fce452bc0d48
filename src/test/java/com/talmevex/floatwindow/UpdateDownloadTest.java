/*
 * Follows update downloads from the prompt or launchUpdate to the finished file and the install
 * intent, and also covers pause, resume, cancel, failure and refusal. setUp mounts external
 * storage, registers free space for the data directory and gives both the installed app and the
 * expected archive the same signature. Files come either from StandInServer under server_url or
 * from a local FileServer, whose gate latch each test releases only after pausing. notification
 * polls the main looper until the notification with id 2 carries the requested title.
 */
package com.talmevex.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BELNONOR.ProductVer;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.talmevex.R;
import com.talmevex.model.httpdownload.FileServer;
import com.talmevex.model.net.HttpDownloader;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
	@Rule
	public StandIn standIn = new StandIn();
	private Application app;
	private String base;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		base = app.getString(R.string.server_url);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are block count, free blocks and available blocks, so any free-space check
		// on the data directory sees 100000 available blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		Signature[] mine = { new Signature("0a0b0c") };
		PackageManager pm = app.getPackageManager();
		// The installed app's own package info gets the signature, and the archive below gets the
		// same one.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = mine;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.applicationInfo = new android.content.pm.ApplicationInfo();
		archive.applicationInfo.packageName = app.getPackageName();
		archive.signatures = mine;
		// getPackageArchiveInfo on this exact path now reports the app's package with the matching
		// signature; refusedUpdateDownloadIsReported replaces it with an empty PackageInfo.
		shadowOf(pm).setPackageArchiveInfo(apk().getPath(), archive);
	}

	private File apk() {
		// The file both download paths are expected to produce: VersionInfo with major 1 and build
		// 3, and the direct download call that passes 103.
		return new File(Environment.getExternalStorageDirectory(), "talmevex/apks/" + app.getPackageName() + ".103.apk");
	}

	private Notification notification(int seconds, int title) throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// Checks 20 times a second for up to the given number of seconds, idling the main looper
		// each round so that posted notification updates are applied. Returns null if the title
		// never appears.
		for (int i = 0; i < seconds * 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Notification shown = shadowOf(manager).getNotification(2);
			if (shown != null && app.getString(title).equals(shadowOf(shown).getContentTitle().toString())) {
				return shown;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static byte[] fetch(String url) throws java.io.IOException {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		connection.setRequestProperty("Connection", "close");
		java.io.InputStream in = connection.getInputStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies the whole body and stops when read returns -1 at the end of the stream.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return out.toByteArray();
	}

	@Test
	public void optionalDialogDownloadFetchesTheUpdateAndInstallsIt() throws Exception {
		VersionInfo info = new VersionInfo();
		info.url = base + "files/update-3.apk";
		info.productVer = new ProductVer();
		info.productVer.majorVersion = 1;
		info.productVer.buildVersion = 3;
		// The file is fetched once here to learn its size. clear() then drops that request from
		// the log, so the later last() check can only see the app's own download.
		byte[] served = fetch(base + "files/update-3.apk");
		StandInServer.clear();
		// The size in kilobytes, rounded up by adding one. For example, 5000 bytes gives 5000 /
		// 1024 + 1 = 4 + 1 = 5.
		info.downloadSize = served.length / 1024 + 1;
		info.description = "Version 1.0.3";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateDialogHelper().showOptionalUpdate(activity, info);
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing button1 on the optional prompt starts the download.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_button1).performClick();

		Notification done = notification(20, R.string.str_topbar_download_finish);
		assertNotNull("finished notification", done);
		assertTrue(apk().exists());
		// The saved file must be exactly as long as the served one.
		assertEquals(served.length, apk().length());
		assertNotNull(StandInServer.last("/files/update-3.apk"));

		// Sending the finished notification's PendingIntent must start an ACTION_VIEW of the saved
		// file with the package-archive MIME type.
		done.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getPath(), install.getData().getPath());
	}

	@Test
	public void pausedUpdateContinuesAndAClearedOneStops() throws Exception {
		FileServer server = new FileServer();
		server.held = fetch(base + "files/update-3.apk");
		VersionInfo info = new VersionInfo();
		info.url = server.url("held", 0);
		info.productVer = new ProductVer();
		info.productVer.majorVersion = 1;
		info.productVer.buildVersion = 3;
		info.downloadSize = server.held.length / 1024 + 1;
		// Runs the same pause twice: the first round ends with continue and the second with clear.
		// Each round gets a fresh gate and an empty request list.
		for (String last : new String[] { "continue", "clear" }) {
			server.gate = new java.util.concurrent.CountDownLatch(1);
			server.requests.clear();
			UpdateDialogHelper.launchUpdate(info, true);
			// Waits until the download has reached the server, so the pause arrives while the gate
			// still holds the body back.
			for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// After the pause broadcast, the notification must switch to its click-to-continue
			// title.
			app.sendBroadcast(new Intent("com.talmevex.notification.pause"));
			assertNotNull(notification(5, R.string.str_click_to_continue_download));
			// Releasing the gate lets the body flow, yet 500 ms later the target file must still
			// be absent.
			server.gate.countDown();
			Thread.sleep(500);
			assertFalse("paused", apk().exists());
			app.sendBroadcast(new Intent("com.talmevex.notification." + last));
			if (last.equals("continue")) {
				assertNotNull(notification(10, R.string.str_topbar_download_finish));
				assertEquals(server.held.length, apk().length());
				// Deleted so that the clear round starts without the file.
				apk().delete();
			} else {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idle();
				// After clear, the notification with id 2 must be gone and no file may be left.
				assertNull(shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(2));
				assertFalse(apk().exists());
			}
		}
		server.stop();
	}

	@Test
	public void pausedDownloadWaitsUntilResumedAndEndsOnCancel() throws Exception {
		FileServer server = new FileServer();
		server.held = fetch(base + "files/update-3.apk");
		server.gate = new java.util.concurrent.CountDownLatch(1);
		// A listener that ignores every event; the test checks the file instead.
		final UpdateDownloader update = new UpdateDownloader(new DownloadListener() {
			public void onProgressChanged(long progress) {}
			public void onCompleted() {}
			public void onFailed() {}
			public void onResult(int result) {}
		});
		final String url = server.url("held", 0);
		// download blocks until it finishes, so it runs on its own thread while this thread pauses
		// and resumes it.
		Thread thread = new Thread(() -> update.download(url, 103, server.held.length / 1024 + 1, "3", "1.0.3"));
		thread.start();
		for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
			Thread.sleep(50);
		}
		// Paused after its request reached the server and before the gate releases the body.
		update.pause();
		server.gate.countDown();
		Thread.sleep(500);
		assertFalse("paused", apk().exists());
		update.resume();
		// join waits at most 10 seconds; the length check then shows that resume completed the
		// file.
		thread.join(10000);
		assertEquals(server.held.length, apk().length());

		// The second part uses HttpDownloader with a new gate. Waiting for 2 requests means its
		// request has arrived after the first download's.
		server.gate = new java.util.concurrent.CountDownLatch(1);
		final HttpDownloader downloader = new HttpDownloader(app);
		downloader.setFileName("x.apk");
		// done starts true, so the final check passes only if download actually returned false.
		final boolean[] done = { true };
		thread = new Thread(() -> done[0] = downloader.download(url, false, new AtomicLong()));
		thread.start();
		for (int i = 0; i < 200 && server.requests.size() < 2; i++) {
			Thread.sleep(50);
		}
		downloader.setPaused(true);
		server.gate.countDown();
		Thread.sleep(500);
		// cancel() while paused must make download() return false and let the thread end within 5
		// seconds.
		downloader.cancel();
		thread.join(5000);
		assertFalse("cancelled while paused", thread.isAlive() || done[0]);
		server.stop();
	}

	@Test
	public void laterUpdateNotificationOpensItsOwnUrl() throws Exception {
		// Builds 3 and 4 are both notified under id 2, so the later notification replaces the
		// first and its intent must open update-4.apk.
		for (int build = 3; build <= 4; build++) {
			VersionInfo info = new VersionInfo();
			info.url = base + "files/update-" + build + ".apk";
			info.productVer = new ProductVer();
			new UpdateNotifier().showNotification(info, false, false);
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		shadowOf(manager).getNotification(2).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(base + "files/update-4.apk", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedUpdateDownloadIsReported() throws Exception {
		VersionInfo info = new VersionInfo();
		info.url = base + "files/none.apk";
		info.productVer = new ProductVer();
		// The test expects none.apk to fail to download, so a failed notification appears and no
		// file is kept.
		info.downloadSize = 10;
		UpdateDialogHelper.launchUpdate(info, true);
		assertNotNull(notification(10, R.string.str_topbar_download_failed));
		assertFalse(apk().exists());
	}

	@Test
	public void refusedUpdateDownloadIsReported() throws Exception {
		// An empty PackageInfo for the archive path replaces the matching one from setUp. The
		// downloaded file then no longer matches the app, so it is refused and removed.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getPath(), new PackageInfo());
		VersionInfo info = new VersionInfo();
		info.url = base + "files/update-3.apk";
		info.productVer = new ProductVer();
		info.productVer.majorVersion = 1;
		info.productVer.buildVersion = 3;
		info.downloadSize = 10;
		UpdateDialogHelper.launchUpdate(info, true);
		assertNotNull(notification(10, R.string.str_topbar_download_failed));
		assertFalse(apk().exists());
	}

	@Test
	public void downloaderReportsFailureWhenTheServerIsGone() {
		HttpDownloader downloader = new HttpDownloader(app);
		downloader.setFileName("x.apk");
		// Port 1 on the loopback address is expected to refuse the connection, so download returns
		// false. The same downloader must still succeed afterwards against a file the server has.
		assertFalse(downloader.download("http://127.0.0.1:1/x.apk", false, new AtomicLong()));
		assertTrue(downloader.download(base + "files/update-3.apk", false, new AtomicLong()));
	}
}
