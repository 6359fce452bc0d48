/*
 * Robolectric check of what the app does on its first start. The test process must get an
 * SApplication that has put itself into AppContextHolder, written the PrefsStore values below,
 * recorded one usage row for feature 370066 and asked to start BackgroundService. Usage rows are
 * written on other threads, so logsOf polls the usage table instead of reading it once.
 */
package com.talmevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talmevex.SApplication;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.softwareuse.SoftUseInfoDao;
import com.talmevex.softwareuse.SoftUseInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/** Waits for the usage rows the app records on its worker threads. */
	static List<SoftUseInfoEntity> logsOf(int featureId, int count) throws InterruptedException {
		List<SoftUseInfoEntity> found = new java.util.ArrayList<SoftUseInfoEntity>();
		for (int i = 0; i < 300; i++) {
			// Cleared on each pass because the whole table is read again.
			found.clear();
			List logs = new SoftUseInfoDao(RuntimeEnvironment.getApplication()).getAllLogs();
			// A null result from getAllLogs is treated as an empty table, so the loop simply waits
			// and tries again.
			for (Object log : logs == null ? new java.util.ArrayList() : logs) {
				if (((SoftUseInfoEntity) log).getFeatureId() == featureId) {
					found.add((SoftUseInfoEntity) log);
				}
			}
			if (found.size() >= count) {
				break;
			}
			Thread.sleep(50);
		}
		return found;
	}

	@Test
	public void firstStartRecordsTheRunAndStartsTheService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SApplication);
		assertSame(app, com.talmevex.util.AppContextHolder.appContext);

		assertEquals(1, PrefsStore.getInstance().getInt("V_S_C_E", -1));
		assertTrue(PrefsStore.getInstance().getLong("F_U_T", 0) > 0);
		// Runs in Robolectric's default locale, en_US, which the app must have stored under L.
		assertEquals("en_US", PrefsStore.getInstance().getString("L", ""));
		assertEquals("first run in a locale other than zh_CN or en", 1, logsOf(370066, 1).size());

		// getNextStartedService takes the oldest queued start request, so BackgroundService must
		// be the first service the app started.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
	}
}
