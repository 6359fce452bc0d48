package com.talmevex.protocol.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;
import android.support.v4.app.e;

import BELNONOR.ChannelInfo;
import BELNONOR.GetWeatherForecastYahooReq;
import BELNONOR.MAP_SUI;
import BELNONOR.MAP_SUIKey;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.MAP_SUI_ITEM;
import BELNONOR.SoftUpdateInfo;
import BELNONOR.UserInfo;
import cloud.RecommendedSoftware;
import cloud.SoftwareOperate;
import cloud.SoftwareOperateResult;
import fingerprint.DeviceFingerprint;
import supericon.CancelClickListener;
import supericon.DrawThread;
import supericon.SequenceEndListener;

import com.talmevex.floatwindow.UpdateChecker;
import com.talmevex.floatwindow.UpdateListener;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.protocol.data.BoolResult;
import com.talmevex.protocol.data.GuidInfo;
import com.talmevex.protocol.data.IconSize;
import com.talmevex.protocol.data.OptionState;
import com.talmevex.protocol.data.ResultItem;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;
import com.talmevex.update.wup.ChannelSource;
import com.talmevex.weather.WeatherInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolRequestsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void fetchesWeatherForKnownAndUnknownCities() {
		boolean evening = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) >= 16;
		ArrayList<WeatherInfo> beijing = new ProtocolWeatherForecast().getWcnWeatherForecast("101010100", "Beijing");
		WeatherInfo today = beijing.get(beijing.size() - 1);
		assertEquals(evening ? 2 : 1, beijing.size());
		assertEquals(0, today.dayOffset);
		assertEquals(12, today.highTemp);
		assertEquals(2, today.lowTemp);
		assertEquals(1, today.nightCondition);
		ArrayList<WeatherInfo> london = new ProtocolWeatherForecast().getYahooWeatherForecast("44418", "London");
		assertEquals(10, london.get(london.size() - 1).highTemp);
		assertEquals(1, ((GetWeatherForecastYahooReq) StandInServer.last("GetWeatherForecastYahoo").packet.b("req", new GetWeatherForecastYahooReq())).dayCount);
		assertTrue("an unknown city has no days", new ProtocolWeatherForecast().getWcnWeatherForecast("999", "Nowhere").isEmpty());
	}

	@Test
	public void reportsChannel() {
		assertTrue(ProtocolOperatingChannel.reportChannelInfo(new ChannelSource()));
		com.a.a.a.c_2 sent = StandInServer.last("reportChannelInfo").packet;
		assertEquals("standard", ((ChannelInfo) sent.b("channelinfo", new ChannelInfo())).channelCode);
		assertEquals(Build.MODEL, ((UserInfo) sent.b("userinfo", new UserInfo())).d);
	}

	@Test
	public void checksForNoOptionalAndForcedUpdate() {
		final int[] result = new int[1];
		final SoftUpdateInfo[] update = new SoftUpdateInfo[1];
		UpdateChecker checker = new UpdateChecker();
		checker.setListener(new UpdateListener() {
			@Override
			public void onUpdateResult(int code, SoftUpdateInfo info) {
				result[0] = code;
				update[0] = info;
			}
		});
		StandInServer.data().latestBuild = 2;
		checker.checkUpdate(true);
		assertEquals("this build (2) is the latest", 3, result[0]);
		StandInServer.data().latestBuild = 5;
		checker.checkUpdate(true);
		assertEquals("optional", 1, result[0]);
		assertEquals(5, update[0].productVersion.buildVersion);
		StandInServer.data().forcedBelowBuild = 3;
		checker.checkUpdate(true);
		assertEquals("forced", 2, result[0]);
		assertEquals("http://127.0.0.1:18341/files/update-5.apk", update[0].updateId);
		assertEquals(3, StandInServer.last("getUpdatesV2").packet.getRequestId());
	}

	@Test
	public void registersGuidForThisDevice() {
		String guid = e.t().registerGuid(e.f(RuntimeEnvironment.getApplication()), e.e(RuntimeEnvironment.getApplication()));
		assertTrue(guid, guid.matches("[0-9a-f]{32}"));
		StandInServer.Call call = StandInServer.last("RequestGUID");
		assertEquals("/guid", call.path);
		assertEquals(Build.MODEL, ((DeviceFingerprint) call.packet.b("fin", new DeviceFingerprint())).model);
		assertEquals("same device, same guid", guid, e.t().registerGuid(e.f(RuntimeEnvironment.getApplication()), e.e(RuntimeEnvironment.getApplication())));
	}

	@Test
	public void fetchesBasicAndOperateConfig() {
		List<ResultItem> basic = e.u().fetchBasicConfig("YOUR_PRODUCT_ID", "g1", Locale.ENGLISH);
		assertEquals(1, basic.size());
		OptionState options = (OptionState) basic.get(0).payload;
		assertEquals(0, basic.get(0).type);
		assertEquals("English is language 2", 2, options.category);
		assertEquals("server level 4 is local 3", 3, options.level);
		assertEquals(2, options.priority);
		assertTrue(options.autoStart && options.notify);

		List<ResultItem> operate = e.u().fetchFullConfig("YOUR_PRODUCT_ID", "g1", Locale.SIMPLIFIED_CHINESE);
		SequenceEndListener sent = (SequenceEndListener) StandInServer.last("GetSIConfig").packet.b("req", new SequenceEndListener());
		assertEquals(Arrays.asList(2, 3, 4), sent.types);
		assertEquals(1, sent.header.language);
		assertEquals(Arrays.asList(1, 4, 5), Arrays.asList(operate.get(0).type, operate.get(1).type, operate.get(2).type));
		assertEquals(48, ((IconSize) operate.get(0).payload).width);
		assertTrue(((BoolResult) operate.get(1).payload).enabled);
		assertEquals("g1", ((GuidInfo) operate.get(2).payload).guid);
	}

	@Test
	public void queriesSoftwareAttributes() {
		AppInfo settings = new AppInfo();
		settings.setPackageName("com.android.settings");
		settings.setSystemApp(true);
		AppInfo notes = new AppInfo();
		notes.setPackageName("com.standin.notes");
		notes.setVersionCode(7);
		SoftwareOperateResult result = e.v().querySoftwareAttributes("YOUR_PRODUCT_ID", "g1", Locale.ENGLISH, Arrays.asList(settings, notes));

		DrawThread sent = (DrawThread) ((CancelClickListener) StandInServer.last("SoftAttri").packet.b("req", new CancelClickListener())).softList.get(1);
		assertEquals(1, sent.softType);
		assertEquals(7, sent.versionCode);
		SoftwareOperate operate = (SoftwareOperate) result.operateList.get(0);
		assertEquals(1, result.operateList.size());
		assertEquals("Tools", operate.category);
		assertEquals("installed apps are not recommended", 1, result.recommendedApps.size());
		assertEquals("com.standin.reader", ((RecommendedSoftware) result.recommendedApps.get(0)).packageName);
		assertNull("no apps, no query", e.v().querySoftwareAttributes("YOUR_PRODUCT_ID", "g1", Locale.ENGLISH, new ArrayList()));
	}

	@Test
	public void reportsUsageAndFeedback() {
		MAP_SUIKey key = new MAP_SUIKey();
		key.strMap = new HashMap();
		key.strMap.put(2, "3BC01E2BCB7DCA5E");
		key.intMap = new HashMap();
		key.intMap.put(102, 2);
		MAP_SUI_DETAIL detail = new MAP_SUI_DETAIL();
		detail.items = new ArrayList();
		assertEquals(8193, e.w().reportSoftUsage(key, detail));
		assertEquals(8193, e.w().reportFeedback(key, "It works"));
		assertEquals(8194, e.w().reportFeedback(key, null));

		StandInServer.Call feedback = StandInServer.last("reportFeedBack_V001");
		assertEquals("/report", feedback.path);
		assertEquals("It works", feedback.packet.b("content", ""));
		MAP_SUIKey sent = (MAP_SUIKey) StandInServer.last("reportSoftUsageInfo_V001").packet.b("suikey", new MAP_SUIKey());
		assertEquals("3BC01E2BCB7DCA5E", sent.strMap.get(2));
		assertEquals(2, sent.intMap.get(102));
	}

	@Test
	public void replyRoundTripsAndMissingRequiredFieldFails() {
		MAP_SUI sui = new MAP_SUI();
		sui.intMap = new HashMap();
		sui.intMap.put(1002, 5);
		sui.strMap = new HashMap();
		sui.strMap.put(1003, "com.android.mms");
		MAP_SUI_ITEM item = new MAP_SUI_ITEM();
		item.suiList = new ArrayList(Arrays.asList(sui));
		com.a.a.a.c_2 reply = new com.a.a.a.c_2(true);
		reply.a("rsp", item);
		MAP_SUI back = (MAP_SUI) ((MAP_SUI_ITEM) e.a(e.c(reply.a()), new MAP_SUI_ITEM())).suiList.get(0);
		assertEquals(sui.intMap, back.intMap);
		assertEquals(sui.strMap, back.strMap);

		MAP_SUI empty = new MAP_SUI();
		try {
			new MAP_SUI().readFrom(new com.a.b.a.b_2(empty.toByteArray()));
			fail("intMap (tag 0) is required");
		} catch (IllegalStateException expected) {
		}
		reply.a("rsp", empty);
		assertNull(e.a(e.c(reply.a()), new MAP_SUI()));
		assertNull(e.a(null, new MAP_SUI()));
	}
}
