package com.github.quavira.volan.model;

import com.github.quavira.volan.R;

/**
 * Where the city databases are kept: the app's files folder or external storage.
 */
public enum StorageType {
    INTERNAL(R.string.storage_internal_name, R.string.storage_internal_title),
    EXTERNAL(R.string.storage_external_name, R.string.storage_external_title);

    private final int nameResId;
    private final int titleResId;

    StorageType(int nameResId, int titleResId) {
        this.nameResId = nameResId;
        this.titleResId = titleResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
