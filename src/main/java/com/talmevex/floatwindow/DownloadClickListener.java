/*
 * Acts as the positive-button handler of the optional update dialog and starts the update from the
 * helper's VersionInfo.
 */
package com.talmevex.floatwindow;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	
	private UpdateDialogHelper helper;
	
	DownloadClickListener(UpdateDialogHelper udh) {
		// Keeps the helper rather than its VersionInfo, so the value read at click time is used.
		helper = udh;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UpdateDialogHelper.launchUpdate(helper.updateInfo, true);
	}

}
