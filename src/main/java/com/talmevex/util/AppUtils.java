package com.talmevex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talmevex.threadpool.SdCardUtils;
import com.tencent.common.base.util.Logger;
import com.tencent.feedback.codec.AesCrypto;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's shared helpers: wire cipher, device and version values, bitmaps, time and storage.
 */
public final class AppUtils {
	/** Key of the wire and data-file cipher (AES, see AesCrypto). */
	static final String KEY = "talmevex.wire.01";

	private AppUtils() {
	}

	// ---- cipher -------------------------------------------------------------------------------

	private static AesCrypto crypto() {
		AesCrypto crypto = new AesCrypto();
		crypto.setKey(KEY);
		return crypto;
	}

	/** Encrypts a wire body or a data file; null on failure. */
	public static byte[] encrypt(byte[] plain) {
		try {
			return crypto().encrypt(plain);
		} catch (Exception ex) {
			return null;
		}
	}

	/** Decrypts what encrypt(byte[]) made; null on failure. */
	public static byte[] decrypt(byte[] cipher) {
		try {
			return crypto().decrypt(cipher);
		} catch (Exception ex) {
			return null;
		}
	}

	/** Four bytes, big-endian: the length written before each encrypted log record. */
	public static byte[] lengthBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** A dump of a message's fields, for its toString. */
	public static String fieldsToString(com.google.tagmanager.a.a.b_2 message) {
		StringBuilder builder = new StringBuilder(message.getClass().getSimpleName()).append('{');
		for (Field field : message.getClass().getFields()) {
			try {
				builder.append(field.getName()).append('=').append(field.get(message)).append(';');
			} catch (IllegalAccessException ex) {
				// public fields only
			}
		}
		return builder.append('}').toString();
	}

	// ---- protocol: reply unpack, endpoints, request factories ------------------------------

	/** Unpacks a reply: decrypts it, decodes the packet and gives its "rsp" value; null on any failure. */
	public static Object unpackReply(byte[] reply, Object template) {
		try {
			com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
			packet.setEncoding("UTF-8");
			packet.decode(decrypt(reply));
			return packet.get("rsp", template);
		} catch (Throwable ex) {
			return null;
		}
	}

	/** An endpoint: the server_url setting and the endpoint's path. */
	private static String url(String path) {
		return com.talmevex.util.AppContextHolder.appContext.getString(com.talmevex.R.string.server_url) + path;
	}

	/** Endpoint of the supericon and weather calls. */
	public static String supericonUrl() {
		return url("supericon");
	}

	/** Endpoint of the guid call. */
	public static String guidUrl() {
		return url("guid");
	}

	/** Endpoint of the usage and feedback reports. */
	public static String reportUrl() {
		return url("report");
	}

	/** Endpoint of the update session. */
	public static String updateSessionUrl() {
		return url("info");
	}

	/** Endpoint of the info calls: channel report and update check. */
	public static String infoUrl() {
		return url("info");
	}

	public static com.talmevex.protocol.request.ProtocolGuid newProtocolGuid() {
		return new com.talmevex.protocol.request.ProtocolGuid();
	}

	public static com.talmevex.protocol.request.ProtocolConfig newProtocolConfig() {
		return new com.talmevex.protocol.request.ProtocolConfig();
	}

	public static com.talmevex.protocol.request.ProtocolSoftwareOperate newProtocolSoftwareOperate() {
		return new com.talmevex.protocol.request.ProtocolSoftwareOperate();
	}

	public static com.talmevex.protocol.request.SoftUsageReporter newSoftUsageReporter() {
		return new com.talmevex.protocol.request.SoftUsageReporter();
	}

	/** The guid request of this build. */
	public static guid.GuidRequest guidRequest(Context context) {
		guid.GuidRequest request = new guid.GuidRequest();
		request.productId = 45;
		request.versionName = versionName(context);
		request.channelId = new com.talmevex.update.wup.ChannelSource().getChannelId();
		return request;
	}

	/** This device, for the guid request. */
	public static fingerprint.DeviceFingerprint deviceFingerprint(Context context) {
		fingerprint.DeviceFingerprint fingerprint = new fingerprint.DeviceFingerprint();
		fingerprint.imei = imei(context);
		fingerprint.imsi = imsi(context);
		fingerprint.manufacturer = manufacturer();
		fingerprint.model = model();
		fingerprint.sdkVersion = sdkLevel();
		return fingerprint;
	}

	/** Build number of this build. */
	public static String buildNumber() {
		return new com.talmevex.update.wup.ChannelSource().getBuildNumber();
	}

	/** Loads a native library by name; nothing when no name is given or the library is absent. */
	public static void loadLibrary(String library, Context context) {
		if (library == null) {
			return;
		}
		try {
			System.loadLibrary(library);
		} catch (UnsatisfiedLinkError ex) {
			Logger.error("AppUtils", "no native library " + library);
		}
	}

	// ---- device -------------------------------------------------------------------------------

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** IMEI, or "" where the platform refuses it. */
	public static String imei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException ex) {
			return "";
		}
	}

	/** IMSI, or "" where the platform refuses it. */
	public static String imsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException ex) {
			return "";
		}
	}

	/** Manufacturer. */
	public static String manufacturer() {
		return Build.MANUFACTURER;
	}

	/** OS release. */
	public static String osRelease() {
		return Build.VERSION.RELEASE;
	}

	/** Manufacturer and model, for feedback. */
	public static String deviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** Device model (the "ua"). */
	public static String model() {
		return Build.MODEL;
	}

	/** SDK level as a string. */
	public static String sdkLevelString() {
		return String.valueOf(sdkLevel());
	}

	/** SDK level. */
	public static int sdkLevel() {
		return Build.VERSION.SDK_INT;
	}

	/** Brand, the fallback of manufacturer(). */
	public static String brand() {
		return Build.BRAND;
	}

	public static Locale locale() {
		return Locale.getDefault();
	}

	/** True where the rating row is hidden: builds for the Chinese locale, which has no Play store. */
	public static boolean isSimplifiedChinese() {
		return Locale.SIMPLIFIED_CHINESE.equals(locale());
	}

	/** True in mainland China. */
	public static boolean isMainlandChina() {
		return "CN".equalsIgnoreCase(locale().getCountry());
	}

	/** True on a Xiaomi (MIUI) device. */
	public static boolean isXiaomi() {
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** True: updates download in the app with a progress notification; false: in the browser. */
	public static boolean downloadsInApp() {
		return SdCardUtils.getSdCardPath() != null;
	}

	private static String systemProperty(String name) {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			return (String) properties.getMethod("get", String.class).invoke(null, name);
		} catch (Exception ex) {
			return "";
		}
	}

	/** ROM code: 2 normal, 3 MIUI V5, 4 MIUI V6 and later. */
	public static int romCode(Context context) {
		String miui = systemProperty("ro.miui.ui.version.name");
		if ("V5".equals(miui)) {
			return 3;
		}
		if (miui != null && miui.startsWith("V") && miui.length() > 1) {
			return 4;
		}
		return 2;
	}

	/** Total memory of the runtime, in bytes. */
	public static long totalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	/** Free memory of the runtime, in bytes. */
	public static long freeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	// ---- version ------------------------------------------------------------------------------

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception ex) {
			return null;
		}
	}

	public static int versionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String versionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	// ---- cloud config and first run ---------------------------------------------------------

	/** Applies an initial-config item: an OptionState sets the float window's and the weather flag's defaults. */
	public static void applyInitialConfig(Context context, com.talmevex.protocol.data.ResultItem item) {
		if (item != null && item.payload instanceof com.talmevex.protocol.data.OptionState) {
			com.talmevex.protocol.data.OptionState options = (com.talmevex.protocol.data.OptionState) item.payload;
			com.talmevex.cloudconfig.PrefsStore.getInstance().putBoolean("F_O_S", options.autoStart);
			com.talmevex.cloudconfig.PrefsStore.getInstance().putBoolean("S_W_O_S", options.notify);
		}
	}

	/** How repeated usage records of one feature merge before an upload: each keeps its own text. */
	public static com.talmevex.softwareuse.UploadType usageUploadType() {
		return com.talmevex.softwareuse.UploadType.TYPE_ADDITION;
	}

	/** Called before an upload; records and uploads share one queue, so nothing is pending. */
	public static void flushPendingUsage() {
	}

	/**
	 * Applies the server's operate list: each app the user has not placed yet goes into the category
	 * the server names (in English outside the Chinese locale), created when missing.
	 */
	public static void applyOperateList(java.util.List operateList) {
		if (operateList == null) {
			return;
		}
		com.talmevex.db.CategoryDBHelper db = com.talmevex.db.CategoryDBHelper.getInstance();
		java.util.Set<String> placed = new java.util.HashSet<String>();
		for (com.talmevex.db.CategoryApp app : db.getAllAppInfo()) {
			placed.add(app.packageName);
		}
		java.util.Map<String, java.util.ArrayList<String>> categories = new java.util.LinkedHashMap<String, java.util.ArrayList<String>>();
		for (Object o : operateList) {
			cloud.SoftwareOperate operate = (cloud.SoftwareOperate) o;
			if (android.text.TextUtils.isEmpty(operate.category) || !placed.add(operate.packageName)) {
				continue;
			}
			String category = com.talmevex.labels.CategoryLabels.isNonChineseLocale()
					? com.talmevex.labels.CategoryLabels.translateCategory(operate.category) : null;
			category = category == null ? operate.category : category;
			if (!categories.containsKey(category)) {
				categories.put(category, new java.util.ArrayList<String>());
			}
			categories.get(category).add(operate.packageName);
		}
		for (java.util.Map.Entry<String, java.util.ArrayList<String>> entry : categories.entrySet()) {
			db.addCategory(entry.getKey());
			db.addApps(entry.getKey(), entry.getValue());
		}
	}

	/** The update check's protocol object, for the app context. */
	public static com.talmevex.update.wup.CloudCmdProtocol newCloudCmdProtocol(Context context) {
		return new com.talmevex.update.wup.CloudCmdProtocol(context);
	}

	/** The channel report's protocol object. */
	public static com.talmevex.protocol.request.ProtocolOperatingChannel newProtocolOperatingChannel() {
		return new com.talmevex.protocol.request.ProtocolOperatingChannel();
	}

	/** First run: records this device's maker, model, OS release and SDK level. */
	public static void reportDeviceUsage() {
		com.talmevex.usage.UsageReporter.reportUsage(370079, "device;" + deviceName() + ";" + osRelease() + ";" + sdkLevel());
	}

	/** First run: stores the locale the category labels follow. */
	public static void storeLocale(Context context) {
		com.talmevex.cloudconfig.PrefsStore.getInstance().putString("L", locale().toString());
	}

	// ---- bitmaps ------------------------------------------------------------------------------

	/** Launcher icon size in pixels. */
	public static int launcherIconSize(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return toBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
	}

	public static Bitmap toBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** A drawable from the assets, or null. */
	public static Drawable assetDrawable(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				return Drawable.createFromStream(in, assetPath);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			return null;
		}
	}

	/** Keeps the system keyboard hidden for a field that has its own pad. */
	public static void hideSoftInput(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// ---- crash reports (no crash reporter here: they go to the log) -------------------------

	public static void setCrashReportDebug(boolean debug, boolean logcat) {
	}

	public static void initCrashReport(Context context, String appId, String channel, boolean enabled, Object strategy) {
	}

	public static void initNativeCrashReport(Context context, String tombDir, boolean enabled) {
	}

	public static boolean reportCrash(Thread thread, Throwable tr, String extra, byte[] data) {
		Logger.error("CrashReport", thread == null ? "" : thread.getName(), tr);
		return true;
	}

	// ---- time ---------------------------------------------------------------------------------

	private static Calendar day(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** True when both times fall on the same local day. */
	public static boolean isSameDay(long first, long second) {
		return daysBetween(first, second) == 0;
	}

	/** Local calendar days from saved to now. */
	public static int daysBetween(long now, long saved) {
		return (int) Math.round((day(now).getTimeInMillis() - day(saved).getTimeInMillis()) / 86400000.0);
	}

	/** Retry delay in seconds for the given attempt. */
	public static int retryDelaySeconds(int attempt) {
		return attempt * 2;
	}

	// ---- files and storage --------------------------------------------------------------------

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** Path of a cached update apk. */
	public static String apkCachePath(String packageName, int size) {
		String root = SdCardUtils.getSdCardPath();
		if (root == null) {
			root = com.talmevex.util.AppContextHolder.appContext.getFilesDir().getAbsolutePath();
		}
		return root + "/talmevex/apks/" + packageName + "." + size + ".apk";
	}

	private static void fill(StorageFigures holder, File dir) {
		StatFs stat = new StatFs(dir.getPath());
		holder.available = stat.getAvailableBytes();
		holder.total = stat.getTotalBytes();
	}

	/** Internal storage figures. */
	public static void internalStorage(StorageFigures holder) {
		fill(holder, Environment.getDataDirectory());
	}

	/** External storage figures. */
	public static void externalStorage(StorageFigures holder) {
		fill(holder, Environment.getExternalStorageDirectory());
	}
}
