/*
 * Dialog button listener that does nothing; the activity passed to the constructor is neither used
 * nor kept.
 */
package com.talmevex.ui.setting;

import android.content.DialogInterface;

final class SettingsDialogNoOpListener implements DialogInterface.OnClickListener {

    SettingsDialogNoOpListener(SettingsActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
