package com.talmevex.floatwindow;

import android.content.DialogInterface;

/**
 * Negative button of the dialog built by showForcedDialog.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	
	private UpdateDialogHelper helper;

    ExitClickListener(UpdateDialogHelper updateDialogHandler)
    {
		helper = updateDialogHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
		// without the forced update the screen that asked for it is left
		helper.activity.finish();
    }

}
