/*
 * Removes a dismissed dialog from DialogManager's list for the builder's owner class, undoing
 * DialogShowListener's add; with no list, it only logs.
 */
package com.talmevex.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.common.base.util.Logger;

import java.util.ArrayList;

// DialogInterface.OnDismissListener provides a hook for calling code
// when a dialog is dismissed.
final class DialogDismissListener implements DialogInterface.OnDismissListener {

    private DialogBuilder builder;

    DialogDismissListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onDismiss(DialogInterface dialog) {
    	Logger.info("DialogManager.Builder", "onDismiss");

        ArrayList<Dialog> dialogList = (ArrayList<Dialog>) DialogManager.dialogsByClass
                .get(builder.ownerClass);

        if (dialogList == null) {
        	Logger.info("DialogManager.Builder", "onDismiss list null");
            return;
        }

        // An emptied list stays mapped. DialogManager.dismissDialogs clears this listener before
        // dismissing, so nothing is removed here while that method iterates.
        dialogList.remove(dialog);
        Logger.info("DialogManager.Builder", "onDismiss remove");
    }

}
