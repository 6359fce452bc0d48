/*
 * Dialog button handler that ignores which button was pressed and calls
 * GuideAnimation.openAppDetailsSettings with the stored animation.
 */
package com.talmevex.ui.guidance;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	private GuideAnimation animation;

	ConfirmClickListener(GuideAnimation animation) {
		this.animation = animation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GuideAnimation.openAppDetailsSettings(animation);
	}

}
