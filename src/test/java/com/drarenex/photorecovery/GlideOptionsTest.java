/*
 * Checks the app's Glide option and request builder types under Robolectric. Shared options must
 * be a single reused object that copies itself when changed. A builder chain must keep its
 * AppRequestBuilder type through apply and load, and still deliver a picture to a view.
 */
package com.drarenex.photorecovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.drarenex.photorecovery.TestFiles.*;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlideOptionsTest {

    @Test
    public void sharedOptionsAreMadeOnceAndCloneWhenChanged() {
        AppRequestOptions centerCrop = AppRequestOptions.centerCropTransform();

        assertSame(centerCrop, AppRequestOptions.centerCropTransform());
        assertTrue(centerCrop.getTransformations().get(Bitmap.class) instanceof CenterCrop);
        AppRequestOptions changed = centerCrop.fitCenter();
        assertNotSame(centerCrop, changed);
        assertTrue(changed.getTransformations().get(Bitmap.class) instanceof FitCenter);
        // The shared instance still holds CenterCrop after fitCenter, which shows the change went
        // only to the copy.
        assertTrue(centerCrop.getTransformations().get(Bitmap.class) instanceof CenterCrop);
    }

    @Test
    public void builderKeepsItsTypeThroughAChainAndLoads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = write(storage(), "DCIM/red.jpg", realJpeg());
        ImageView view = new ImageView(context);
        // A fixed 20 by 20 size gives Glide a target size so the load can finish without a layout
        // pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));

        // The declared type AppRequestBuilder<Drawable> only compiles if each chained call returns
        // that type.
        AppRequestBuilder<Drawable> request =
                new AppRequestBuilder<>(Glide.get(context), Glide.with(context), Drawable.class, context)
                        .apply(AppRequestOptions.centerCropTransform())
                        .skipMemoryCache(true)
                        .load(file);
        request.into(view);

        // Decoding runs on Glide's background threads, so the test idles until the drawable
        // arrives.
        idleUntil(() -> view.getDrawable() != null);
    }
}
