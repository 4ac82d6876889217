package com.github.quavira.volan.model;

import java.io.Serializable;

/**
 * What UpdateIntentService is asked to do; travels as the "Action" extra.
 */
public enum UpdateAction implements Serializable {
    PERFORM_SILENT_UPDATE,
    PERFORM_UPDATE,
    CHECK_SILENT_UPDATE,
    CHECK_UPDATE,
    PERFORM_DOWNLOAD
}
