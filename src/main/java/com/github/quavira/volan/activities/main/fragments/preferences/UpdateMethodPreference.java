/*
 * Manages the "updateMethodButton" row: its summary names the saved update method, and a tap opens
 * a single-choice dialog of method names from UpdateMethodController. A choice goes back to the
 * controller by position and the summary is redrawn.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.model.UpdateMethod;
import com.github.quavira.volan.services.update.UpdateMethodController;

public class UpdateMethodPreference
{
	private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(UpdateMethodPreference.class);

	final Activity activity;
	final UpdateMethodController controller;

	private final Preference preference;

	public UpdateMethodPreference( MainFragmentHelper helper )
	{
		activity = helper.getActivity();

		preference = helper.findPreference( "updateMethodButton" );

		controller = new UpdateMethodController(activity);

		updateSummary();

		preference.setOnPreferenceClickListener(new UpdateMethodPreferenceClickListener(this));
	}

	void showUpdateMethodDialog(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

		String[] updateMethodNames = controller.getUpdateMethodNames();
		UpdateMethod updateMethod = controller.getUpdateMethod();

		// The checked item is the enum ordinal, so the name array must list methods in
		// UpdateMethod declaration order for dialog positions and ordinals to match.
		builder.setTitle(R.string.update_method_title).setSingleChoiceItems(updateMethodNames, updateMethod.ordinal(), new UpdateMethodChoiceListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void updateSummary()
	{
		// Looks up the name resource of the saved method, so it reflects any choice made through
		// setUpdateMethod.
		String summary = activity.getString(controller.getUpdateMethodNameResId());
		preference.setSummary(summary);
	}

	public void setEnabled( boolean isEnabled )
	{
		preference.setEnabled(isEnabled);
	}
}
