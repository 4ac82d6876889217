/*
 * Starts an update check on the database update manager when the refresh row is tapped, and
 * returns true so the click counts as handled.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.preference.Preference;

import com.github.quavira.volan.services.update.DatabaseUpdateManager;

class RefreshClickListener implements Preference.OnPreferenceClickListener
{
	final RefreshPreference owner;
	final DatabaseUpdateManager updateManager;

	RefreshClickListener( RefreshPreference owner, DatabaseUpdateManager updateManager )
	{
		this.owner = owner;
		this.updateManager = updateManager;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		updateManager.startCheck();
		return true;
	}
}
