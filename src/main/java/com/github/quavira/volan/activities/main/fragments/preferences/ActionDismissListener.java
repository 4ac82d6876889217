/*
 * Passes true to MainFragmentHelper.setLoading when the city action dialog closes, reversing the
 * false passed before it was shown; this runs on any dismissal, including cancel.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.content.DialogInterface;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;

class ActionDismissListener implements DialogInterface.OnDismissListener
{
	final CityPreferenceClickListener parent;

	ActionDismissListener( CityPreferenceClickListener parent )
	{
		this.parent = parent;
	}

	@Override
	public void onDismiss( DialogInterface dialog )
	{
		MainFragmentHelper.setLoading( parent.context, true );
	}
}
