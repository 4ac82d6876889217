/*
 * Saves the update method at the tapped dialog position through the controller, refreshes the
 * row's summary to match, then dismisses the dialog.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.content.DialogInterface;

class UpdateMethodChoiceListener implements DialogInterface.OnClickListener
{
	final UpdateMethodPreference owner;

	UpdateMethodChoiceListener( UpdateMethodPreference owner )
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.controller.setUpdateMethod(which);

		owner.updateSummary();

		dialog.dismiss();
	}
}
