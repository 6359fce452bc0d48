/*
 * Runs the whole app inside Robolectric and prints a plain report rather than asserting. It starts
 * StandInServer against the application, takes the service the app queued at startup, and builds
 * and binds that service by hand. It then resolves and launches the launcher activity and lets the
 * main looper run for 30 simulated seconds. Finally it dumps the visible views through print, the
 * windows added through the window manager, the activities the app started and every call
 * StandInServer recorded.
 */
package com.talmevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * The start command (README): brings the app up under Robolectric, its host here, with the
 * stand-in server, and prints what is shown. Run it with
 *
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Robolectric creates the app's SApplication, whose onCreate starts and binds BackgroundService;
 * this class then plays the platform's part: it creates the started service, hands the app its
 * binding, and opens the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Started before the service and activity are created, so their requests have a server to
		// reach.
		StandInServer.start(app);
		System.out.println("== application: " + app.getClass().getName());

		// Robolectric records startService calls instead of running them. Only the first queued
		// one is taken here, and null means the app started none.
		Intent started = shadowOf(app).getNextStartedService();
		System.out.println("== service started: " + (started == null ? "none" : started.getComponent().getClassName()));
		if (started != null) {
			ServiceController<?> service = Robolectric.buildService(
					Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class), started);
			// The binder is taken from the instance before create() and startCommand run. Each
			// ServiceConnection the app registered is then handed this same binder directly.
			IBinder binder = service.get().onBind(started);
			// Flags 0 and start id 1, the values a first start would carry.
			service.create().startCommand(0, 1);
			for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
				connection.onServiceConnected(started.getComponent(), binder);
			}
			// Prints true only if the service posted a foreground notification during create or
			// startCommand.
			System.out.println("   foreground notification: "
					+ (shadowOf(service.get()).getLastForegroundNotification() != null));
		}

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// resolveActivity returns null when the package declares no MAIN/LAUNCHER activity, and
		// the next line then fails on info.activityInfo.
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		launcher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		// setup() runs create, start, postCreate, resume and visible in one call.
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
				launcher).setup().get();
		// Advances the paused main looper's clock by 30 seconds and runs every delayed message
		// that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		System.out.println("== launcher activity: " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
		print(activity.getWindow().getDecorView(), "   ");

		// The shadow exposes the views the app added directly through WindowManager, apart from
		// the activity's own window.
		ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		System.out.println("== windows added by the app: " + windowManager.getViews().size());
		for (View window : windowManager.getViews()) {
			System.out.println("   " + window.getClass().getName());
		}
		// Each getNextStartedActivity call removes one recorded intent, so the loop drains the
		// queue and stops at null.
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null) {
			System.out.println("== activity started: " + next);
			next = shadowOf(app).getNextStartedActivity();
		}
		System.out.println("== stand-in server calls: " + StandInServer.calls().size());
		for (StandInServer.Call call : StandInServer.calls()) {
			System.out.println("   " + call.method + " " + call.path + " " + call.function());
		}
	}

	/** Prints the shown views that carry an id or text. */
	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// && binds tighter than ||, so a view prints if it has an app resource id (package id
		// 0x7f) or if its quoted text is longer than 3 characters. The space and two quotes
		// already take 3 of those, so any non-empty text qualifies; a non-TextView has "" and
		// never passes on text alone.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 || text.length() > 3) {
			// Only app-package ids are looked up by entry name, and a view matched by its text
			// alone prints an empty name.
			String name = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
		}
		if (view instanceof ViewGroup) {
			// Children reuse the parent's indent, so the output is a flat list in tree order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
