/*
 * Lists the available storage types from a StorageTypeStore and turns them into display names for
 * a given context.
 */
package com.github.quavira.volan.services;

import android.content.Context;

import com.github.quavira.volan.dao.StorageTypeStore;
import com.github.quavira.volan.model.StorageType;

import java.util.List;

public class StorageService {
    private StorageTypeStore store;

    public StorageService() {
        store = new StorageTypeStore();
    }

    public List getStorageTypes() {
        return store.getAll();
    }

    /**
     * Names come out in the order of the list from getAll, with each type's name resource resolved
     * through the context's resources.
     */
    public String[] getStorageTypeNames(Context context) {
        List<StorageType> storageTypes = this.store.getAll();
        String[] storageTypeNames = new String[storageTypes.size()];
        for (int i = 0; i < storageTypes.size(); i++) {
            storageTypeNames[i] = context.getResources().getString(storageTypes.get(i).getNameResId());
        }

        return storageTypeNames;
    }

    public StorageType getStorageType(int i) {
        // Indexes into a fresh getAll list; an index outside that list throws
        // IndexOutOfBoundsException.
        return (StorageType) this.getStorageTypes().get(i);
    }
}
