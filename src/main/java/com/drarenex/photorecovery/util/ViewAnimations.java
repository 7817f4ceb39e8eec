/*
 * Builds keyframe animations on a View: a side-to-side shake, a scale-and-rotate wobble, and a
 * squeeze-then-swell with rotation jitter whose angle scales with a factor. Each one uses
 * ObjectAnimator over PropertyValuesHolder keyframes, where fractions from 0 to 1 span the
 * duration. Every property starts and ends at translation 0, scale 1 or rotation 0.
 * shakeHorizontal and shakeWithFactor return the animator unstarted so the caller chooses when to
 * start it, while playScaleShake starts its animator itself.
 */
package com.drarenex.photorecovery.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ViewAnimations {

    public static ObjectAnimator shakeHorizontal(final View view) {

        // Six 16-pixel swings alternate sides at fractions 0.16 apart, from 0.1 to 0.9.
        // TRANSLATION_X is in pixels, so the distance does not change with screen density.
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -16),
                Keyframe.ofFloat(.26f, 16),
                Keyframe.ofFloat(.42f, -16),
                Keyframe.ofFloat(.58f, 16),
                Keyframe.ofFloat(.74f, -16),
                Keyframe.ofFloat(.9f, 16),
                Keyframe.ofFloat(1f, 0)
        );

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslationX);
        // Over 1500 ms, each swing between sides takes 0.16 × 1500 = 240 ms.
        anim.setDuration(1500L);

        return anim;

    }


    /**
     * min and max are scale factors relative to the normal size of 1, and rotate is in degrees. A
     * null view does nothing.
     */
    public static void playScaleShake(View view, float min, float max, float rotate, long duration) {
        if (view == null) {
            return;
        }
        // Scale dips to min at a quarter, rises to max at half, holds until three quarters, then
        // returns to 1. X and Y share the same keyframes, so the view keeps its aspect ratio.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(0.25f, min),
                Keyframe.ofFloat(0.5f, max),
                Keyframe.ofFloat(0.75f, max),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(.25f, min),
                Keyframe.ofFloat(.5f, max),
                Keyframe.ofFloat(.75f, max),
                Keyframe.ofFloat(1f, 1f)
        );
        // The sign flips every tenth of the duration, giving nine alternating tilts of plus or
        // minus rotate before settling at 0.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(.1f, -rotate),
                Keyframe.ofFloat(.2f, rotate),
                Keyframe.ofFloat(.3f, -rotate),
                Keyframe.ofFloat(.4f, rotate),
                Keyframe.ofFloat(.5f, -rotate),
                Keyframe.ofFloat(.6f, rotate),
                Keyframe.ofFloat(.7f, -rotate),
                Keyframe.ofFloat(.8f, rotate),
                Keyframe.ofFloat(.9f, -rotate),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation);
        // The animation starts at once, and the animator is not returned, so callers cannot cancel
        // it or listen to it.
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }


    public static ObjectAnimator shake(View view) {
        // A factor of 1 gives rotation swings of 3 degrees and a 1000 ms run.
        return shakeWithFactor(view, 1.0f);
    }

    /**
     * 带摇晃强度因子的抖动动画
     *
     * @param view         要执行动画的视图
     * @param shakeFactor  动画强度因子（1.0为基准，大于1更强烈，小于1更轻微）
     * @return 动画对象
     */
    public static ObjectAnimator shakeWithFactor(View view, float shakeFactor) {
        // 挤压膨胀效果
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1),
                Keyframe.ofFloat(.1f, 0.9f),  // 收缩
                Keyframe.ofFloat(.2f, 0.9f),  // 保持收缩
                Keyframe.ofFloat(.3f, 1.1f),  // 膨胀
                Keyframe.ofFloat(.4f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.5f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.6f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.7f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.8f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.9f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(1, 1)
        );

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1),
                Keyframe.ofFloat(.1f, 0.9f),  // 收缩
                Keyframe.ofFloat(.2f, 0.9f),  // 保持收缩
                Keyframe.ofFloat(.3f, 1.1f),  // 膨胀
                Keyframe.ofFloat(.4f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.5f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.6f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.7f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.8f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(.9f, 1.1f),  // 保持膨胀
                Keyframe.ofFloat(1, 1)
        );

        // 细微震动/摇晃效果
        // 根据shakeFactor调整震动幅度（角度）
        float baseAngle = 3.0f;
        // For example, a factor of 2 gives 6 degrees and 0.5 gives 1.5. A negative factor mirrors
        // the direction of every tilt. Scale is not affected by the factor.
        float shakeAngle = baseAngle * shakeFactor;

        // The tilt holds at -shakeAngle from 0.1 to 0.3, then alternates sign every tenth until it
        // returns to 0 at the end.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.1f, -shakeAngle),
                Keyframe.ofFloat(0.2f, -shakeAngle),
                Keyframe.ofFloat(0.3f, -shakeAngle),
                Keyframe.ofFloat(0.4f, shakeAngle),
                Keyframe.ofFloat(0.5f, -shakeAngle),
                Keyframe.ofFloat(0.6f, shakeAngle),
                Keyframe.ofFloat(0.7f, -shakeAngle),
                Keyframe.ofFloat(0.8f, shakeAngle),
                Keyframe.ofFloat(0.9f, -shakeAngle),
                Keyframe.ofFloat(1, 0)
        );

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation);
        // With a fixed 1000 ms, each tenth of the keyframe timeline lasts 100 ms.
        objectAnimator.setDuration(1000L);

        return objectAnimator;
    }


}
