/*
 * Acts as the negative-button handler of the optional update dialog; both its constructor and
 * onClick ignore their arguments.
 */
package com.talmevex.floatwindow;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
    CancelClickListener(UpdateDialogHelper updateDialogHandler)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

}
