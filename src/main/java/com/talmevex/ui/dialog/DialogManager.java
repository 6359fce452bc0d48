package com.talmevex.ui.dialog;

import android.app.Dialog;

import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DialogManager contains the static HashMap dialogsByClass, which is organized
 * into lists of Dialog instances by their parent class.
 *
 */
public final class DialogManager {

    /**
     * dialogsByClass stores all the dialogs from different parent classes.
     * The key to get a dialog list is the parent class.
     */
    static HashMap dialogsByClass = new HashMap();

    /**
     * Dismiss all the dialogs created by the given parent class.
     *
     * @param parentClass The class from where the dialogs were created.
     */
    public static void dismissDialogs(Class parentClass) {
        Logger.info("DialogManager", "dismissDialog:" + parentClass);

        ArrayList<Dialog> dialogs = (ArrayList<Dialog>) dialogsByClass
                .get(parentClass);

        if (dialogs == null) {
            Logger.info("DialogManager", "list null");
            return;
        }

        Logger.info("DialogManager", "list size = " + dialogs.size());

        // Dialogs that are not showing are dropped too; null entries stay, but the whole list
        // leaves the map below.
        for (Iterator<Dialog> it = dialogs.iterator(); it
                .hasNext();) {
            Dialog dialog = it.next();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    // Clearing the dismiss listener first keeps the builder's listener out of this
                    // list; the entry is removed here through the iterator instead.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
                it.remove();
            }
        }

        dialogsByClass.remove(parentClass);
    }

}
