/*
 * Ends the guidance when its view is clicked, reaching it through the handler's guidance field.
 */
package com.talmevex.ui.guidance;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{

     private GuidanceHandler handler;
	
	 FinishClickListener(GuidanceHandler guidanceHandler)
	 {
		handler = guidanceHandler;
	 }

	@Override
	public final void onClick(View v)
	{
		handler.guidance.finish();
	}
	
}
