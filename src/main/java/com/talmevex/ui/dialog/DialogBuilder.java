package com.talmevex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talmevex.R;

/**
 * The class that handles the dialog creation and management.
 *
 */
public final class DialogBuilder {

    private final Context context;

    /**
     * Key under which shown dialogs are tracked in DialogManager.dialogsByClass.
     */
    final Class ownerClass;

    /**
     * Shared by every dialog this builder creates. Dialogs read it in their constructors, so
     * setters must be called before create.
     */
    private final DialogParams params;

    /**
     * Holds the dialog from the latest create call; the show listener registers this field, not
     * the dialog that fired the event.
     */
    Dialog dialog;

    private final DialogInterface.OnShowListener showListener = new DialogShowListener(this);

    private final DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);
    
    public DialogBuilder(Context context, Class clazz) {
        this.context = context;
        this.ownerClass = clazz;
        params = new DialogParams(context);
    }

    /**
     * @param dialogType The dialog typed to be returned.
     *
     * @return A dialog base on the given type.
     */
    public final Dialog create(final int dialogType) {
        // Types: 0 two-button text, 1 location, 2 edit text, 3 button dialog, 4 loading, 5
        // one-button text; anything else gives an empty plain Dialog. Cases 3 and 4 keep whatever
        // singleButton an earlier create left in the shared params.
        switch (dialogType) {

        case 0:
            // Text dialog with two buttons.
            createTextDialog(false);
            break;
        case 1:
            params.singleButton = true;
            dialog = new LocationDialog(context, params);
            break;
        case 2:
            params.singleButton = false;
            dialog = new EditTextDialog(context, params);
            break;
        case 3:
            dialog = new ButtonDialog(context, params);
            break;
        case 4:
            dialog = new LoadingDialog(context, params);
            break;
        case 5:
            // Text dialog with a single button.
            createTextDialog(true);
            break;
        default:
            dialog = new Dialog(context);
            break;
        }

        // Listeners are attached after construction for every type. A dialog joins DialogManager's
        // list only when shown and leaves it when dismissed.
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(showListener);
        return dialog;
    }

    private void createTextDialog(boolean singleButton) {
        params.singleButton = singleButton;
        dialog = new TextDialog(context, params);
        // TextDialog does not apply cancelable itself, so it is set here.
        dialog.setCancelable(params.cancelable);
    }

    /**
     * @param titleId String resource id for the title.
     *
     * @return The Builder for method called.
     */
    public final DialogBuilder setTitleRes(int titleId) {
        params.title = context.getString(titleId);
        return this;
    }

     /**
     * @param message Message.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    /**
     * @param messageId String resource id for the message.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setMessageRes(int messageId) {
        params.message = context.getString(messageId);
        return this;
    }

    /**
     * Sets the category edit hint; the given id is not used.
     *
     * @param messageId Ignored.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setHint(int messageId) {
        params.hint = context.getString(R.string.category_edit_dialog_hint);
        return this;
    }

    /**
     * Makes the dialog not cancelable; the given value is not used.
     *
     * @param cancelable Ignored.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = false;
        return this;
    }

    /**
     * @param titleId The string resource id for the  title.
     * @param listener The on click listener for the positive button.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setPositiveButton(int titleId,
            DialogInterface.OnClickListener listener) {
        params.positiveListener = listener;
        params.positiveText = context.getString(titleId);
        return this;
    }

    /**
     * @param titleId The string resource id for the  title.
     * @param listener The on click listener for the negative button.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setNegativeButton(int titleId,
            DialogInterface.OnClickListener listener) {
        params.negativeListener = listener;
        params.negativeText = context.getString(titleId);
        return this;
    }

    /**
     * @param listener The on click listener for the message text view.
     *
     * @return The DialogBuilder for method called.
     */
    public final DialogBuilder setMessageClickListener(View.OnClickListener listener) {
        params.messageClickListener = listener;
        return this;
    }

}
