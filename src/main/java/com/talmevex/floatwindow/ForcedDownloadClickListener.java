/*
 * Acts as the download button of the forced update dialog, whose other button is
 * ExitClickListener; a click starts the update from the helper's VersionInfo.
 */
package com.talmevex.floatwindow;

import android.content.DialogInterface;

final class ForcedDownloadClickListener implements DialogInterface.OnClickListener {

	private UpdateDialogHelper helper;

	ForcedDownloadClickListener(UpdateDialogHelper updateDialogHandler)
    {
		helper = updateDialogHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
		// The VersionInfo is read from the helper when the button is pressed, not when the dialog
		// is built.
		UpdateDialogHelper.launchUpdate(helper.updateInfo, true);
    }

}
