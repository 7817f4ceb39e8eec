/*
 * Builds test files and drives the main looper for the scan and loading tests. Each picture kind
 * starts with its format's marker bytes and is zero-padded to the size asked for, so a scanner
 * that inspects bytes sees the intended kind and size. imgcache wraps pictures in a container of
 * length-prefixed records that ends with an empty record. idleUntil runs main-looper tasks while
 * background threads work, until a condition holds or 10 seconds pass.
 */
package com.drarenex.photorecovery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures and storage for the tests: files are judged by their bytes, so each kind is built
 * from its markers and padded to the size asked for.
 */
public final class TestFiles {
    private TestFiles() {
    }

    /** The mounted external storage root of Robolectric's device. */
    public static File storage() {
        // Marks Robolectric's external storage as mounted, which PathUtils requires before it
        // lists the primary root.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    public static File write(File dir, String relativePath, byte[] bytes) throws IOException {
        File file = new File(dir, relativePath);
        // Parent folders are created first, so nested relative paths such as DCIM/red.jpg work on
        // an empty storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The bytes after the given start values stay zero, and size must be at least the number of
     * start values or the array write fails.
     */
    private static byte[] padded(int size, int... start) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < start.length; i++) {
            bytes[i] = (byte) start[i];
        }
        return bytes;
    }

    public static byte[] png(int size) {
        // Starts with the eight-byte PNG signature.
        return padded(size, 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a);
    }

    public static byte[] exifJpeg(int size) {
        // Starts with the JPEG start-of-image marker followed by an APP1 marker.
        return padded(size, 0xff, 0xd8, 0xff, 0xe1);
    }

    public static byte[] eoiJpeg(int size) {
        byte[] bytes = padded(size, 0xff, 0xd8, 0xff, 0xdb);
        // The last two bytes are the JPEG end-of-image marker, so size must be at least 4.
        bytes[size - 2] = (byte) 0xff;
        bytes[size - 1] = (byte) 0xd9;
        return bytes;
    }

    /** A real picture, solid red, encoded as JPEG. */
    public static byte[] realJpeg() {
        // A real encoded image, unlike the padded ones, so Glide can decode it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** An .imgcache container: its header, then a 20-byte record header a picture, then an end record. */
    public static byte[] imgcache(byte[]... pictures) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x10);
        out.write(0x85);
        out.write(0x24);
        out.write(0xbd);
        // Each picture gets a 20-byte header holding its length, then its bytes; with no pictures
        // there are only the four leading bytes and the end record.
        for (byte[] picture : pictures) {
            out.write(recordHeader(picture.length), 0, 20);
            out.write(picture, 0, picture.length);
        }
        // A length of zero marks the end.
        out.write(recordHeader(0), 0, 20);
        return out.toByteArray();
    }

    /**
     * All zero except bytes 16 to 19, which hold the length low byte first: 300 gives 0x2C, 0x01,
     * 0, 0.
     */
    private static byte[] recordHeader(int length) {
        byte[] header = new byte[20];
        for (int i = 0; i < 4; i++) {
            header[16 + i] = (byte) (length >> (8 * i));
        }
        return header;
    }

    /** Idles the main looper until the condition holds, waiting for other threads, at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, since the looper's fake clock does not move here.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping gives background threads time to post their results before the next idle.
            Thread.sleep(10);
        }
    }
}
