package com.drarenex.photorecovery.scan;

import android.view.View;
import android.widget.GridView;

import com.drarenex.photorecovery.R;
import com.drarenex.photorecovery.activity.Recovery2Activity;
import com.drarenex.photorecovery.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.drarenex.photorecovery.TestFiles.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {

    @Test
    public void launcherScansTheStorageAndShowsTheResults() throws Exception {
        File root = storage();
        write(root, "DCIM/Camera/a.png", png(20_000));
        write(root, "Pictures/b.jpg", exifJpeg(20_000));
        write(root, "Download/c.bin", imgcache(realJpeg(), exifJpeg(12_000)));
        System.out.println(realJpeg().length);

        Recovery2Activity activity = Robolectric.setupActivity(Recovery2Activity.class);
        GridView grid = activity.findViewById(R.id.results_grid);
        idleUntil(() -> grid.getVisibility() == View.VISIBLE);

        assertEquals("3 photos found", activity.getTitle().toString());
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) System.out.println(grid.getAdapter().getItem(i));
    }
}
