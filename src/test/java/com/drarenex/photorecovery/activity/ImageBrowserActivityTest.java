/*
 * Checks that the image browser shows a picture, whether it is a plain file found by its path or a
 * JPEG cut out of a container file by byte offset and length. It also checks that the cache
 * fetcher hands back a null stream for a segment that holds only a bare start marker. shownColor
 * launches the activity with the entry as an intent extra, waits until its ImageView gets a
 * drawable, and samples one pixel. assertRed then checks that pixel within a tolerance. The
 * storage, write, imgcache, realJpeg and exifJpeg helpers build all the files.
 */
package com.drarenex.photorecovery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.drarenex.photorecovery.R;
import com.drarenex.photorecovery.model.FileInfo;
import com.drarenex.photorecovery.model.MediaFileInfo;
import com.drarenex.photorecovery.util.CacheImageFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static com.drarenex.photorecovery.TestFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

    /** Opens the browser on the entry and returns a pixel of the picture it shows. */
    static int shownColor(FileInfo entry) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra(ImageBrowserActivity.EXTRA_FILE, entry);
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        // The picture loads asynchronously, so the drawable is polled for rather than read
        // straight after setup.
        idleUntil(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(1, 1);
    }

    static void assertRed(int color) {
        // A tolerance of 16 per channel absorbs the colour drift that JPEG compression brings.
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
        // createTime carries the byte offset of the second payload in the container: 24 bytes
        // before the first payload (4 + 20), the 300-byte EXIF JPEG, then the 20 bytes before the
        // next payload, giving 344.
        entry.createTime = 4 + 20 + 300 + 20;
        // duration carries the payload length, so the fetcher reads exactly the bytes of realJpeg
        // and nothing after it.
        entry.duration = picture.length;

        assertRed(shownColor(entry));
    }

    @Test
    public void aSegmentEndingInAStartMarkerGivesNoStream() throws Exception {
        byte[] segment = new byte[100];
        // The last three bytes are FF D8 FF, a start marker with no image data after it.
        segment[97] = (byte) 0xff;
        segment[98] = (byte) 0xd8;
        segment[99] = (byte) 0xff;
        MediaFileInfo entry = new MediaFileInfo();
        entry.filePath = write(storage(), "cache/cut.imgcache", segment).getPath();
        entry.duration = segment.length;

        List<InputStream> handed = new ArrayList<>();
        // loadData is called directly, without Glide, and its callback is expected to fire before
        // the call returns.
        new CacheImageFetcher(entry).loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                handed.add(data);
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
        // Exactly one onDataReady call with null data is expected, not a call to onLoadFailed.
        assertEquals(1, handed.size());
        assertNull(handed.get(0));
    }

    @Test
    public void showsAPlainFileByItsPath() throws Exception {
        FileInfo entry = new FileInfo();
        // A plain FileInfo carries no offset or length, so the browser loads the whole file by its
        // path.
        entry.filePath = write(storage(), "DCIM/red.jpg", realJpeg()).getPath();

        assertRed(shownColor(entry));
    }
}
