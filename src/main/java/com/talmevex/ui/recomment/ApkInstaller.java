/*
 * Opens the system package installer for an APK file by firing a view intent with the APK MIME
 * type.
 */
package com.talmevex.ui.recomment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装apk的控制类
 */
public final class ApkInstaller {

	/**
	 * 安装APK
	 * 
	 * @param apkPath APK路径
	 * @param context 程序上下文
	 * @return true:已启动安装界面,false:启动安装界面失败
	 */
	public static boolean install(String apkPath, Context context) {
		boolean success = false;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent start from a non-activity context, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		try {
			context.startActivity(intent);
			// True only means the installer screen launched without an exception, not that the
			// installation finished.
			success = true;
		} catch (Exception e) {
			com.tencent.common.base.util.Logger.error("SoftwareInstall", "installApp():" + e.toString());
		}

		return success;
	}

}
