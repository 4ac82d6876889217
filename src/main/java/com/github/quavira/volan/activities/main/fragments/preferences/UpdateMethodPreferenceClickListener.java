/*
 * Opens its owner's update method dialog on a tap, passing the owner's activity, and returns true
 * so the click counts as handled.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.preference.Preference;

class UpdateMethodPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final UpdateMethodPreference owner;

	UpdateMethodPreferenceClickListener( UpdateMethodPreference owner )
	{
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		owner.showUpdateMethodDialog( owner.activity );
		return true;
	}
}
