/*
 * One helper that chooses between the external and the internal cache directory.
 */
package com.jallerex.attendance.update;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The app's external cache directory, or its internal one when no external storage is mounted. */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
