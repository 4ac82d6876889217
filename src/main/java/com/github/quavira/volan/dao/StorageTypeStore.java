package com.github.quavira.volan.dao;

import com.github.quavira.volan.model.StorageType;

import java.util.Arrays;
import java.util.List;

public class StorageTypeStore {
    /**
     * The storage types in declaration order, which is also the dialog's order.
     */
    public List<StorageType> getAll() {
        return Arrays.asList(StorageType.values());
    }
}
