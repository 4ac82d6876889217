/*
 * Lets the user choose where databases are stored: tapping the "storageButton" row shows a
 * single-choice dialog of storage types with the current one checked. A choice saves the new type,
 * clears the current city and sends three local broadcasts. The summary shows the title of the
 * saved storage type.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.model.StorageType;
import com.github.quavira.volan.services.StorageService;
import com.github.quavira.volan.settings.AppPreferences;

import java.util.List;

public class StoragePreference
{
	private final Activity activity;
	private final AppPreferences storageSettings;
	private final StorageService storageService;

	private final Preference storagePreference;

	public StoragePreference(MainFragmentHelper helper)
	{
		activity = helper.getActivity();
		storageSettings = AppPreferences.getInstance(activity);
		storageService = new StorageService();

		storagePreference = helper.findPreference( "storageButton" );

		// Shows the saved storage before any click.
		updateSummary();

		storagePreference.setOnPreferenceClickListener(new StoragePreferenceClickListener(this));
	}

	final void showStorageDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		StorageType currentStorage = storageSettings.getStorage();

		List<StorageType> storages = storageService.getStorageTypes();
		String[] storageNames = storageService.getStorageTypeNames(activity);

		// indexOf gives -1 when the saved type is not in the list, which leaves no item checked.
		final int index = storages.indexOf(currentStorage);

		StorageChoiceListener listener = new StorageChoiceListener(this);

		builder.setTitle(R.string.storage_title).setSingleChoiceItems(storageNames, index, listener);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * which is a dialog position. getStorageTypes and getStorageTypeNames must therefore list the
	 * same types in the same order.
	 */
	void applyStorage( int which )
	{
		StorageType storage = storageService.getStorageType( which );

		storageSettings.setStorage( storage );

		// The current city selection is cleared on every storage change, so no city stays selected
		// against the new location.
		storageSettings.clearCurrentCity();

		notifyStorageChanged();
	}

	/**
	 * Sends three local broadcasts, in this order: refresh the action bar, update the bus line
	 * list, and announce the storage change; they reach only receivers in the same process.
	 */
	private void notifyStorageChanged()
	{
		LocalBroadcastManager.getInstance(activity).sendBroadcast( new Intent( "com.example.volan.REFRESH_ACTION_BAR" ) );
		LocalBroadcastManager.getInstance(activity).sendBroadcast( new Intent( "com.example.volan.UPDATE_BUSLINES_LIST" ) );
		LocalBroadcastManager.getInstance(activity).sendBroadcast( new Intent( "com.example.volan.BROADCAST_CHANGE_STORAGE" ) );
	}

	public void updateSummary()
	{
		int titleResId = storageSettings.getStorage().getTitleResId();
		String storage = activity.getResources().getString( titleResId );
		storagePreference.setSummary(storage);
	}

	public void setEnabled( boolean isEnabled )
	{
		storagePreference.setEnabled( isEnabled );
	}
}
