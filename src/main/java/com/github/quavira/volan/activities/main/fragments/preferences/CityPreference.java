/*
 * Builds one preference row per city, showing its database summary and an icon for not downloaded,
 * downloaded, or update available. Whether a city is downloaded is mirrored into default shared
 * preferences under the city's key and refreshed from DatabaseFiles on construction and in
 * refresh. isDownloaded reads that stored flag, so updateCheckedState must run before updateIcon.
 * Clicks go to a CityPreferenceClickListener that shares this row's update manager and city
 * service.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.quavira.volan.R;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.services.CityService;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.settings.AppPreferences;
import com.github.quavira.volan.storage.DatabaseFiles;

public class CityPreference extends Preference
{
	private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(CityPreference.class);

	private final SharedPreferences preferences;
	private final DatabaseUpdateManager updateManager;
	private final CityService service;

	public CityPreference(Context context, final City city)
	{
		super(context);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		updateManager = DatabaseUpdateManager.getInstance(context);
		service = new CityService(context);

		String key = city.getKey();
		String currentVersion = updateManager.getDatabaseSummary(key);

		logger.debug(currentVersion);

		setTitle(city.getTitle());
		setKey(key);
		setSummary(currentVersion);

		updateCheckedState(key);
		updateIcon(key);

		setOnPreferenceClickListener(new CityPreferenceClickListener(this, service, updateManager ));
	}

	@SuppressLint( "MissingSuperCall" )
	@Override
	protected View onCreateView( ViewGroup parent )
	{
		// Returns a fresh custom layout, inflated without attaching it, instead of the base
		// preference view.
		return LayoutInflater.from( getContext() ).inflate( R.layout.custom_checkbox_preference, parent, false );
	}

	private void updateIcon( String key )
	{
		if( isDownloaded() )
		{
			if( updateManager.hasUpdateAvailable(key) )
			{
				Drawable update = getContext().getResources().getDrawable( R.drawable.ic_update_black_24dp );
				// Tints the update icon with the title color from AppPreferences; SRC_IN keeps the
				// icon's shape and replaces its color.
				update.setColorFilter( AppPreferences.getInstance( getContext() ).getVisibleTitleColor(), PorterDuff.Mode.SRC_IN );
				setIcon( update );
			}
			else
			{
				setIcon( getContext().getResources().getDrawable( R.drawable.ic_check_black ) );
			}
		}
		else
		{
			setIcon( getContext().getResources().getDrawable( R.drawable.ic_get_app_black ) );
		}
	}

	public void refresh()
	{
		setSummary( updateManager.getDatabaseSummary( getKey() ) );

		updateCheckedState( getKey() );
		updateIcon( getKey() );
	}

	/**
	 * Copies the on-disk state from DatabaseFiles into the flag stored under the city key, so a
	 * file removed elsewhere shows on the next refresh.
	 */
	private void updateCheckedState( final String key )
	{
		if (DatabaseFiles.isDownloaded(getContext(), key) )
		{
			saveDownloaded(true);
		}
		else
		{
			saveDownloaded(false);
		}
	}

	/**
	 * Uses the manager's default text, which ActionClickListener applies after a removal.
	 */
	public void refreshSummary()
	{
		this.setSummary( updateManager.getDefaultSummary() );
	}

	public boolean isDownloaded()
	{
		// Gives false for a key that was never stored.
		return preferences.getBoolean(getKey(), false);
	}

	public void saveDownloaded(final boolean downloaded)
	{
		// apply writes to disk in the background, but later reads through the same
		// SharedPreferences see the new value at once.
		preferences.edit().putBoolean(getKey(), downloaded).apply();
	}
}
