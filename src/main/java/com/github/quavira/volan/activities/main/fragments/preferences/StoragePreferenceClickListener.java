/*
 * Opens its StoragePreference's storage dialog when the row is tapped, and returns true to mark
 * the click handled.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.preference.Preference;

class StoragePreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final StoragePreference owner;

	StoragePreferenceClickListener( StoragePreference owner )
	{
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		owner.showStorageDialog();
		return true;
	}
}
