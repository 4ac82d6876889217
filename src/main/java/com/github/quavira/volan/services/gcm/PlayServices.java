/*
 * Static checks on whether Google Play services can be used on the device, based on the result
 * code that GoogleApiAvailability reports for the activity.
 */
package com.github.quavira.volan.services.gcm;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.c.logging.Logger;
import com.c.logging.LoggerFactory;

public class PlayServices {
    private static final Logger logger = LoggerFactory.getLogger(PlayServices.class);

    public static boolean isPlayServicesAvailable( Activity activity) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(activity);
        // 0 means Google Play services are available
        return resultCode == 0;
    }

    /**
     * True when Play services are missing in a way the user can fix (a user-resolvable error).
     */
    public static boolean isPlayServicesResolvable(Activity activity) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        return api.isUserResolvableError(api.isGooglePlayServicesAvailable(activity));
    }

    /**
     * Returns true only for result code 0. Otherwise it shows the library's error dialog when the
     * user can resolve the problem, or logs that the device is unsupported, and returns false in
     * both cases.
     */
    public static boolean checkPlayServices(Activity activity) {

        boolean success = false;
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(activity);

        if (resultCode != 0) {
            if (api.isUserResolvableError(resultCode)) {
                // The dialog is shown on the given activity, with 9000 passed as its request code.
                api.getErrorDialog(activity, resultCode, 9000).show();
            } else {
                logger.debug("This device is not supported.");
            }
        } else {
            success = true;
        }

        return success;
    }
}
