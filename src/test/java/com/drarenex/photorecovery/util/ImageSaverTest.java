/*
 * Checks that ImageSaver writes a bitmap through MediaStore and reports the resulting file,
 * reports failure when MediaStore returns no row, and loads a stored path into image views.
 * MediaProvider stands in for MediaStore and keeps each inserted row as a real file under the test
 * storage. The saver can then open, write and query it. Outcome records which listener callback
 * fired, and save() waits until one has.
 */
package com.drarenex.photorecovery.util;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.drarenex.photorecovery.TestFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    /** MediaStore's part, as the device plays it: a row a file, its path in the DATA column. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Row ids are list positions plus one. The list is static so the test can reach it, and
         * onCreate clears it each time a provider is set up.
         */
        static final List<File> rows = new ArrayList<>();
        /**
         * When false, insert returns null and creates no row.
         */
        static boolean acceptRows = true;

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (!acceptRows) {
                return null;
            }
            // The RELATIVE_PATH value is resolved under the test storage and its directories are
            // created. The file itself only appears once it is opened for writing.
            File dir = new File(storage(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            rows.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The id equals the new row count, so the first row gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        private File file(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // A single DATA column holds the row's path. The test expects onSaved to hand over a
            // file with this parent folder and name prefix.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The mode string becomes open flags, so bytes the saver writes land in the real file
            // the test reads back.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Holds the last callback's name; result stays null until a callback fires, which ends the
     * wait in save().
     */
    private static class Outcome implements ImageSaver.OnSaveListener {
        String result;
        File file;

        @Override
        public void onSaved(File file) {
            this.file = file;
            result = "saved";
        }

        @Override
        public void onError(IOException e) {
            result = "error";
        }

        @Override
        public void onFailed() {
            result = "failed";
        }
    }

    private static Outcome save(boolean rowsAccepted) throws InterruptedException {
        MediaProvider.acceptRows = rowsAccepted;
        // acceptRows is set before the provider is registered under MediaStore.AUTHORITY, so the
        // saver's resolver calls reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Outcome outcome = new Outcome();
        ImageSaver.saveBitmap(activity, "/storage/emulated/0/Pictures/Recovered", "shot_", bitmap, true, outcome);
        idleUntil(() -> outcome.result != null);
        return outcome;
    }

    @Test
    public void savesThroughMediaStoreAndHandsOnTheFile() throws Exception {
        Outcome outcome = save(true);

        assertEquals("saved", outcome.result);
        assertTrue(outcome.file.getParentFile().getName().equals("Recovered"));
        assertTrue(outcome.file.getName().startsWith("shot_"));
        byte[] bytes = Files.readAllBytes(outcome.file.toPath());
        // The file must start with the PNG signature: byte 0x89, then "PNG".
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
    }

    @Test
    public void failsWhenMediaStoreMakesNoRow() throws Exception {
        // A null insert leads to onFailed, not onError.
        assertEquals("failed", save(false).result);
    }

    private static Drawable loaded(ImageView view) throws InterruptedException {
        idleUntil(() -> view.getDrawable() != null);
        return view.getDrawable();
    }

    @Test
    public void loadsAPathIntoAView() throws Exception {
        String path = write(storage(), "DCIM/red.jpg", realJpeg()).getPath();
        ImageSaver saver = ImageSaver.getInstance();
        ImageView animated = new ImageView(RuntimeEnvironment.getApplication());
        // A fixed 50x50 size gives the load target dimensions.
        animated.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        ImageView plain = new ImageView(RuntimeEnvironment.getApplication());
        plain.setLayoutParams(new ViewGroup.LayoutParams(50, 50));

        saver.loadImageWithAnimation(RuntimeEnvironment.getApplication(), animated, path, 0);
        // setContext comes before loadImageWithCurrentContext, which has no context parameter.
        saver.setContext(RuntimeEnvironment.getApplication());
        saver.loadImageWithCurrentContext(plain, path);

        assertNotNull(loaded(animated));
        assertNotNull(loaded(plain));
    }
}
