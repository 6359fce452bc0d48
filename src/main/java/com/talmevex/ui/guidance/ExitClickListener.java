/*
 * Dialog button handler that ignores the dialog and button index and calls
 * GuideAnimation.exitProcess with the stored animation.
 */
package com.talmevex.ui.guidance;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	private GuideAnimation animation;

	ExitClickListener(GuideAnimation animation) {
		this.animation = animation;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GuideAnimation.exitProcess(animation);
	}

}
