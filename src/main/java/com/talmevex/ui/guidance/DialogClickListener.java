package com.talmevex.ui.guidance;

import android.content.DialogInterface;

/**
 * The Class DialogClickListener.
 */
final class DialogClickListener implements android.content.DialogInterface.OnClickListener
{
	/**
	 * Instantiates a new dialog click listener.
	 *
	 * @param homescreenGuidance the homescreen guidance
	 */
	DialogClickListener(HomescreenGuidance homescreenGuidance)
	{
		guidance = homescreenGuidance;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button confirms; negative, neutral and any other value fall through
		// with no action.
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			guidance.setupGuidance();
			break;
		default:
		}
	}

	private HomescreenGuidance guidance;
}
