/*
 * Asks Android's media scanner to index files so they appear in media queries; the list and File
 * helpers pass each path to scanFilePaths as its own scan request.
 */
package com.drarenex.photorecovery.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

public class MediaScanHelper {

    public static void scanFileList(Context context, List<String> pathList)
    {
        for (String path : pathList)
        {
            scanFilePaths(context, path);
        }
    }

    public static void scanFiles(Context context, File... files)
    {
        for (File file : files)
        {
            scanFilePaths(context, file.getAbsolutePath());
        }
    }

    public static void scanFilePaths(Context context, String... filePaths)
    {
        // Null MIME types let the scanner infer types from the files, and the null callback means
        // completion is not reported back.
        MediaScannerConnection.scanFile(context.getApplicationContext(), filePaths, null, null);
    }
}
