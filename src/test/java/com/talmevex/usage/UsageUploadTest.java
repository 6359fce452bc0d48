/*
 * Robolectric tests of usage and channel reporting, checked through the calls StandInServer
 * records. setUp resets singletons and makes UseInfoUploader the UsageReporter listener. The daily
 * test reports three events and checks that they go up in one reportSoftUsageInfo_V001 call. It
 * then shows that the time stored under S_U_U_L blocks a second upload until that time is moved
 * two days back. The channel test checks that the key stored under C_U stops a second report, and
 * the last test reports from a thread that has no looper.
 */
package com.talmevex.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import BELNONOR.MAP_SUI;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.MAP_SUI_ITEM;

import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.softwareuse.UseInfoUploader;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;
import com.talmevex.threadpool.ThreadPoolManager;
import com.talmevex.update.wup.ChannelSource;
import com.talmevex.usage.channel.ChannelUploader;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageUploadTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
		UsageReporter.setListener(new UseInfoUploader());
	}

	/**
	 * Polls every 50 ms until the function has been called or millis have passed; 15000, for
	 * example, gives up to 300 polls. A null result means no call was made, which the 500 ms waits
	 * use to show that nothing was sent.
	 */
	private static StandInServer.Call await(String function, long millis) throws InterruptedException {
		for (long waited = 0; waited < millis && StandInServer.last(function) == null; waited += 50) {
			Thread.sleep(50);
		}
		return StandInServer.last(function);
	}

	@Test
	public void recordedEventsGoUpInOneDailyReport() throws Exception {
		UsageReporter.reportUsage(370088);
		UsageReporter.reportUsage(370079, "serviceBegin;1;2");
		UsageReporter.reportUsage(370079, "serviceEnd;3;4");
		UsageReporter.uploadEveryDay();

		StandInServer.Call call = await("reportSoftUsageInfo_V001", 15000);
		assertNotNull(call);
		// The empty MAP_SUI_DETAIL is the template that tells the decoder which class to build.
		MAP_SUI_DETAIL detail = (MAP_SUI_DETAIL) call.packet.get("suilist", new MAP_SUI_DETAIL());
		// each record of one day goes up with its own text
		Set<Object> texts = new HashSet<Object>();
		for (Object item : detail.items) {
			// Each item's text is read from key 1103 of the first MAP_SUI in its list.
			texts.add(((MAP_SUI) ((MAP_SUI_ITEM) item).suiList.get(0)).strMap.get(1103));
		}
		// There are three items for three events, but only two carry text, so the set is checked
		// to contain both texts rather than to equal them.
		assertEquals(3, detail.items.size());
		assertTrue(texts.containsAll(Arrays.asList("serviceBegin;1;2", "serviceEnd;3;4")));
		// Waits up to 2.5 s for the upload time to be stored before the next step relies on it.
		for (int i = 0; i < 50 && PrefsStore.getInstance().getLong("S_U_U_L", 0) == 0; i++) {
			Thread.sleep(50);
		}

		// the stored time of that upload holds the next daily one back
		StandInServer.clear();
		UsageReporter.reportUsage(370088);
		UsageReporter.uploadEveryDay();
		assertNull(await("reportSoftUsageInfo_V001", 500));
		// Moving the stored time two days back lets the daily check pass again.
		PrefsStore.getInstance().putLong("S_U_U_L", System.currentTimeMillis() - 2 * 86400000L);
		UsageReporter.uploadEveryDay();
		assertNotNull(await("reportSoftUsageInfo_V001", 15000));
		// Waits up to 15 s until the stored time is newer than one day ago, so the second upload
		// has finished writing before the test ends.
		for (int i = 0; i < 300 && PrefsStore.getInstance().getLong("S_U_U_L", 0) < System.currentTimeMillis() - 86400000L; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void channelIsReportedOncePerChannel() throws Exception {
		new ChannelUploader().uploadChannel();
		assertNotNull(await("reportChannelInfo", 15000));
		// Waits up to 2.5 s for the channel key to be stored after the report.
		for (int i = 0; i < 50 && PrefsStore.getInstance().getString("C_U", "").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(new ChannelSource().getChannelKey(), PrefsStore.getInstance().getString("C_U", ""));

		StandInServer.clear();
		new ChannelUploader().uploadChannel();
		assertNull(await("reportChannelInfo", 500));
	}

	@Test
	public void anEventReportedFirstFromAWorkerThreadGoesUp() throws Exception {
		// The pool singleton is cleared so the worker's reports run on a new pool.
		Field pool = ThreadPoolManager.class.getDeclaredField("instance");
		pool.setAccessible(true);
		pool.set(null, null);
		// the operate config fetcher reports from its own thread, which has no looper
		Thread worker = new Thread(new Runnable() {
			public void run() {
				UsageReporter.reportUsage(370098);
				UsageReporter.uploadImmediately();
			}
		});
		worker.start();
		// join makes sure both calls have returned before the server is polled.
		worker.join();
		assertNotNull(await("reportSoftUsageInfo_V001", 15000));
	}
}
