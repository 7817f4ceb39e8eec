/*
 * Lists the root folders of mounted storage that can be scanned.
 */
package com.drarenex.photorecovery.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;

public class PathUtils {

    /**
     * The root of each mounted storage volume, the primary one first.
     */
    public static ArrayList<String> getStoragePaths(Context context) {
        // The primary volume is added only when it is mounted, so the list can be empty.
        ArrayList<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Before API 30, StorageVolume.getDirectory does not exist, so only the primary path is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return paths;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            File dir = volume.getDirectory();
            // Primary, unmounted or directory-less volumes are skipped, and the contains check
            // prevents duplicates: with /storage/emulated/0 already added, only a mounted card
            // such as /storage/XXXX-XXXX is appended.
            if (dir != null && !volume.isPrimary()
                    && Environment.MEDIA_MOUNTED.equals(volume.getState())
                    && !paths.contains(dir.getAbsolutePath())) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }
}
