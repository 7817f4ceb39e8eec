/*
 * Extends Glide's RequestOptions so that each chained setter returns AppRequestOptions. It also
 * adds static factories that start an options object with one setting, ready to pass to a
 * builder's apply. Most factories create a fresh object on every call. The six for circle crop,
 * center crop, center inside, fit center, no transformation and no animation build their object on
 * the first call, keep it in a static field, and return that same object afterwards. Those shared
 * objects are marked autoClone, so chaining another setting on one yields a changed copy. Every
 * override forwards to the base method and casts its result.
 */
package com.drarenex.photorecovery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.e0;
import androidx.annotation.j;
import androidx.annotation.m0;
import androidx.annotation.o0;
import androidx.annotation.u;
import androidx.annotation.v;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained methods return this type instead of the base options type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Holds the instance built on the first call to centerCropTransform(). It is null until then and is never
   * reset afterwards.
   */
  private static AppRequestOptions centerCropOptions;

  /**
   * Follows the same lazy rule as centerCropOptions, for noAnimation().
   */
  private static AppRequestOptions dontAnimateOptions;

  /**
   * Follows the same lazy rule, for noTransformation().
   */
  private static AppRequestOptions dontTransformOptions;

  /**
   * Follows the same lazy rule, for circleCropTransform().
   */
  private static AppRequestOptions circleCropOptions;

  /**
   * Follows the same lazy rule, for fitCenterTransform().
   */
  private static AppRequestOptions fitCenterOptions;

  /**
   * Follows the same lazy rule, for centerInsideTransform().
   */
  private static AppRequestOptions centerInsideOptions;
  
  @j
  @m0
  public static AppRequestOptions circleCropTransform() {
    if (circleCropOptions == null) {
    	// autoClone is what lets every caller share this one object. A later call such as
    	// circleCropTransform().override(100) returns a new copy, while the cached options keep
    	// only the circle crop.
    	circleCropOptions = new AppRequestOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  @j
  @m0
  public static AppRequestOptions sizeMultiplierOf(@v(from = 0.0, to = 1.0) float value) {
    // Each call builds a new object, so changes to one result never reach another caller. This
    // holds for every factory here that has no static field behind it.
    return new AppRequestOptions().sizeMultiplier(value);
  }

  @j
  @m0
  public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new AppRequestOptions().skipMemoryCache(skipMemoryCache);
  }

  @j
  @m0
  public static AppRequestOptions resourceClass(@m0  Class<?> clazz) {
    // Sets the class the request decodes into, for example Bitmap.class, through the decode
    // method.
    return new AppRequestOptions().decode(clazz);
  }

  @j
  @m0
  public static AppRequestOptions timeoutMillis(@e0(from = 0) int value) {
    return new AppRequestOptions().timeout(value);
  }

  @j
  @m0
  public static AppRequestOptions diskCacheStrategyOf(@m0  DiskCacheStrategy strategy) {
    return new AppRequestOptions().diskCacheStrategy(strategy);
  }

  @j
  @m0
  public static AppRequestOptions downsampleStrategy(@m0 DownsampleStrategy strategy) {
    return new AppRequestOptions().downsample(strategy);
  }

  @j
  @m0
  public static AppRequestOptions compressFormat(@m0 Bitmap.CompressFormat format) {
    return new AppRequestOptions().encodeFormat(format);
  }

  @j
  @m0
  public static AppRequestOptions compressQuality(@e0(from = 0, to = 100) int value) {
    // Uses the same 0 to 100 range as encodeQuality; for example, 80 keeps more detail than 40 but
    // gives a larger file.
    return new AppRequestOptions().encodeQuality(value);
  }

  @j
  @m0
  public static AppRequestOptions placeholderResource(@u int id) {
    return new AppRequestOptions().placeholder(id);
  }

  @j
  @m0
  public static AppRequestOptions placeholderOf(@o0 Drawable drawable) {
    return new AppRequestOptions().placeholder(drawable);
  }

  /**
   * All callers share one instance here, in the same way as circleCropTransform().
   */
  @j
  @m0
  public static AppRequestOptions centerCropTransform() {
    if (centerCropOptions == null) {
    	centerCropOptions = new AppRequestOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }

  @j
  @m0
  public static AppRequestOptions decodeFormat(@m0 DecodeFormat format) {
    return new AppRequestOptions().format(format);
  }

  @j
  @m0
  public static AppRequestOptions frameTime(@e0(from = 0) long frameTimeMicros) {
    // frameTimeMicros is in microseconds, so 1000000 picks the video frame near the one-second
    // mark.
    return new AppRequestOptions().frame(frameTimeMicros);
  }

  @j
  @m0
  public static AppRequestOptions centerInsideTransform() {
    if (centerInsideOptions == null) {
    	// Uses the same lazy shared pattern as centerCropTransform. centerInside scales an image
    	// down to fit the target but never scales it up.
    	centerInsideOptions = new AppRequestOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }

  @j
  @m0
  public static AppRequestOptions fitCenterTransform() {
    if (fitCenterOptions == null) {
    	// fitCenter, unlike centerInside, scales up or down so the whole image fits within the
    	// target.
    	fitCenterOptions = new AppRequestOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @j
  @m0
  public static <T> AppRequestOptions setOption(@m0 Option<T> option, @m0 T value) {
    // T ties the value to the option's type, so a mismatched value fails at compile time.
    return new AppRequestOptions().set(option, value);
  }

  @j
  @m0
  public static AppRequestOptions overrideSize(int size) {
    // One size covers both sides, so overrideSize(64) matches overrideDimensions(64, 64).
    return new AppRequestOptions().override(size);
  }

  @j
  @m0
  public static AppRequestOptions overrideDimensions(int width, int height) {
    return new AppRequestOptions().override(width, height);
  }

  @SuppressWarnings("WeakerAccess")
  @j
  @m0
  public static AppRequestOptions errorResource(@u int id) {
    return new AppRequestOptions().error(id);
  }

  @SuppressWarnings("WeakerAccess")
  @j
  @m0
  public static AppRequestOptions errorPlaceholder(@o0 Drawable drawable) {
    return new AppRequestOptions().error(drawable);
  }

  @j
  @m0
  public static AppRequestOptions bitmapTransform(@m0  Transformation<Bitmap> transformation) {
    // This object carries only the given transformation. To chain several, pass them together to
    // transform(Transformation...) on the result.
    return new AppRequestOptions().transform(transformation);
  }

  @j
  @m0
  public static AppRequestOptions priorityOf(@m0  Priority priority) {
    return new AppRequestOptions().priority(priority);
  }

  @j
  @m0
  public static AppRequestOptions noTransformation() {
    if (dontTransformOptions == null) {
    	// dontTransform clears transformations. A builder that applies this shared object
    	// therefore loses any crop or fit it had set before the call.
    	dontTransformOptions = new AppRequestOptions().dontTransform().autoClone();
    }
    return dontTransformOptions;
  }

  @j
  @m0
  public static AppRequestOptions noAnimation() {
    if (dontAnimateOptions == null) {
      // Requests that apply this object get static results, because decoders that return animated
      // resources such as GIFs are turned off.
      dontAnimateOptions = new AppRequestOptions().dontAnimate().autoClone();
    }
    return dontAnimateOptions;
  }

  @j
  @m0
  public static AppRequestOptions signatureOf(@m0 Key signature) {
    // Changing the key moves a load to a new cache entry. For example, a key built from a file's
    // modified time keeps an edited photo from showing a stale cached copy.
    return new AppRequestOptions().signature(signature);
  }

  @Override
  @j
  public AppRequestOptions clone() {
    // Object.clone keeps the runtime class, so the copy is always an AppRequestOptions and the
    // cast holds.
    return (AppRequestOptions) super.clone();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions theme(@o0 Resources.Theme theme) {
    return (AppRequestOptions) super.theme(theme);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions skipMemoryCache(boolean val) {
    return (AppRequestOptions) super.skipMemoryCache(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions decode(@m0 Class<?> clazz) {
    return (AppRequestOptions) super.decode(clazz);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions disallowHardwareConfig() {
    return (AppRequestOptions) super.disallowHardwareConfig();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions timeout(@e0(from = 0) int val) {
    // val is in milliseconds. The range allows 0 but not negative values.
    return (AppRequestOptions) super.timeout(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions diskCacheStrategy(@m0 DiskCacheStrategy strategy) {
    return (AppRequestOptions) super.diskCacheStrategy(strategy);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions transform(@m0 Transformation<Bitmap> val) {
    return (AppRequestOptions) super.transform(val);
  }

  /**
   * @see RequestOptions#centerInside()
   */
  @Override
  @j
  @m0
  public AppRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }
  
  @Override
  @j
  @m0
  public <Y> AppRequestOptions transform(@m0 Class<Y> c, @m0 Transformation<Y> val) {
    return (AppRequestOptions) super.transform(c, val);
  }
  
  /**
   * @see RequestOptions#fitCenter()
   */
  @Override
  @j
  @m0
  public AppRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }
  
  @Override
  @j
  @m0
  @SafeVarargs
  public final AppRequestOptions transform(@m0 Transformation<Bitmap> ... val) {
    // The method is final because Java permits @SafeVarargs only on static, private or final
    // methods.
    return (AppRequestOptions) super.transform(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions downsample(@m0 DownsampleStrategy strategy) {
    return (AppRequestOptions) super.downsample(strategy);
  }
  
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  @Deprecated
  @j
  @m0
  @SafeVarargs
  public final AppRequestOptions transforms(@m0 Transformation<Bitmap> ... val) {
    return (AppRequestOptions) super.transforms(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean val) {
    return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions encodeFormat(@m0 Bitmap.CompressFormat format) {
    return (AppRequestOptions) super.encodeFormat(format);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions useAnimationPool(boolean val) {
    return (AppRequestOptions) super.useAnimationPool(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions encodeQuality(@e0(from = 0, to = 100) int val) {
    return (AppRequestOptions) super.encodeQuality(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions placeholder(@u int val) {
    return (AppRequestOptions) super.placeholder(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions placeholder(@o0 Drawable val) {
    return (AppRequestOptions) super.placeholder(val);
  }
  
  @Override
  @j
  @m0
  public  AppRequestOptions fallback(@u int val) {
    return (AppRequestOptions) super.fallback(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions fallback(@o0 Drawable val) {
    return (AppRequestOptions) super.fallback(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions format(@m0 DecodeFormat val) {
    return (AppRequestOptions) super.format(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions frame(@e0(from = 0) long val) {
    return (AppRequestOptions) super.frame(val);
  }
  
  @SuppressWarnings("CheckResult")
  @Override
  @m0
  public AppRequestOptions lock() {
    // After locking, setters throw instead of changing the object. The CheckResult suppression is
    // needed because lock changes this object in place, so its return value may be ignored.
    return (AppRequestOptions) super.lock();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions onlyRetrieveFromCache(boolean b) {
    return (AppRequestOptions) super.onlyRetrieveFromCache(b);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions optionalCenterCrop() {
    // The optional forms skip the transformation, rather than failing, when the decoded resource
    // type has no match for it.
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  @j
  @m0
  public AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions optionalCircleCrop() {
    return (AppRequestOptions) super.optionalCircleCrop();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions optionalTransform(@m0 Transformation<Bitmap> strategy) {
    return (AppRequestOptions) super.optionalTransform(strategy);
  }
  
  @Override
  @j
  @m0
  public <Y> AppRequestOptions optionalTransform(@m0 Class<Y> resourceClass, @m0 Transformation<Y> transformation) {
    return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions override(int val) {
    return (AppRequestOptions) super.override(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions override(int width, int height) {
    return (AppRequestOptions) super.override(width, height);
  }

  @Override
  @j
  @m0
  public AppRequestOptions error(@u int val) {
    return (AppRequestOptions) super.error(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions error(@o0 Drawable val) {
    return (AppRequestOptions) super.error(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions apply(@m0 BaseRequestOptions<?> o) {
    // Values set in o take precedence over those already here. o may be a plain RequestOptions or
    // another AppRequestOptions.
    return (AppRequestOptions) super.apply(o);
  }

  @Override
  @m0
  public AppRequestOptions autoClone() {
    // This also locks the object. After that, each setter runs on a clone and returns the clone,
    // leaving this object unchanged.
    return (AppRequestOptions) super.autoClone();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions priority(@m0  Priority val) {
    return (AppRequestOptions) super.priority(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions dontTransform() {
    return (AppRequestOptions) super.dontTransform();
  }
  
  @Override
  @j
  @m0
  public <Y> AppRequestOptions set(@m0 Option<Y> option, @m0 Y value) {
    return (AppRequestOptions) super.set(option, value);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions dontAnimate() {
    return (AppRequestOptions) super.dontAnimate();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions signature(@m0  Key key) {
    return (AppRequestOptions) super.signature(key);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  @Override
  @j
  @m0
  public AppRequestOptions sizeMultiplier(@v(from = 0.0, to = 1.0) float sizeMultiplier) {
    // For example, 0.5 asks for half the target size on each side, so a 300 by 300 target loads at
    // 150 by 150.
    return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }
}
