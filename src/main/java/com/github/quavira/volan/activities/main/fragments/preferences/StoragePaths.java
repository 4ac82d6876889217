/*
 * Resolves the app's data directory under external storage when the saved storage type is
 * EXTERNAL, and under the internal app files directory otherwise.
 */
package com.github.quavira.volan.activities.main.fragments.preferences;

import android.content.Context;
import android.os.Environment;

import com.github.quavira.volan.model.StorageType;
import com.github.quavira.volan.settings.AppPreferences;

import java.io.File;

public class StoragePaths
{
	/**
	 * Both locations use the same fixed subdirectory name, so only the parent changes with the
	 * setting.
	 */
	private static File appDirectory(File parent)
	{
		return new File(parent, "com.github.jdoe.menetrend");
	}

	public static File storageDirectory(final Context context)
	{
		AppPreferences settings = AppPreferences.getInstance( context );

		StorageType storage = settings.getStorage();

		if( StorageType.EXTERNAL.equals(storage) )
		{
			return appDirectory( Environment.getExternalStorageDirectory() );
		}

		return appDirectory( context.getFilesDir() );
	}
}
