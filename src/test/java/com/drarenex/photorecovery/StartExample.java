package com.drarenex.photorecovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.drarenex.photorecovery.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static com.drarenex.photorecovery.TestFiles.idleUntil;
import static com.drarenex.photorecovery.TestFiles.storage;

/**
 * Starts the app on a folder of pictures (-Dpictures=DIR): the device's part only. The folder is
 * copied into the device's mounted storage, the launcher activity is started as the launcher
 * starts it, and the scan's results are printed once it has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * The labels printed for each result, chosen by its fileType.
     */
    private static final String[] SOURCES = {"", "phone", "phone", "whatsapp", "facebook", "other"};

    @Test
    public void start() throws Exception {
        // Taken from the pictures system property, made absolute, and copied into storage under
        // the folder's own name.
        Path pictures = Path.of(System.getProperty("pictures", "")).toAbsolutePath();
        Path target = storage().toPath().resolve(pictures.getFileName().toString());
        // Files.walk visits a directory before its contents, so each folder exists before its
        // files are copied into it.
        try (Stream<Path> files = Files.walk(pictures)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = target.resolve(pictures.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    // COPY_ATTRIBUTES keeps the source files' modification times on the copies.
                    Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }

        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the package manager, so the activity run is the one the
        // manifest marks as launcher, not a hard-coded class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup goes through create, start and resume, and creating the activity starts the scan.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = activity.findViewById(R.id.results_grid);
        // Recovery2Activity makes the grid visible in showContent, so this waits for the scan's
        // results to be shown.
        idleUntil(() -> grid.getVisibility() == View.VISIBLE);

        System.out.println("Title: " + activity.getTitle());
        ListAdapter results = grid.getAdapter();
        for (int i = 0; i < results.getCount(); i++) {
            FileInfo file = (FileInfo) results.getItem(i);
            // The path is cut to start at the copied folder's name: with target /sdcard/pics, the
            // parent "/sdcard" has 7 characters, so position 8 gives "pics/a.jpg".
            String where = file.filePath.substring(target.getParent().toString().length() + 1);
            System.out.println(SOURCES[file.fileType] + "\t" + file.fileSize + " bytes\t" + where);
        }
    }
}
