package com.talmevex.ui.guidance;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	private GuideAnimation animation;

	CancelClickListener(GuideAnimation animation) {
		this.animation = animation;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Forwards this click to its own animation callback; dialog and which are ignored.
		GuideAnimation.exitProcess(animation);
	}

}
