package com.talmevex.standin;

import com.talmevex.util.AppUtils;

import BELNONOR.BaseInfo;
import BELNONOR.ChannelInfo;
import BELNONOR.ClientVersionInfo;
import BELNONOR.CloudCmd;
import BELNONOR.CloudInfo;
import BELNONOR.GetWeatherForecastWcnReq;
import BELNONOR.GetWeatherForecastWcnResp;
import BELNONOR.GetWeatherForecastYahooReq;
import BELNONOR.GetWeatherForecastYahooResp;
import BELNONOR.MAP_SUIKey;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.ProductVersion;
import BELNONOR.RegionInfo;
import BELNONOR.ServerCmdInfo;
import BELNONOR.SoftUpdateInfo;
import BELNONOR.TimeCtrl;
import BELNONOR.TipsInfo;
import BELNONOR.UserInfo;
import BELNONOR.WeatherForecast;

import cloud.RecommendedSoftware;
import cloud.SoftwareOperate;
import cloud.SoftwareOperateResult;
import fingerprint.DeviceFingerprint;
import guid.GuidRequest;
import guid.GuidResponse;
import supericon.SoftAttriRequest;
import supericon.SoftInfo;
import supericon.SwitchConfig;
import supericon.ConfigResponse;
import supericon.OptionsConfig;
import supericon.ConfigRequest;
import supericon.ConfigItem;
import supericon.GuidConfig;
import supericon.IconConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server's own data and the reply of each call, computed from the request.
 */
public final class StandInData {
	/** Weather: code, city, province, country, day and night condition, high, low. */
	private static final String[][] DOMESTIC = {
			{ "101010100", "Beijing", "Beijing", "China", "0", "1", "12", "2" },
			{ "101020100", "Shanghai", "Shanghai", "China", "1", "7", "16", "9" },
			{ "101280101", "Guangzhou", "Guangdong", "China", "7", "3", "24", "18" },
			{ "101280601", "Shenzhen", "Guangdong", "China", "3", "1", "25", "19" } };
	private static final String[][] WORLD = {
			{ "2459115", "New York", "New York", "United States", "1", "2", "8", "-1" },
			{ "44418", "London", "England", "United Kingdom", "7", "7", "10", "5" },
			{ "1118370", "Tokyo", "Tokyo", "Japan", "0", "0", "14", "6" } };
	/** Categories the server gives known packages (operate list). */
	private static final String[][] CATEGORIES = { { "com.android.settings", "Tools" },
			{ "com.android.camera", "Photo" }, { "com.android.browser", "Internet" },
			{ "com.android.contacts", "Communication" }, { "com.android.mms", "Communication" } };
	/** Recommended apps: package, name, category, size of its file. */
	private static final String[][] RECOMMENDED = { { "com.standin.notes", "Notes", "Tools", "700000" },
			{ "com.standin.reader", "Reader", "Reading", "1000000" } };

	private final String base;
	/** The release on offer: its build, and the build below which updating is forced. */
	public volatile int latestBuild = 3;
	public volatile int forcedBelowBuild = 0;

	StandInData(String base) {
		this.base = base;
	}

	/** Fills the reply for the request; returns the HTTP status. */
	int answer(com.support.wire.codec.WirePacket request, com.support.wire.codec.WirePacket reply) {
		String call = request.getServantName() + "/" + request.getFuncName();
		if (call.equals("supericon/GetSIConfig")) {
			reply.put("rsp", config((ConfigRequest) request.get("req", new ConfigRequest())));
		} else if (call.equals("supericon/SoftAttri")) {
			reply.put("rsp", softAttributes((SoftAttriRequest) request.get("req", new SoftAttriRequest())));
		} else if (call.equals("weatherforecast/GetWeatherForecastWcn")) {
			GetWeatherForecastWcnReq req = (GetWeatherForecastWcnReq) request.get("req", new GetWeatherForecastWcnReq());
			reply.put("rsp", weather(new GetWeatherForecastWcnResp(), DOMESTIC, req.query));
		} else if (call.equals("weatherforecast/GetWeatherForecastYahoo")) {
			GetWeatherForecastYahooReq req = (GetWeatherForecastYahooReq) request.get("req", new GetWeatherForecastYahooReq());
			reply.put("rsp", weather(new GetWeatherForecastYahooResp(), WORLD, req.query));
		} else if (call.equals("androidguid/RequestGUID")) {
			reply.put("rsp", guid((DeviceFingerprint) request.get("fin", new DeviceFingerprint()),
					(GuidRequest) request.get("req", new GuidRequest())));
		} else if (call.equals("report/reportSoftUsageInfo_V001")) {
			require(request.get("suikey", new MAP_SUIKey()));
			require(request.get("suilist", new MAP_SUI_DETAIL()));
		} else if (call.equals("report/reportFeedBack_V001")) {
			require(request.get("suikey", new MAP_SUIKey()));
			require(request.get("content", ""));
		} else if (call.equals("info/reportChannelInfo")) {
			require(request.get("userinfo", new UserInfo()));
			require(request.get("channelinfo", new ChannelInfo()));
		} else if (call.equals("info/getUpdatesV2")) {
			ArrayList<ClientVersionInfo> template = new ArrayList<ClientVersionInfo>();
			template.add(new ClientVersionInfo());
			ArrayList<?> clients = (ArrayList<?>) require(request.get("vecclient", template));
			reply.put("cmdinfo", updates((ClientVersionInfo) clients.get(0)));
		} else {
			return 404;
		}
		return 200;
	}

	private static Object require(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("missing request value");
		}
		return value;
	}

	/** One item per type asked for: options follow the language, the guid item echoes the guid. */
	private ConfigResponse config(ConfigRequest request) {
		ConfigResponse response = new ConfigResponse();
		response.items = new ArrayList();
		for (Object type : request.types) {
			com.support.wire.codec.WireStruct value;
			switch ((Integer) type) {
			case 1:
				OptionsConfig options = new OptionsConfig();
				options.autoStart = true;
				options.notify = request.header.language != 1;
				options.category = request.header.language;
				options.level = 4;
				options.priority = 2;
				value = options;
				break;
			case 2:
				IconConfig icon = new IconConfig();
				icon.type = 1;
				icon.width = 48;
				icon.height = 48;
				value = icon;
				break;
			case 3:
				SwitchConfig enabled = new SwitchConfig();
				enabled.enabled = true;
				value = enabled;
				break;
			case 4:
				GuidConfig guid = new GuidConfig();
				guid.guid = request.header.secondaryId;
				value = guid;
				break;
			default:
				continue;
			}
			ConfigItem item = new ConfigItem();
			item.type = (Integer) type;
			item.data = value.toByteArray();
			response.items.add(item);
		}
		return response;
	}

	/** Categories of the known packages sent, and the recommended apps not installed. */
	private SoftwareOperateResult softAttributes(SoftAttriRequest request) {
		SoftwareOperateResult result = new SoftwareOperateResult();
		result.operateList = new ArrayList();
		result.recommendedApps = new ArrayList();
		ArrayList<String> installed = new ArrayList<String>();
		for (Object soft : request.softList) {
			String name = ((SoftInfo) soft).packageName;
			installed.add(name);
			for (String[] category : CATEGORIES) {
				if (category[0].equals(name)) {
					SoftwareOperate operate = new SoftwareOperate();
					operate.packageName = name;
					operate.category = category[1];
					result.operateList.add(operate);
				}
			}
		}
		for (int i = 0; i < RECOMMENDED.length; i++) {
			if (!installed.contains(RECOMMENDED[i][0])) {
				RecommendedSoftware app = new RecommendedSoftware();
				app.packageName = RECOMMENDED[i][0];
				app.appName = RECOMMENDED[i][1];
				app.category = RECOMMENDED[i][2];
				app.downloadUrl = base + "files/" + app.packageName + ".apk";
				app.savedPath = base + "files/" + app.packageName + ".png";
				app.rank = i + 1;
				result.recommendedApps.add(app);
			}
		}
		return result;
	}

	/** Today and tomorrow for a known code; status 1 and no days for an unknown one. */
	private static com.support.wire.codec.WireStruct weather(com.support.wire.codec.WireStruct response, String[][] table, String code) {
		ArrayList<WeatherForecast> days = new ArrayList<WeatherForecast>();
		RegionInfo region = new RegionInfo();
		String[] city = null;
		for (String[] row : table) {
			if (row[0].equals(code)) {
				city = row;
			}
		}
		if (city != null) {
			set(region, "city", city[1]);
			set(region, "province", city[2]);
			set(region, "country", city[3]);
			for (int day = 0; day < 2; day++) {
				WeatherForecast forecast = new WeatherForecast();
				forecast.dayCondition = Integer.parseInt(city[4 + day]);
				forecast.nightCondition = Integer.parseInt(city[5 - day]);
				forecast.highTemp = Integer.parseInt(city[6]) + day;
				forecast.lowTemp = Integer.parseInt(city[7]) + day;
				days.add(forecast);
			}
		}
		set(response, "statusCode", city == null ? 1 : 0);
		set(response, "message", city == null ? "unknown city " + code : "ok");
		set(response, "region", region);
		set(response, "forecasts", days);
		return response;
	}

	/** The same device and build always get the same guid. */
	private static GuidResponse guid(DeviceFingerprint device, GuidRequest request) {
		String key = device.imei + "|" + device.imsi + "|" + device.manufacturer + "|" + device.model + "|"
				+ device.sdkVersion + "|" + request.productId + "|" + request.channelId;
		GuidResponse response = new GuidResponse();
		response.guid = String.format("%032x", new BigInteger(1, digest(key.getBytes())));
		return response;
	}

	/**
	 * No update when the client's build (buildno= in its version name) is the latest; otherwise
	 * the release, forced below forcedBelowBuild and optional above.
	 */
	private ServerCmdInfo updates(ClientVersionInfo client) {
		int build = 0;
		for (String pair : client.versionName.split("&")) {
			if (pair.startsWith("buildno=")) {
				build = Integer.parseInt(pair.substring(8));
			}
		}
		int latest = latestBuild;
		CloudInfo info = new CloudInfo();
		info.baseInfo = new BaseInfo();
		set(info, "timeCtrl", new TimeCtrl());
		info.cmdList = new ArrayList();
		if (build >= latest) {
			info.baseInfo.value = "default.no.update";
		} else {
			info.baseInfo.value = "update " + latest;
			info.tipsInfo = new TipsInfo();
			info.tipsInfo.displayCount = build < forcedBelowBuild ? 1 : 2;
			SoftUpdateInfo update = new SoftUpdateInfo();
			update.updateId = base + "files/update-" + latest + ".apk";
			update.productVersion = new ProductVersion(1, 0, latest);
			update.sizeLimit = (file("/files/update-" + latest + ".apk").length + 1023) / 1024;
			update.updateNote = "Version 1.0." + latest;
			com.support.wire.codec.WireValues payload = new com.support.wire.codec.WireValues();
			payload.setEncoding("UTF-8");
			payload.put("cloudcmd", update);
			CloudCmd cmd = new CloudCmd();
			cmd.cmdId = 200;
			cmd.payload = payload.encode();
			info.cmdList.add(cmd);
		}
		ServerCmdInfo response = new ServerCmdInfo();
		response.cloudInfos = new ArrayList();
		response.cloudInfos.add(info);
		return response;
	}

	/**
	 * The file at a path: update-N.apk is the app's packaged resources (its manifest) with an
	 * encrypted assets/config.properties naming version 1.0.N and build N; a recommended app's
	 * file is generated bytes of its size, and its icon a 48-pixel square of one colour. Null for
	 * any other path.
	 */
	byte[] file(String path) {
		if (path.startsWith("/files/update-") && path.endsWith(".apk")) {
			String build = path.substring(14, path.length() - 4);
			return updateApk("version=1.0." + build + "\nbuild=" + build + "\n");
		}
		for (String[] app : RECOMMENDED) {
			if (path.equals("/files/" + app[0] + ".apk")) {
				byte[] bytes = new byte[Integer.parseInt(app[3])];
				new Random(app[0].hashCode()).nextBytes(bytes);
				return bytes;
			}
			if (path.equals("/files/" + app[0] + ".png")) {
				return icon(0xff000000 | app[0].hashCode());
			}
		}
		return null;
	}

	private static byte[] icon(int colour) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48 * 48; i++) {
			image.setRGB(i % 48, i / 48, colour);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", bytes);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		return bytes.toByteArray();
	}

	private static byte[] updateApk(String properties) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			File resources = new File("target/resources.ap_");
			if (resources.exists()) {
				ZipInputStream in = new ZipInputStream(new FileInputStream(resources));
				byte[] buffer = new byte[8192];
				for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
					zip.putNextEntry(new ZipEntry(entry.getName()));
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						zip.write(buffer, 0, n);
					}
				}
				in.close();
			}
			zip.putNextEntry(new ZipEntry("assets/config.properties"));
			zip.write(AppUtils.encrypt(properties.getBytes("UTF-8")));
			zip.close();
			return bytes.toByteArray();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Sets a field the struct keeps private. */
	private static void set(Object target, String name, Object value) {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
