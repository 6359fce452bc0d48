/*
 * Tests LockscreenWindow, an overlay strip of app icons added through the window manager, together
 * with LockscreenManager, KeyguardHelper and LockscreenLauncher. setUp resets static singletons by
 * reflection, installs two packages with 48x48 bitmap icons, and builds a fresh window with their
 * AppInfo list and a launcher callback. Tests feed touches straight into window.touchListener,
 * advance the main looper, and read the shadow window manager's view list to see which views are
 * attached. The screen-on and swipe tests also wait in real time with Thread.sleep, polling until
 * the work they wait on completes. Every test but the last sets L_G_I_G_I before showing, so the
 * guidance view is skipped.
 */
package com.talmevex.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.appuse.AppUseDao;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.recentapps.CommonAppLogic;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.ui.common.appicon.AppiconView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockscreenWindowTest {

	/**
	 * The strip's icons follow this order: icon i gets id i and the package name as its tag.
	 */
	private static final String[] PACKAGES = { "com.example.mail", "com.example.camera" };

	private Application app;
	private ShadowWindowManagerImpl windows;
	private LockscreenWindow window;

	/**
	 * Sets a private static field to null so that the next getInstance or lookup starts fresh; it
	 * throws if the class has no field with that name.
	 */
	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Code that reads AppContextHolder.appContext sees this test's application.
		com.talmevex.util.AppContextHolder.appContext = app;
		clear(PrefsStore.class, "instance");
		clear(LockscreenManager.class, "instance");
		clear(KeyguardHelper.class, "manager");
		clear(KeyguardHelper.class, "lock");
		// Shadow.extract returns the shadow behind the window service, and its getViews lists the
		// views currently attached.
		windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (String pkg : PACKAGES) {
			AppManagerTest.install(pkg, null, true);
			shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(),
					Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
			AppInfo info = new AppInfo();
			info.setPackageName(pkg);
			apps.add(info);
		}
		window = new LockscreenWindow(app);
		window.setAppList(apps);
		// The callback is what a launch swipe hands off to; it wraps the manager singleton created
		// after the reset.
		window.setCallback(new LockscreenLauncher(LockscreenManager.getInstance(app)));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The event is built at the current uptime and given directly to the listener, bypassing view
	 * dispatch, so the icon's on-screen position doesn't matter.
	 */
	private void touch(View icon, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		window.touchListener.onTouch(icon, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void showStripWithoutGuidance() {
		// With L_G_I_G_I true, show() skips the guidance; idle(0) runs any adds it posted.
		PrefsStore.getInstance().putBoolean("L_G_I_G_I", true);
		window.show();
		idle(0);
	}

	@Test
	public void stripShowsOneIconPerAppAndTheManagerClosesIt() {
		showStripWithoutGuidance();

		assertTrue(windows.getViews().contains(window.iconView));
		assertTrue(window.isIconViewShown());
		assertEquals(PACKAGES.length, window.iconView.getChildCount());
		for (int i = 0; i < PACKAGES.length; i++) {
			View icon = window.iconView.getChildAt(i);
			assertTrue(icon instanceof AppiconView);
			assertEquals(i, icon.getId());
			assertEquals(PACKAGES[i], icon.getTag());
		}
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.iconView.getLayoutParams();
		// The strip is added as a TYPE_SYSTEM_ERROR window with FLAG_NOT_FOCUSABLE set.
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, params.type);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

		LockscreenManager manager = LockscreenManager.getInstance(app);
		// The window is handed to the manager directly, so requestCloseWindow has this window to
		// close.
		manager.window = window;
		manager.requestCloseWindow();
		idle(0);
		// After closing, no views remain attached and the manager no longer holds a window.
		assertTrue(windows.getViews().isEmpty());
		assertNull(manager.window);
		assertFalse(window.isIconViewShown());
	}

	@Test
	public void stripClosesWhenTheScreenIsOnAndTheKeyguardIsGone() throws Exception {
		showStripWithoutGuidance();
		LockscreenManager manager = LockscreenManager.getInstance(app);
		manager.window = window;

		// After 1000 ms on the looper, the loop polls up to 100 times at 20 ms of real time each
		// (about 2 s) until the manager drops its window.
		manager.onScreenOn();
		idle(1000);
		for (int i = 0; i < 100 && manager.window != null; i++) {
			Thread.sleep(20);
			idle(0);
		}
		assertNull(manager.window);
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void screenOffShowsTheTopAppsOnceTheKeyguardLocks() throws Exception {
		// The singletons used to pick top apps are cleared so that they read the recent tasks set
		// below.
		clear(AppManager.class, "instance");
		clear(CategoryDBHelper.class, "instance");
		clear(AppUseDao.class, "instance");
		clear(CommonAppLogic.class, "instance");
		List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<ActivityManager.RecentTaskInfo>();
		for (String pkg : PACKAGES) {
			ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
			// Each task's base intent names pkg/pkg.Main, the component of one installed package.
			task.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(tasks);
		LockscreenManager manager = LockscreenManager.getInstance(app);

		manager.onScreenOff();
		idle(0);
		// Screen-off alone shows nothing; the strip appears within 200 ms once the keyguard
		// reports restricted input mode.
		assertNull("not shown before the keyguard locks", manager.window);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setinRestrictedInputMode(true);
		idle(200);
		assertNotNull(manager.window);
		assertTrue(windows.getViews().contains(manager.window.iconView));
		assertEquals(PACKAGES.length, manager.window.iconView.getChildCount());
	}

	@Test
	public void swipeUpFromTheBottomStripLaunchesTheApp() throws Exception {
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is locked before the strip shows, so the launch goes through
		// KeyguardHelper's lock and, later, the exit listener.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		showStripWithoutGuidance();
		View icon = window.iconView.getChildAt(1);

		// A down touch adds a floating drag copy and hides the original icon.
		touch(icon, MotionEvent.ACTION_DOWN, 100, 400);
		assertTrue(windows.getViews().contains(window.dragView));
		assertEquals(View.INVISIBLE, icon.getVisibility());

		// Moving up by a quarter of screenWidth plus 1 px counts as a launch swipe; with
		// screenWidth 480 the finger goes from y 400 to 400 - 120 - 1 = 279.
		touch(icon, MotionEvent.ACTION_MOVE, 100, 400 - window.screenWidth / 4 - 1);
		idle(0);
		// The strip is removed at once. By 300 ms all views are gone, I_O_A_F_L is set and the
		// keyguard lock is disabled.
		assertFalse(windows.getViews().contains(window.iconView));
		idle(300);
		assertTrue(windows.getViews().isEmpty());
		assertTrue(PrefsStore.getInstance().getBoolean("I_O_A_F_L", false));
		assertFalse(shadowOf(KeyguardHelper.lock).isEnabled());

		// The launch comes later, so after 700 ms the test polls the started activities for up to
		// about 2 s of real time.
		idle(700);
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(PACKAGES[1], started.getComponent().getPackageName());

		// A successful keyguard exit re-enables the lock disabled for the launch.
		new KeyguardExitListener().onKeyguardExitResult(true);
		assertTrue(shadowOf(KeyguardHelper.lock).isEnabled());
	}

	@Test
	public void longPressThenDropOnTheLeftMovesTheStripThere() {
		showStripWithoutGuidance();
		View icon = window.iconView.getChildAt(0);

		touch(icon, MotionEvent.ACTION_DOWN, 150, 400);
		// Holding still for INIT_DELAY enters drag mode and vibrates for 50 ms.
		idle(LockscreenWindow.INIT_DELAY);
		assertTrue(window.dragActive);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		// Dropping at x 20 stores S_L_S_D as 1 and L_V_L_X as 0, and the strip comes back in
		// vertical orientation.
		touch(icon, MotionEvent.ACTION_MOVE, 20, 200);
		touch(icon, MotionEvent.ACTION_UP, 20, 200);
		assertEquals(1, PrefsStore.getInstance().getInt("S_L_S_D", 0));
		assertEquals(0f, PrefsStore.getInstance().getFloat("L_V_L_X", -1f), 0f);

		idle(0);
		assertFalse(windows.getViews().contains(window.dragView));
		assertTrue(windows.getViews().contains(window.iconView));
		assertEquals(LinearLayout.VERTICAL, window.iconView.getOrientation());
	}

	@Test
	public void aSlowSwipeBackKeepsTheCopyUnderTheFingerAndNoLongPress() {
		showStripWithoutGuidance();
		View icon = window.iconView.getChildAt(0);
		// Half-pixel coordinates check that the copy moves by the exact distance the finger moved.
		touch(icon, MotionEvent.ACTION_DOWN, 100.5f, 400.5f);
		float y0 = window.dragViewY;
		for (int i = 1; i <= 3; i++) {
			// Three 10 px moves total 30 px, well short of the launch swipe above, yet enough
			// movement that INIT_DELAY later doesn't count as a long press.
			touch(icon, MotionEvent.ACTION_MOVE, 100.5f, 400.5f - 10 * i);
		}
		assertEquals(y0 - 30, window.dragViewY, 0.01f);
		idle(LockscreenWindow.INIT_DELAY);
		assertFalse(window.dragActive);
	}

	@Test
	public void aCancelledTouchReleasesTheWakeLockAndPutsTheStripBack() {
		showStripWithoutGuidance();
		View icon = window.iconView.getChildAt(0);
		touch(icon, MotionEvent.ACTION_DOWN, 150, 400);
		// A cancel releases the wake lock and removes the drag copy, leaving only the strip
		// attached.
		touch(icon, MotionEvent.ACTION_CANCEL, 150, 400);
		idle(LockscreenWindow.INIT_DELAY);
		assertFalse(window.dragActive);
		assertFalse(window.wakeLock.isHeld());
		assertEquals(1, windows.getViews().size());
		assertTrue(windows.getViews().contains(window.iconView));
	}

	@Test
	public void aRefusedStripIsNotShownAndTheNextShowAddsIt() {
		// The proxy throws BadTokenException on addView and forwards every other call to the real
		// manager, so adding the strip fails while removals still work.
		final WindowManager real = window.windowManager;
		window.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
				new Class<?>[] { WindowManager.class }, (proxy, method, args) -> {
					if (method.getName().equals("addView")) {
						throw new WindowManager.BadTokenException("refused");
					}
					return method.invoke(real, args);
				});
		showStripWithoutGuidance();
		// After a refused add the strip doesn't count as shown, so a later show() tries the add
		// again.
		assertFalse(window.isIconViewShown());

		window.windowManager = real;
		window.show();
		idle(0);
		assertTrue(window.isIconViewShown());
		assertTrue(windows.getViews().contains(window.iconView));
	}

	@Test
	public void tapOnTheDragCopyRemovesItAndTheNextTouchAddsItAgain() {
		showStripWithoutGuidance();
		View icon = window.iconView.getChildAt(0);
		touch(icon, MotionEvent.ACTION_DOWN, 150, 400);
		LockscreenDragView copy = window.dragView;

		// Tapping the drag copy removes it and clears dragViewShown; the next down touch attaches
		// a copy again.
		copy.performClick();
		idle(0);
		assertFalse(windows.getViews().contains(copy));
		assertFalse(window.dragViewShown);

		touch(icon, MotionEvent.ACTION_DOWN, 150, 400);
		assertTrue(windows.getViews().contains(window.dragView));
	}

	@Test
	public void guidanceShowsUntilGotItAndItsRedPointPulses() {
		// L_G_I_G_I is left unset here, so show() also attaches the guidance view.
		window.show();
		idle(0);
		LockscreenGuidanceView guidance = window.guidanceView;
		assertTrue(windows.getViews().contains(guidance));

		// refreshGuidance starts the red point pulsing: it is invisible at 500 ms and visible
		// again at 1500 ms.
		window.refreshGuidance();
		idle(500);
		assertEquals(View.INVISIBLE, guidance.redPoint.getVisibility());
		idle(1000);
		assertEquals(View.VISIBLE, guidance.redPoint.getVisibility());

		// The got-it button removes the guidance and sets L_G_I_G_I, so after dismiss and show
		// only the strip is attached.
		guidance.findViewById(R.id.button_lockscreen_getid).performClick();
		assertFalse(windows.getViews().contains(guidance));
		assertTrue(PrefsStore.getInstance().getBoolean("L_G_I_G_I", false));

		window.dismiss();
		window.show();
		idle(0);
		assertEquals(1, windows.getViews().size());
		assertTrue(windows.getViews().contains(window.iconView));
	}
}
