/*
 * Closes the help activity it was built with when the clicked view is pressed.
 */
package com.talmevex.ui.help;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

	private HelpActivity activity;
	
	BackClickListener(HelpActivity helpActivity)
	{
		activity = helpActivity;
	}
}
