/*
 * Checks that MediaScanHelper passes every path it is given to the media scanner, and that the
 * ViewAnimations factories return unstarted animators of set durations whose end leaves the view
 * at rest. playScaleShake skips a null view and otherwise starts its own animation, which is
 * finished after its duration on the main looper.
 */
package com.drarenex.photorecovery.util;

import android.animation.AnimationHandler;
import android.animation.ObjectAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaScanAndAnimationTest {

    @Test
    public void eachPathGoesToTheMediaScanner() {
        // Paths are passed both as a list and as a single File, and all three must reach the
        // scanner.
        MediaScanHelper.scanFileList(RuntimeEnvironment.getApplication(), List.of("/sdcard/a.jpg", "/sdcard/b.png"));
        MediaScanHelper.scanFiles(RuntimeEnvironment.getApplication(), new File("/sdcard/c.jpg"));

        // A set is compared, so the order in which paths are scanned is not checked.
        assertEquals(Set.of("/sdcard/a.jpg", "/sdcard/b.png", "/sdcard/c.jpg"),
                ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void shakesComeBackToRest() {
        View view = new View(RuntimeEnvironment.getApplication());
        ObjectAnimator horizontal = ViewAnimations.shakeHorizontal(view);
        ObjectAnimator shake = ViewAnimations.shake(view);

        assertEquals(1500, horizontal.getDuration());
        assertEquals(1000, shake.getDuration());
        assertEquals(1000, ViewAnimations.shakeWithFactor(view, 2f).getDuration());
        // The factories return animators that have not been started yet.
        assertFalse(horizontal.isStarted());
        horizontal.start();
        // end() jumps each animator to its final values, and the checks below expect translation
        // 0, scale 1 and rotation 0.
        horizontal.end();
        shake.start();
        shake.end();
        assertEquals(0f, view.getTranslationX(), 0f);
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(0f, view.getRotation(), 0f);
    }

    @Test
    public void playScaleShakeStartsItselfAndIgnoresNoView() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewAnimations.playScaleShake(null, 0.8f, 1.2f, 5f, 400);
        // A null view starts nothing, so no animation is registered.
        assertEquals(0, AnimationHandler.getAnimationCount());

        ViewAnimations.playScaleShake(view, 0.8f, 1.2f, 5f, 400);
        // One animation is registered right away, without a start() call from the test.
        assertEquals(1, AnimationHandler.getAnimationCount());
        // Advancing the main looper by the 400 ms duration ends the animation and leaves the view
        // at scale 1 with no rotation.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, AnimationHandler.getAnimationCount());
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(0f, view.getRotation(), 0f);
    }
}
