/*
 * Handles a tap on one entry of a city's database action dialog. It compares the tapped label with
 * the localized action strings and asks the update manager to download, remove or update the
 * database for the city whose key the preference holds. The labels come from the same resources
 * that CityPreferenceClickListener uses to build the list, so both sides must stay in step.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.content.DialogInterface;
import android.preference.Preference;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.model.City;

class ActionClickListener implements DialogInterface.OnClickListener
{
	final CityPreferenceClickListener parent;
	final String[] actions;
	final Preference preference;

	ActionClickListener( CityPreferenceClickListener parent, String[] actions, Preference preference )
	{
		this.parent = parent;
		this.actions = actions;
		this.preference = preference;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// which is a position in the array handed to setItems, so it must index that same array.
		String action = actions[which];

		if( action.equals( parent.context.getString(R.string.database_action_download ) ) )
		{
			MainFragmentHelper.setLoading(parent.context, R.string.database_download_title );
			parent.updateManager.downloadDatabase( preference.getKey() );
		}
		else if( action.equals( parent.context.getString( R.string.database_action_remove ) ) )
		{
			parent.updateManager.finishUpdate( preference.getKey() );

			parent.preference.refreshSummary();

			parent.service.onCityRemoved( City.fromKey( preference.getKey() ) );
		}
		else if( action.equals( parent.context.getString( R.string.database_action_update ) ) )
		{
			MainFragmentHelper.setLoading(parent.context, R.string.database_update_title );
			parent.updateManager.startUpdate( preference.getKey() );
		}
	}
}
