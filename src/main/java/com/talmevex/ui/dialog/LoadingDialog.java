/*
 * Shows two animated images, one running loading_animation and one running
 * loading_animation_reverse. Both animations start as soon as the dialog is built.
 */
package com.talmevex.ui.dialog;

import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talmevex.R;

/**
 * LoadingDialog shows the loading animation.
 * There are no listeners or buttons on this dialog.
 * Its message is not displayed.
 *
 */
public final class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;

        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_loading);

        ImageView animationView = (ImageView) window.findViewById(R.id.dialog_loading_image);
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.loading_animation);
        animationView.startAnimation(animation);
        // The same local variables are reused for the second image and its reverse animation.
        animationView = (ImageView) window.findViewById(R.id.dialog_loading_image1);
        animation = AnimationUtils.loadAnimation(this.context, R.anim.loading_animation_reverse);
        animationView.startAnimation(animation);

        // params.cancelable is true unless DialogBuilder.setCancelable was called, and that method
        // always sets it false whatever its argument.
        setCancelable(this.params.cancelable);
    }

}
