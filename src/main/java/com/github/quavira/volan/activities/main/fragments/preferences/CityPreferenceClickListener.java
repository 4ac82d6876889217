/*
 * Opens a dialog of actions for a tapped city row: update (only if downloaded and an update
 * exists), remove (when downloaded) or download (when not). Loading is switched off with
 * setLoading(false) before the dialog shows, and ActionDismissListener switches it back on when
 * the dialog closes. The tapped label is handled by ActionClickListener.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.services.CityService;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;

import java.util.ArrayList;
import java.util.List;

class CityPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(CityPreferenceClickListener.class);

	/**
	 * The row that created this listener; its stored download flag picks the actions, and
	 * ActionClickListener refreshes its summary after a removal.
	 */
	final CityPreference preference;
	final Context context;
	final CityService service;
	final DatabaseUpdateManager updateManager;

	public CityPreferenceClickListener(CityPreference currentPreference, CityService cityService, DatabaseUpdateManager updateManager)
	{
		preference = currentPreference;
		context = currentPreference.getContext();
		service = cityService;
		this.updateManager = updateManager;
	}

	@Override
	public boolean onPreferenceClick(final Preference currentPreference)
	{
		MainFragmentHelper.setLoading(context, false);

		AlertDialog.Builder b = new AlertDialog.Builder(context);

		final String[] actions = buildActionLabels(currentPreference);
		b.setTitle(currentPreference.getTitle()).setItems(actions, new ActionClickListener(this, actions, currentPreference));
		b.setOnDismissListener(new ActionDismissListener(this));
		b.setCancelable(true);

		AlertDialog dialog = b.create();
		if( dialog.getListView().getChildCount() == 1 ) {
			dialog.getListView().setDividerHeight( 0 );
		}
		dialog.getListView().setDividerHeight( 0 );
		dialog.show();

		// Returning false leaves the click unconsumed for the framework.
		return false;
	}

	private String[] buildActionLabels( final Preference currentPreference )
	{
		final List<String> actions = new ArrayList<>();

		// Reads the row's stored flag, not the files; for a downloaded city with an update, the
		// labels are update, then remove.
		if (preference.isDownloaded())
		{
			if (updateManager.hasUpdateAvailable(currentPreference.getKey()))
			{
				actions.add(context.getString(R.string.database_action_update));
			}

			actions.add(context.getString(R.string.database_action_remove));
		} else
		{
			actions.add(context.getString(R.string.database_action_download));
		}

		return actions.toArray(new String[actions.size()]);
	}
}
