/*
 * Applies the storage chosen by position in the single-choice dialog through
 * StoragePreference.applyStorage, then closes the dialog.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.content.DialogInterface;

class StorageChoiceListener implements DialogInterface.OnClickListener
{
	final StoragePreference owner;

	StorageChoiceListener( StoragePreference owner )
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.applyStorage( which );
		dialog.dismiss();
	}
}
