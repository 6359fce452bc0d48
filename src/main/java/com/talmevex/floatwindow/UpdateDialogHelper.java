/*
 * Shows an optional or forced update dialog over an activity and starts an update from a
 * VersionInfo. The public show methods store the activity and VersionInfo in this helper's fields
 * and post a message to a FloatMessageHandler created around this helper. The static show methods
 * build the dialog from those same fields. The button listeners read the fields again at click
 * time and call launchUpdate, which either opens the url with a VIEW intent or, when
 * AppUtils.downloadsInApp() is true, passes the work to UpdateNotifier.
 */
package com.talmevex.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import com.talmevex.util.AppUtils;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.dialog.DialogBuilder;
import com.talmevex.util.AppContextHolder;

public final class UpdateDialogHelper {

	
	private final Handler handler = new FloatMessageHandler(this);
	 /**
	  * Package-private so the button listeners can reach it; ExitClickListener finishes this
	  * activity.
	  */
	 Activity activity;
	 VersionInfo updateInfo;
	
	static void showOptionalDialog(UpdateDialogHelper helper) {
		// With no VersionInfo nothing happens, not even the timestamp write.
		if (helper.updateInfo != null) {
			// remember when the update dialog was last shown
			PrefsStore.getInstance().putLong("L_N_S_T", System.currentTimeMillis());
			DialogBuilder dialogBuilder = new DialogBuilder(helper.activity, helper.activity.getClass());
			dialogBuilder.setTitleRes(R.string.str_update_new_feature).setMessage(helper.updateInfo.description)
					.setPositiveButton(R.string.str_update_download, new DownloadClickListener(helper))
					.setNegativeButton(R.string.str_update_cancel, new CancelClickListener(helper));
			Dialog dialog = dialogBuilder.create(3);
			// The dialog is only shown while the activity is not finishing, so no window is
			// attached to an activity that is going away.
			if (dialog != null && !helper.activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	static void showForcedDialog(UpdateDialogHelper helper) {
		if (helper.updateInfo != null) {
			DialogBuilder dialogBuilder = new DialogBuilder(helper.activity, helper.activity.getClass());
			dialogBuilder.setTitleRes(R.string.str_update_new_feature).setMessage(helper.updateInfo.description)
					.setPositiveButton(R.string.str_update_download, new ForcedDownloadClickListener(helper))
					.setNegativeButton(R.string.str_update_exit, new ExitClickListener(helper));
			Dialog dialog = dialogBuilder.create(3);
			if (dialog != null && !helper.activity.isFinishing()) {
				// The dialog is not cancelable, so the back key cannot dismiss it; the user must
				// pick download or exit.
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	public final void showForcedUpdate(Activity activity, VersionInfo sui) {
		// Both fields are stored before the message is sent, since the static show methods read
		// them from the helper.
		this.activity = activity;
		updateInfo = sui;
		handler.sendEmptyMessage(2);
	}

	public final void showOptionalUpdate(Activity activity, VersionInfo sui) {
		this.activity = activity;
		updateInfo = sui;
		handler.sendEmptyMessage(1);
	}
	
	public static void launchUpdate(VersionInfo sui, boolean flag) {
		String versionIntString = (new StringBuilder()).append(sui.productVer.majorVersion).append(sui.productVer.minorVersion)
				.append(sui.productVer.buildVersion).toString();
		// Integer.parseInt throws NumberFormatException when the joined digits exceed the int
		// range, and that ends launchUpdate before either branch runs.
		int j = Integer.parseInt(versionIntString);

		boolean myFlag = AppUtils.downloadsInApp();
		if (!myFlag) {
			// With a null or empty url this branch does nothing.
			if (sui.url != null && sui.url.length() != 0) {
				Uri uri = Uri.parse(sui.url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
				// application context, not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContextHolder.appContext.startActivity(intent);
			}
		} else if (!UpdateNotifier.busy) {
			UpdateNotifier updatenotification = new UpdateNotifier();
			updatenotification.showNotification(sui, true, myFlag);
		}
	}
	
}
