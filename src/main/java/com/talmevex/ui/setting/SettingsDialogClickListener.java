/*
 * Dialog button listener that calls SettingsActivity.openAppDetails for its activity, whichever
 * button or dialog triggered it.
 */
package com.talmevex.ui.setting;

import android.content.DialogInterface;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

	private SettingsActivity activity = null;

	SettingsDialogClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingsActivity.openAppDetails(this.activity);
	}

}
