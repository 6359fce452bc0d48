/*
 * Records each shown dialog in DialogManager's map under the builder's owner class, so
 * DialogManager.dismissDialogs can later dismiss the dialogs opened for that class.
 */
package com.talmevex.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.common.base.util.Logger;

import java.util.ArrayList;

// DialogInterface.OnShowListener provides a hook for calling code when a
// dialog is shown.
final class DialogShowListener implements DialogInterface.OnShowListener {

    private DialogBuilder builder;

    DialogShowListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onShow(DialogInterface dialog) {
    	Logger.info("DialogManager.Builder", "onshow");
    	
        ArrayList<Dialog> dialogList = (ArrayList<Dialog>) DialogManager
                .dialogsByClass.get(builder.ownerClass);
        if (dialogList == null) {
            dialogList = new ArrayList<Dialog>(2);
            // Adds builder.dialog, the dialog last built by create, rather than the dialog
            // argument; a missing list is created and stored first.
            dialogList.add(builder.dialog);
            DialogManager.dialogsByClass.put(builder.ownerClass, dialogList);
        } else {
            dialogList.add(builder.dialog);
        }
    }

}
