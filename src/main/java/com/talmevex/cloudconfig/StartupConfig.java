/*
 * Sets up logging when the class loads. Through init, it records first-run facts and parses the
 * app's version name into three static numbers. init must call VersionChecker.checkVersion before
 * isFirstRun, because that call is what sets the first-run flag.
 */
package com.talmevex.cloudconfig;

import android.content.Context;
import android.os.Environment;
import com.talmevex.util.AppUtils;
import android.text.format.DateFormat;

import com.talmevex.usage.UsageReporter;
import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public final class StartupConfig{

    public static int versionPatch = 0;

    public static int versionMinor = 0;

    public static int versionMajor = 0;

    static {
    	Logger.disableLogcat(false);
    	Logger.disableFileLog(false);
    	Logger.enableEncryption(true);
        // The log file name includes the class-load time in yyyyMMddkkmmss form, where kk counts
        // hours 1 to 24.
        Logger.setLogFilePath(Environment.getExternalStorageDirectory()
                + File.separator
                + "exampleapp"
                + File.separator
                + "log"
                + DateFormat.format("yyyyMMddkkmmss",
                        new Date()) + ".log");
    }
	
    /**
     * Performs startup configuration: first-run statistics and parsing of
     * the app version.
     */
    public static void init(Context context) {
	 	VersionChecker.checkVersion();
		if (VersionChecker.isFirstRun()) {
			
			// 第一次启动的时候，统计当前机器的相关信息
			AppUtils.reportDeviceUsage();
			Locale locale = AppUtils.locale();
			
			if (locale != null) {
				// Locale.equals compares language and country, so en_US does not match
				// Locale.ENGLISH and is reported under the last code; a null locale reports
				// nothing.
				if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
					// 中文
					UsageReporter.reportUsage(370057);
				} else if (locale.equals(Locale.ENGLISH)) {
					UsageReporter.reportUsage(370080);
				} else {
					UsageReporter.reportUsage(370066);
				}
			}
			
			PrefsStore.getInstance().putLong("F_U_T",
					System.currentTimeMillis());

			AppUtils.storeLocale(context);

		}
		
		String pkName = AppContextHolder.appContext.getPackageName();
		String versionName;
        try {
            versionName = AppContextHolder.appContext.getPackageManager()
                    .getPackageInfo(pkName, 0).versionName;
            // Takes single digits at fixed places: "1.2.3" gives 1, 2, 3, while "1.2" leaves
            // versionPatch at 0. A name shorter than three characters throws inside the try,
            // keeping any values set before the throw.
            versionMajor = Integer.valueOf(versionName.charAt(0) - '0');
            versionMinor = Integer.valueOf(versionName.charAt(2) - '0');
            if (versionName.length() == 5) {
                versionPatch = Integer.valueOf(versionName.charAt(4) - '0');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
