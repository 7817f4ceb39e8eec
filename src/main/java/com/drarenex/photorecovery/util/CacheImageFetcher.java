/*
 * Serves Glide an image cut out of a larger file described by a MediaFileInfo: loadData reads
 * duration bytes starting at byte offset createTime of filePath, finds the first JPEG start marker
 * in them and hands Glide an in-memory stream running from that marker to the end of the block. A
 * failure to open, skip or read, or a missing marker, produces null instead. The file is closed on
 * every path before loadData returns, so the stream handed out depends only on the heap buffer,
 * and cleanup and cancel have nothing to release.
 */
package com.drarenex.photorecovery.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.drarenex.photorecovery.model.MediaFileInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CacheImageFetcher implements DataFetcher<InputStream> {
    private MediaFileInfo cacheFile;


    public CacheImageFetcher(MediaFileInfo cacheFile) {
        this.cacheFile = cacheFile;
    }

    private void closeQuietly(FileInputStream istream) {
        if (null != istream) {
            try {
                istream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private InputStream loadJpegStream() {
        FileInputStream istream = null;
        try {
            istream = new FileInputStream(cacheFile.filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // A nonzero result from skipBytes is treated as failure to reach the offset, so nothing is
        // read.
        if (ByteStreamUtils.skipBytes(istream, cacheFile.createTime) != 0) {
            closeQuietly(istream);
            return null;
        }
        byte[] buffer = new byte[(int) cacheFile.duration];
        int readBytes = 0;
        try {
            readBytes = ByteStreamUtils.readFully(istream, buffer,
                    (int) cacheFile.duration);
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(istream);
            return null;
        }

        if (readBytes == cacheFile.duration) {
            // look for the JPEG start marker FF D8 FF E0
            int jpegStart = -1;
            // Stopping at duration - 3 keeps i + 3 inside the buffer. Example: with duration 100
            // and the marker at index 12, the returned stream covers indexes 12 to 99, which is 88
            // bytes.
            for (int i = 0; i < cacheFile.duration - 3; i++) {
                if ((buffer[i] & 0xff) == 0xff && (buffer[i + 1] & 0xff) == 0xd8
                        && (buffer[i + 2] & 0xff) == 0xff
                        && (buffer[i + 3] & 0xff) == 0xe0) {
                    jpegStart = i;
                    break;
                }
            }

            if (jpegStart != -1) {
                closeQuietly(istream);
                return new ByteArrayInputStream(buffer, jpegStart, (int) (cacheFile.duration - jpegStart));
            }
        }

        closeQuietly(istream);
        return null;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // loadJpegStream runs synchronously on the calling thread, and a null result is passed
        // straight to onDataReady.
        InputStream inputStream = loadJpegStream();
        callback.onDataReady(inputStream);
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }
}
