package com.drarenex.photorecovery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.drarenex.photorecovery.R;
import com.drarenex.photorecovery.model.FileInfo;
import com.drarenex.photorecovery.model.MediaFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.drarenex.photorecovery.TestFiles.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

    /** Opens the browser on the entry and returns a pixel of the picture it shows. */
    static int shownColor(FileInfo entry) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra(ImageBrowserActivity.EXTRA_FILE, entry);
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        idleUntil(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(1, 1);
    }

    static void assertRed(int color) {
        assertEquals(255, Color.red(color), 16);
        assertEquals(0, Color.green(color), 16);
        assertEquals(0, Color.blue(color), 16);
    }

    @Test
    public void showsAPictureCutOutOfAnImgcacheFile() throws Exception {
        byte[] picture = realJpeg();
        File cache = write(storage(), "cache/pics.imgcache", imgcache(exifJpeg(300), picture));
        MediaFileInfo entry = new MediaFileInfo();
        entry.filePath = cache.getPath();
        entry.createTime = 4 + 20 + 300 + 20;
        entry.duration = picture.length;

        assertRed(shownColor(entry));
    }

    @Test
    public void showsAPlainFileByItsPath() throws Exception {
        FileInfo entry = new FileInfo();
        entry.filePath = write(storage(), "DCIM/red.jpg", realJpeg()).getPath();

        assertRed(shownColor(entry));
    }
}
