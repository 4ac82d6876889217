/*
 * Wraps the refresh row found under the key "refreshButton": it gives the row a click listener
 * that starts an update check, the update title and a refresh icon. setEnabled lets callers grey
 * the row out.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.graphics.drawable.Drawable;
import android.preference.Preference;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;

public class RefreshPreference
{
	private final Preference refreshPreference;

	public RefreshPreference(MainFragmentHelper helper )
	{
		DatabaseUpdateManager updateManager = DatabaseUpdateManager.getInstance(helper.getActivity());

		// If the key is absent from the preference screen this is null, and the next line throws.
		refreshPreference = helper.findPreference( "refreshButton" );

		refreshPreference.setOnPreferenceClickListener( new RefreshClickListener( this, updateManager ) );

		Drawable updateIcon = helper.getResources().getDrawable( R.drawable.ic_refresh_black );
		refreshPreference.setTitle( helper.getResources().getString( R.string.database_update_title) );
		refreshPreference.setIcon( updateIcon );
	}

	public void setEnabled( boolean isEnabled )
	{
		refreshPreference.setEnabled(isEnabled);
	}
}
