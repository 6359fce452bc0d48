package com.talmevex.floatwindow;

import android.content.DialogInterface;

/**
 * Negative button of the dialog built by showForcedDialog.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	
    ExitClickListener(UpdateDialogHelper updateDialogHandler)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

}
