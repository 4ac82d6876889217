package com.github.quavira.volan.model;

import com.github.quavira.volan.R;

/**
 * How updates announced by push are handled. Saved by ordinal, so the order stays.
 */
public enum UpdateMethod {
    MANUALLY(R.string.update_method_manually),
    NOTIFY_ONLY(R.string.update_method_notify_only),
    WIFI_ONLY(R.string.update_method_wifi_only),
    MOBILE_AND_WIFI(R.string.update_method_mobile_and_wifi);

    private final int nameResId;

    UpdateMethod(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * The string resource id of the method's name.
     */
    public int getNameResId() {
        return nameResId;
    }

    public static UpdateMethod fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
