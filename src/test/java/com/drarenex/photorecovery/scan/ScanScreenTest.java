/*
 * Runs the scan screen end to end on files written under the test storage root. The tests check
 * which files count as pictures, how they are typed and ordered, how the size and time settings
 * filter them, how the stop-scan dialogs chain, and how the presenter picks results by source.
 * scan() starts the activity and waits for the results grid to appear. shown() and names() read
 * back what the grid's adapter holds. presenter() reaches the private presenter by reflection so
 * that getResults can be called directly.
 */
package com.drarenex.photorecovery.scan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.drarenex.photorecovery.AppCache;
import com.drarenex.photorecovery.R;
import com.drarenex.photorecovery.activity.Recovery2Activity;
import com.drarenex.photorecovery.model.FileInfo;
import com.drarenex.photorecovery.model.MediaFileInfo;
import com.drarenex.photorecovery.widget.ConfirmDialog;
import com.drarenex.photorecovery.widget.ScanProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.drarenex.photorecovery.TestFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {
    /**
     * One hour in milliseconds, used for setLastModified and for the bounds of the filter window.
     */
    private static final long HOUR = 3600_000L;

    /**
     * setupActivity starts the scan on its own, and the grid only becomes visible once the results
     * are in, so the helper waits on that visibility.
     */
    private static Recovery2Activity scan() throws InterruptedException {
        Recovery2Activity activity = Robolectric.setupActivity(Recovery2Activity.class);
        GridView grid = activity.findViewById(R.id.results_grid);
        idleUntil(() -> grid.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) {
            // Only file names are compared, so two pictures cut from the same container show up as
            // the same name twice.
            names.add(new File(file.filePath).getName());
        }
        return names;
    }

    private static List<FileInfo> shown(Recovery2Activity activity) {
        // Reads items in adapter order, so the assertions that use it also check the display
        // order.
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.results_grid)).getAdapter();
        List<FileInfo> files = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            files.add((FileInfo) adapter.getItem(i));
        }
        return files;
    }

    private static ScanPresenter presenter(Recovery2Activity activity) throws Exception {
        // Reflection on the field name "presenter" means renaming that field breaks these tests at
        // runtime, not at compile time.
        Field field = Recovery2Activity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (ScanPresenter) field.get(activity);
    }

    @Test
    public void launcherScansTheStorageAndShowsTheResults() throws Exception {
        File root = storage();
        // Three pictures are written: a PNG, an EXIF JPEG and a container holding one JPEG, so the
        // title is expected to count 3.
        write(root, "DCIM/Camera/a.png", png(20_000));
        write(root, "Pictures/b.jpg", exifJpeg(20_000));
        write(root, "Download/c.bin", imgcache(exifJpeg(12_000)));

        Recovery2Activity activity = scan();

        assertEquals("3 photos found", activity.getTitle().toString());
        assertEquals(3, shown(activity).size());
    }

    @Test
    public void picturesAreFoundByContentAndTypedByFolder() throws Exception {
        File root = storage();
        write(root, "DCIM/Camera/a.png", png(20_000));
        write(root, "WhatsApp/Media/b.jpg", exifJpeg(21_000));
        write(root, "DCIM/WhatsApp/g.jpg", eoiJpeg(21_000));
        write(root, "Facebook/c.dat", eoiJpeg(22_000));
        write(root, "Pictures/d.png", png(23_000));
        // 30,000 bytes of 'x' behind a .jpg name must be rejected, because content decides what
        // counts as a picture, not the extension.
        write(root, "Pictures/fake.jpg", new String(new char[30_000]).replace('\0', 'x').getBytes());
        // A JPEG whose last byte is zeroed has lost its end marker and is expected to be left out.
        write(root, "Pictures/cut.jpg", withoutEndMarker(eoiJpeg(20_000)));
        // At 5,000 bytes this PNG falls below the default size filter; the settings test shows it
        // appears once that filter is off.
        write(root, "Pictures/small.png", png(5_000));
        // Files under PhotoRecovery, including nested ones, are expected to be excluded from the
        // results.
        write(root, "PhotoRecovery/e.png", png(24_000));
        write(root, "PhotoRecovery/sub/f.png", png(24_000));
        // The container holds a 12,000-byte JPEG, a 100-byte PNG and a 15,000-byte JPEG; only the
        // two JPEGs come back as entries.
        write(root, "Download/x.bin", imgcache(exifJpeg(12_000), png(100), exifJpeg(15_000)));

        List<FileInfo> files = shown(scan());

        assertEquals(List.of("x.bin", "x.bin", "g.jpg", "a.png", "b.jpg", "c.dat", "d.png"), names(files));
        // The expected types are: container cuts 1, DCIM (even DCIM/WhatsApp) 2, WhatsApp 3,
        // Facebook 4, Pictures 5. Within type 2, g.jpg at 21,000 bytes precedes a.png at 20,000.
        int[] types = {1, 1, 2, 2, 3, 4, 5};
        for (int i = 0; i < types.length; i++) {
            // The file name is passed as the assertion message, so a failure shows which entry is
            // mistyped.
            assertEquals(names(files).get(i), types[i], files.get(i).fileType);
        }
        // Largest first within a type; each entry points at its picture inside the container.
        MediaFileInfo second = (MediaFileInfo) files.get(0);
        MediaFileInfo first = (MediaFileInfo) files.get(1);
        assertEquals(15_000, second.duration);
        // The second JPEG starts after the 24-byte lead, the 12,000-byte JPEG, a 20-byte gap, the
        // 100-byte PNG and another 20-byte gap: 12,164.
        assertEquals(24 + 12_000 + 20 + 100 + 20, second.createTime);
        assertEquals(12_000, first.duration);
        assertEquals(24, first.createTime);
    }

    private static byte[] withoutEndMarker(byte[] jpeg) {
        // Changes the array in place and returns the same array.
        jpeg[jpeg.length - 1] = 0;
        return jpeg;
    }

    @Test
    public void sizeAndTimeFiltersComeFromTheSettings() throws Exception {
        File root = storage();
        write(root, "Pictures/small.png", png(5_000));
        // Dated 48 hours back, so it falls outside the 24-hour window set below.
        write(root, "Pictures/old.png", png(20_000)).setLastModified(System.currentTimeMillis() - 48 * HOUR);
        write(root, "Pictures/new.png", png(20_000));
        // The settings are written to the same preferences file the scan reads. commit() writes
        // synchronously, so the next scan sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppCache.PREFS_NAME, 0).edit()
                .putBoolean("isFilterImageBySize", false)
                .putBoolean("isFilterImageByTime", true)
                .putLong("FilterImageStartTime", System.currentTimeMillis() - 24 * HOUR)
                .putLong("FilterImageEndTime", System.currentTimeMillis() + HOUR)
                .commit();

        // With the size filter off and the window spanning the last 24 hours, old.png drops out
        // and small.png stays. new.png comes first because it is larger.
        assertEquals(List.of("new.png", "small.png"), names(shown(scan())));

        // The second pass flips the filters: a 19,000-byte minimum with no time limit drops
        // small.png and keeps old.png.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppCache.PREFS_NAME, 0).edit()
                .putBoolean("isFilterImageBySize", true)
                .putInt("FilterImageSize", 19_000)
                .putBoolean("isFilterImageByTime", false)
                .commit();

        List<String> bigOnes = names(shown(scan()));
        // Both remaining files are 20,000 bytes, so their order is not asserted; the names are
        // sorted first.
        Collections.sort(bigOnes);
        assertEquals(List.of("new.png", "old.png"), bigOnes);
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper lets the click's dialog callbacks run before the next assertion
        // reads the latest dialog.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theScanDialogAsksBeforeStopping() throws Exception {
        File root = storage();
        // 300 folders keep the scan running long enough to interrupt it partway.
        for (int i = 0; i < 300; i++) {
            write(root, "dir" + i + "/p.png", png(20_000));
        }
        Recovery2Activity activity = Robolectric.setupActivity(Recovery2Activity.class);

        AlertDialog progress = latest();
        assertTrue(progress instanceof ScanProgressDialog);
        assertTrue(progress.isShowing());
        // The title ending in " has been scanned" shows the scan is under way before the test
        // tries to stop it.
        idleUntil(() -> String.valueOf(shadowOf(progress).getTitle()).endsWith(" has been scanned"));

        // Negative on the progress dialog hides it and shows a ConfirmDialog.
        press(progress, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog confirm = latest();
        assertTrue(confirm instanceof ConfirmDialog);
        assertFalse(progress.isShowing());

        // Declining the confirmation resumes the scan in a fresh ScanProgressDialog instance, not
        // the one that was hidden.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog reopened = latest();
        assertTrue(reopened instanceof ScanProgressDialog);
        assertNotSame(progress, reopened);
        assertTrue(reopened.isShowing());
        assertFalse(confirm.isShowing());

        press(reopened, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog sure = latest();
        // Positive on the second confirmation stops the scan; the identity check below shows no
        // further dialog was opened.
        press(sure, DialogInterface.BUTTON_POSITIVE);
        assertFalse(sure.isShowing());
        assertFalse(reopened.isShowing());
        assertTrue(latest() == sure);
        GridView grid = activity.findViewById(R.id.results_grid);
        idleUntil(() -> grid.getVisibility() == View.VISIBLE);
        // The scan ended at "Sure": the pictures found so far show, not the whole storage.
        int found = shown(activity).size();
        // Fewer than 300 results shows the scan really stopped early, and the title counts exactly
        // what was kept.
        assertTrue(found < 300);
        assertEquals(found + " photos found", activity.getTitle().toString());
    }

    @Test
    public void resultsArePickedBySourceAndOrdered() throws Exception {
        File root = storage();
        long now = System.currentTimeMillis();
        write(root, "DCIM/a.png", png(20_000));
        write(root, "WhatsApp/b.png", png(20_000));
        write(root, "Facebook/c.png", png(20_000));
        write(root, "Download/x.bin", imgcache(exifJpeg(12_000)));
        write(root, "Pictures/d1.png", png(23_000)).setLastModified(now - HOUR);
        write(root, "Pictures/d2.png", png(25_000)).setLastModified(now - 3 * HOUR);
        write(root, "Pictures/d3.png", png(24_000)).setLastModified(now - 2 * HOUR);
        ScanPresenter presenter = presenter(scan());
        // Every result is marked selected here, so the final loop can check that getResults clears
        // the flag.
        for (FileInfo file : presenter.getResults(null, 0, 0)) {
            file.selected = true;
        }

        assertEquals(List.of("b.png"), names(presenter.getResults("whatsapp", 0, 0)));
        assertEquals(List.of("c.png"), names(presenter.getResults("facebook", 0, 0)));
        // "phone" covers both the container cut and the DCIM file, container first.
        assertEquals(List.of("x.bin", "a.png"), names(presenter.getResults("phone", 0, 0)));
        // The d files' sizes and ages run the same way (d2 largest and oldest, d1 smallest and
        // newest), so these lines check only the sort direction. Arguments (0,0), (1,0), (0,2) and
        // (1,1) give d2, d3, d1, while (2,0) and (0,1) reverse it.
        assertEquals(List.of("d2.png", "d3.png", "d1.png"), names(presenter.getResults("other", 0, 0)));
        assertEquals(List.of("d2.png", "d3.png", "d1.png"), names(presenter.getResults("other", 1, 0)));
        assertEquals(List.of("d1.png", "d3.png", "d2.png"), names(presenter.getResults("other", 2, 0)));
        assertEquals(List.of("d1.png", "d3.png", "d2.png"), names(presenter.getResults("other", 0, 1)));
        assertEquals(List.of("d2.png", "d3.png", "d1.png"), names(presenter.getResults("other", 0, 2)));
        assertEquals(List.of("d2.png", "d3.png", "d1.png"), names(presenter.getResults("other", 1, 1)));
        // An unrecognised source name returns all seven entries.
        List<FileInfo> all = presenter.getResults("anything", 0, 0);
        assertEquals(7, all.size());
        for (FileInfo file : all) {
            assertFalse(file.selected);
        }
    }
}
