/*
 * Links the update-method setting to push-message registration. It reads and stores the chosen
 * UpdateMethod in AppPreferences and lists the display names for a picker. On each change it
 * registers or unregisters with GCM, depending on Play Services availability.
 */
package com.github.quavira.volan.services.update;

import android.app.Activity;

import com.github.quavira.volan.model.UpdateMethod;
import com.github.quavira.volan.services.gcm.GcmHelper;
import com.github.quavira.volan.settings.AppPreferences;

public class UpdateMethodController {

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(UpdateMethodController.class);

    private final Activity activity;

    private final AppPreferences preferences;
    private final GcmHelper gcm;

    public UpdateMethodController(Activity activity) {
        this.activity = activity;
        this.preferences = AppPreferences.getInstance(activity);
        this.gcm = GcmHelper.getInstance(activity);
    }

    public UpdateMethod getUpdateMethod() {
        return preferences.getUpdateMethod();
    }

    /**
     * Returns one display name per UpdateMethod in declaration order. Each method's name is a string
     * resource.
     */
    public String[] getUpdateMethodNames() {
        String[] updateMethodNames = new String[UpdateMethod.values().length];
        int i = 0;
        for (UpdateMethod updateMethod : UpdateMethod.values()) {
            updateMethodNames[i++] = activity.getResources().getString(updateMethod.getNameResId());
        }
        return updateMethodNames;
    }

    public int getUpdateMethodNameResId() {
        return preferences.getUpdateMethod().getNameResId();
    }

    /**
     * The index is an ordinal, in the same order as getUpdateMethodNames. The choice is stored
     * first and may be overwritten below.
     */
    public void setUpdateMethod(int index) {
        UpdateMethod selectedMethod = UpdateMethod.fromOrdinal(index);
        preferences.setUpdateMethod(selectedMethod);

        if (UpdateMethod.MANUALLY.equals(selectedMethod)) {
            logger.debug("UpdateMethod.MANUALLY");
            // If Play Services is unavailable, nothing is unregistered; the stored MANUALLY choice
            // stands either way.
            if (gcm.isPlayServicesAvailable(activity)) {
                gcm.unregister();
            }

        } else {
            logger.debug("non MANUALLY");
            // If Play Services is missing but resolvable, the chosen automatic method stays
            // stored, yet no registration happens here.
            if (gcm.isPlayServicesAvailable(activity)) {
                gcm.register();

            } else if (!gcm.isPlayServicesResolvable(activity)) {
                // Fall back to manual updates when Play Services can't be resolved
                preferences.setUpdateMethod(UpdateMethod.MANUALLY);
            }
        }
    }

}
