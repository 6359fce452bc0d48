/*
 * Runs BackgroundService in Robolectric, with its server calls answered under the StandIn rule,
 * and checks what its start, its timers and its receivers do. setUp binds the service's own binder
 * for ServiceClient and then creates and starts the service, so each test begins with start-up
 * work already running on background threads. Tests wait for that work by polling StandInServer's
 * recorded calls or PrefsStore values in 50 ms steps, and they move timed work on with idle().
 * Several tests stamp PrefsStore times to now first, so the daily and hourly uploads count as
 * done.
 */
package com.talmevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.receiver.BootReceiver;
import com.talmevex.receiver.InstallAppReceiver;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
	@Rule
	public StandIn standIn = new StandIn();

	private Application app;
	private BackgroundService service;

	/** Binds ServiceClient to a created service, as the platform would. */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Mail and Settings are installed so the app scan has known packages; Settings is later
		// expected first in Tools.
		AppManagerTest.install("com.example.mail", "Mail", true);
		AppManagerTest.install("com.android.settings", "Settings", true);
		ServiceController<BackgroundService> controller = Robolectric.buildService(BackgroundService.class);
		service = controller.get();
		// bindService for this intent now returns the service's own binder, as the platform would
		// after onBind.
		IBinder binder = service.onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackgroundService.class),
				new ComponentName(app, BackgroundService.class), binder);
		// ServiceClient's static instance is cleared so that no client left from an earlier test
		// is reused.
		Field instance = ServiceClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// create() runs after the binding is set up, so any bind made during start-up reaches this
		// binder; startCommand(0, 1) then delivers a start with flags 0 and start id 1.
		controller.create().startCommand(0, 1);
	}

	/** Waits until the stand-in has seen the call. */
	static StandInServer.Call await(String function) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 s, and returns null if the call never came.
		for (int i = 0; i < 300 && StandInServer.last(function) == null; i++) {
			Thread.sleep(50);
		}
		return StandInServer.last(function);
	}

	private static void idle(long seconds) {
		// Moves the main looper clock forward and runs the tasks that fall due, so delayed
		// messages fire without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void createFetchesCloudConfigAndGoesToTheForeground() throws Exception {
		// A stamp of now marks the daily upload as done, so it does not run during this test.
		PrefsStore.getInstance().putLong("S_U_U_L", System.currentTimeMillis());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertEquals(1, StartUpTest.logsOf(370088, 1).size());
		boolean memory = false;
		for (com.talmevex.softwareuse.SoftUseInfoEntity log : StartUpTest.logsOf(370079, 3)) {
			// At least one 370079 log must have the form serviceBegin;number;number.
			memory |= log.getParamValues().matches("serviceBegin;\\d+;\\d+");
		}
		assertTrue("memory figures at service start", memory);

		assertNotNull(await("RequestGUID"));
		assertNotNull(await("SoftAttri"));
		// The initial config is applied off the test thread, so wait up to about 15 s for I_I_C.
		for (int i = 0; i < 300 && !PrefsStore.getInstance().getBoolean("I_I_C", false); i++) {
			Thread.sleep(50);
		}
		// G_D must hold 32 lowercase hex digits.
		assertTrue(PrefsStore.getInstance().getString("G_D", "").matches("[0-9a-f]{32}"));
		assertTrue("initial config applied", PrefsStore.getInstance().getBoolean("I_I_C", false));
		assertTrue(PrefsStore.getInstance().getBoolean("F_O_S", false));
		// Waits until both L_U_O_C and H_E_S_F_B_T are written, since they may land at different
		// times.
		for (int i = 0; i < 300 && (PrefsStore.getInstance().getLong("L_U_O_C", 0) == 0
				|| PrefsStore.getInstance().getInt("H_E_S_F_B_T", 0) == 0); i++) {
			Thread.sleep(50);
		}
		assertTrue("daily operate config stamped", PrefsStore.getInstance().getLong("L_U_O_C", 0) > 0);
		assertEquals("48", String.valueOf(PrefsStore.getInstance().getInt("H_E_S_F_B_T", 0)));

		// the weekly software query places the apps the server knows
		for (int i = 0; i < 300 && PrefsStore.getInstance().getLong("L_U_A_C_T", 0) == 0; i++) {
			Thread.sleep(50);
		}
		// A short extra wait gives the app placement time to finish after L_U_A_C_T is set.
		Thread.sleep(300);
		List tools = AppManager.getInstance(app).getCategoryApps("Tools");
		assertEquals("com.android.settings", ((AppInfo) tools.get(0)).getPackageName());

		// a second start the same day asks for no operate config again
		StandInServer.clear();
		// With the operate config already fetched the same day, this second check must make no
		// GetSIConfig call.
		new com.talmevex.cloudconfig.CloudConfigManager().checkOperateUpdate();
		Thread.sleep(300);
		assertNull(StandInServer.last("GetSIConfig"));
	}

	@Test
	public void dateChangeAndScreenOffUploadTheUsageRecords() throws Exception {
		await("SoftAttri");
		// Advancing 4 s passes the upload that falls due 3 s after create.
		idle(4);
		// the daily upload 3 s after create
		assertNotNull(await("reportSoftUsageInfo_V001"));
		for (int i = 0; i < 300 && PrefsStore.getInstance().getLong("S_U_U_L", 0) == 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(PrefsStore.getInstance().getLong("S_U_U_L", 0) > 0);

		StandInServer.clear();
		// A usage row for 370001 is recorded so the date-change upload has a row to send and
		// delete.
		com.talmevex.usage.UsageReporter.reportUsage(370001);
		StartUpTest.logsOf(370001, 1);
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
		// The first idle runs what the broadcast posted, and the next one passes a minute so
		// delayed messages fire.
		idle(1);
		idle(60);
		assertNotNull("message 0: warm-up upload", await("reportSoftUsageInfo_V001"));
		// Polls until the uploaded 370001 rows are gone from the log store.
		for (int i = 0; i < 300 && StartUpTest.logsOf(370001, 0).size() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals("uploaded rows are deleted", 0, StartUpTest.logsOf(370001, 0).size());

		// screen off asks for an upload (message 3) at most once an hour
		for (int round = 0; round < 2; round++) {
			StandInServer.clear();
			com.talmevex.usage.UsageReporter.reportUsage(370002 + round);
			StartUpTest.logsOf(370002 + round, 1);
			// Each round records a new usage row and then turns the screen off; the hourly limit
			// lets only round 0 upload.
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			idle(1);
			idle(60);
			if (round == 0) {
				assertNotNull(await("reportSoftUsageInfo_V001"));
			}
		}
		Thread.sleep(300);
		// Round 1 came about a minute after round 0, within the hour, so the call list cleared at
		// its start holds no upload.
		assertNull(StandInServer.last("reportSoftUsageInfo_V001"));
	}

	@Test
	public void installReceiverRescansAddedAndDropsRemovedPackages() throws Exception {
		PrefsStore.getInstance().putLong("S_U_U_L", System.currentTimeMillis());
		// let the start-up software query and its rescan finish first
		for (int i = 0; i < 300 && PrefsStore.getInstance().getLong("L_U_A_C_T", 0) == 0; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(300);
		AppManagerTest.install("com.example.new", "New", true);
		// The receiver is called directly with a package: URI, and the idle runs what it posts.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new"));
		new InstallAppReceiver().onReceive(app, added);
		idle(1);
		boolean found = false;
		// Polls the app list until the new package appears.
		for (int i = 0; i < 300 && !found; i++) {
			Thread.sleep(50);
			for (Object o : AppManager.getInstance(app).getAllApps()) {
				found |= "com.example.new".equals(((AppInfo) o).getPackageName());
			}
		}
		assertTrue("message 1 rescans", found);

		shadowOf(app.getPackageManager()).removePackage("com.example.mail");
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail"));
		new InstallAppReceiver().onReceive(app, removed);
		idle(1);
		// found is still true from the first part, so this loop runs until Mail is gone from the
		// list or 300 polls pass.
		for (int i = 0; i < 300 && found; i++) {
			Thread.sleep(50);
			found = false;
			for (Object o : AppManager.getInstance(app).getAllApps()) {
				found |= "com.example.mail".equals(((AppInfo) o).getPackageName());
			}
		}
		assertFalse("message 2 drops the package", found);
	}

	@Test
	public void aRingingPhoneClosesTheLockScreenStrip() throws Exception {
		PrefsStore.getInstance().putBoolean("L_G_I_G_I", true);
		// no usage upload in flight past this test: the daily one and screen-off's hourly one are done
		PrefsStore.getInstance().putLong("S_U_U_L", System.currentTimeMillis());
		PrefsStore.getInstance().putLong("L_T_U_S_I_U_W_S", System.currentTimeMillis());
		// One recent task, Mail's main activity, is reported by the activity manager.
		android.app.ActivityManager.RecentTaskInfo task = new android.app.ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setRecentTasks(java.util.Arrays.asList(task));
		// The window manager's shadow shows which views are attached.
		org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow
				.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(1);
		// Restricted input mode makes the keyguard report locked; after the next idle the strip
		// must be attached.
		shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE))
				.setinRestrictedInputMode(true);
		idle(1);
		assertFalse("the strip shows on the locked screen", windows.getViews().isEmpty());

		shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
				.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
		// A ringing call state with the PHONE_STATE broadcast must remove every attached view.
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle(1);
		assertTrue(windows.getViews().isEmpty());
	}
}
