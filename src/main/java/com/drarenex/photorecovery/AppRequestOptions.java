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

import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n;
import com.bumptech.glide.t.a_2;
import com.bumptech.glide.t.h_2;

/**
 * Request options whose chained methods return this type instead of the base options type.
 */
public final class AppRequestOptions extends h_2 implements Cloneable {

  /**
   * Holds the instance built on the first call to centerCrop(). It is null until then and is never
   * reset afterwards.
   */
  private static AppRequestOptions centerCropOptions;

  /**
   * Follows the same lazy rule as centerCropOptions, for dontAnimate().
   */
  private static AppRequestOptions dontAnimateOptions;

  /**
   * Follows the same lazy rule, for dontTransform().
   */
  private static AppRequestOptions dontTransformOptions;

  /**
   * Follows the same lazy rule, for autoClone().
   */
  private static AppRequestOptions autoCloneOptions;

  /**
   * Follows the same lazy rule, for fitCenter().
   */
  private static AppRequestOptions fitCenterOptions;

  /**
   * Follows the same lazy rule, for centerInside().
   */
  private static AppRequestOptions centerInsideOptions;
  
  /**
   * This instance is built once and then shared. Every later call returns the very same object, so
   * anything done to it is seen by every caller of this method.
   */
  @j
  @m0
  public static AppRequestOptions autoClone() {
    // The null check is the only guard. The first call configures and stores the instance, and
    // later calls go straight to the return.
    if (autoCloneOptions == null) {
    	autoCloneOptions = new AppRequestOptions().m().b();
    }
    return autoCloneOptions;
  }

  /**
   * This builds a new instance on every call, unlike the cached factories, because the result
   * depends on the argument. The declared range is 0.0 to 1.0 inclusive.
   */
  @j
  @m0
  public static AppRequestOptions sizeMultiplier(@v(from = 0.0, to = 1.0) float value) {
    return new AppRequestOptions().F0(value);
  }

  @j
  @m0
  public static AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return new AppRequestOptions().G0(skipMemoryCache);
  }

  @j
  @m0
  public static AppRequestOptions resourceClass(@m0  Class<?> clazz) {
    return new AppRequestOptions().o(clazz);
  }

  /**
   * The declared lower bound is 0, and no upper bound is declared.
   */
  @j
  @m0
  public static AppRequestOptions timeoutMillis(@e0(from = 0) int value) {
    return new AppRequestOptions().I0(value);
  }

  @j
  @m0
  public static AppRequestOptions diskCacheStrategy(@m0  com.bumptech.glide.load.p.j strategy) {
    return new AppRequestOptions().r(strategy);
  }

  @j
  @m0
  public static AppRequestOptions downsampleStrategy(@m0 com.bumptech.glide.load.r.d.p strategy) {
    return new AppRequestOptions().u(strategy);
  }

  @j
  @m0
  public static AppRequestOptions compressFormat(@m0 Bitmap.CompressFormat format) {
    return new AppRequestOptions().v(format);
  }

  /**
   * The declared range is 0 to 100 inclusive.
   */
  @j
  @m0
  public static AppRequestOptions compressQuality(@e0(from = 0, to = 100) int value) {
    return new AppRequestOptions().w(value);
  }

  @j
  @m0
  public static AppRequestOptions placeholderResource(@u int id) {
    return new AppRequestOptions().x(id);
  }

  @j
  @m0
  public static AppRequestOptions placeholder(@o0 Drawable drawable) {
    return new AppRequestOptions().y(drawable);
  }

  /**
   * All callers share one instance here, in the same way as autoClone().
   */
  @j
  @m0
  public static AppRequestOptions centerCrop() {
    if (centerCropOptions == null) {
    	centerCropOptions = new AppRequestOptions().B().b();
    }
    return centerCropOptions;
  }

  @j
  @m0
  public static AppRequestOptions decodeFormat(@m0 b_2 format) {
    return new AppRequestOptions().C(format);
  }

  /**
   * frameTimeMicros has a declared lower bound of 0 and no upper bound.
   */
  @j
  @m0
  public static AppRequestOptions frameTime(@e0(from = 0) long frameTimeMicros) {
    return new AppRequestOptions().D(frameTimeMicros);
  }

  @j
  @m0
  public static AppRequestOptions centerInside() {
    if (centerInsideOptions == null) {
    	centerInsideOptions = new AppRequestOptions().s().b();
    }
    return centerInsideOptions;
  }

  @j
  @m0
  public static AppRequestOptions fitCenter() {
    if (fitCenterOptions == null) {
    	fitCenterOptions = new AppRequestOptions().t().b();
    }
    return fitCenterOptions;
  }

  @j
  @m0
  public static <T> AppRequestOptions setOption(@m0 i_2<T> option, @m0 T value) {
    return new AppRequestOptions().D0(option, value);
  }

  @j
  @m0
  public static AppRequestOptions overrideSize(int size) {
    return new AppRequestOptions().u0(size);
  }

  @j
  @m0
  public static AppRequestOptions overrideDimensions(int width, int height) {
    return new AppRequestOptions().v0(width, height);
  }

  @SuppressWarnings("WeakerAccess")
  @j
  @m0
  public static AppRequestOptions errorResource(@u int id) {
    return new AppRequestOptions().w0(id);
  }

  @SuppressWarnings("WeakerAccess")
  @j
  @m0
  public static AppRequestOptions errorPlaceholder(@o0 Drawable drawable) {
    return new AppRequestOptions().x0(drawable);
  }

  @j
  @m0
  public static AppRequestOptions transform(@m0  n<Bitmap> transformation) {
    return new AppRequestOptions().J0(transformation);
  }

  @j
  @m0
  public static AppRequestOptions priority(@m0  com.bumptech.glide.i_2 priority) {
    return new AppRequestOptions().y0(priority);
  }

  @j
  @m0
  public static AppRequestOptions dontTransform() {
    if (dontTransformOptions == null) {
    	dontTransformOptions = new AppRequestOptions().i().b();
    }
    return dontTransformOptions;
  }

  @j
  @m0
  public static AppRequestOptions dontAnimate() {
    if (dontAnimateOptions == null) {
      dontAnimateOptions = new AppRequestOptions().j().b();
    }
    return dontAnimateOptions;
  }

  @j
  @m0
  public static AppRequestOptions signature(@m0 g_2 signature) {
    return new AppRequestOptions().E0(signature);
  }

  /**
   * The cast holds only while the base clone returns an object of the same run-time class as this
   * one. If the base clone built a plain base instance, this line would throw ClassCastException.
   */
  @Override
  @j
  public AppRequestOptions clone() {
    return (AppRequestOptions) super.clone();
  }
  
  /**
   * Every override from here down follows one pattern: delegate to the base and cast the result,
   * so that chains keep this type. Each cast holds only while the base method returns this
   * instance or a copy of it.
   */
  @Override
  @j
  @m0
  public AppRequestOptions H0(@o0 Resources.Theme theme) {
    return (AppRequestOptions) super.H0(theme);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions G0(boolean val) {
    return (AppRequestOptions) super.G0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions o(@m0 Class<?> clazz) {
    return (AppRequestOptions) super.o(clazz);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions p() {
    return (AppRequestOptions) super.p();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions I0(@e0(from = 0) int val) {
    return (AppRequestOptions) super.I0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions r(@m0 com.bumptech.glide.load.p.j strategy) {
    return (AppRequestOptions) super.r(strategy);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions J0(@m0 n<Bitmap> val) {
    return (AppRequestOptions) super.J0(val);
  }

  /**
   * @see h_2#s()
   */
  @Override
  @j
  @m0
  public AppRequestOptions s() {
    return (AppRequestOptions) super.s();
  }
  
  @Override
  @j
  @m0
  public <Y> AppRequestOptions M0(@m0 Class<Y> c, @m0 n<Y> val) {
    return (AppRequestOptions) super.M0(c, val);
  }
  
  /**
   * @see h_2#t()
   */
  @Override
  @j
  @m0
  public AppRequestOptions t() {
    return (AppRequestOptions) super.t();
  }
  
  @Override
  @j
  @m0
  @SafeVarargs
  public final AppRequestOptions O0(@m0 n<Bitmap> ... val) {
    return (AppRequestOptions) super.O0(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions u(@m0 com.bumptech.glide.load.r.d.p strategy) {
    return (AppRequestOptions) super.u(strategy);
  }
  
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  @Deprecated
  @j
  @m0
  @SafeVarargs
  public final AppRequestOptions P0(@m0 n<Bitmap> ... val) {
    return (AppRequestOptions) super.P0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions Q0(boolean val) {
    return (AppRequestOptions) super.Q0(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions v(@m0 Bitmap.CompressFormat format) {
    return (AppRequestOptions) super.v(format);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions R0(boolean val) {
    return (AppRequestOptions) super.R0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions w(@e0(from = 0, to = 100) int val) {
    return (AppRequestOptions) super.w(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions x(@u int val) {
    return (AppRequestOptions) super.x(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions y(@o0 Drawable val) {
    return (AppRequestOptions) super.y(val);
  }
  
  @Override
  @j
  @m0
  public  AppRequestOptions z(@u int val) {
    return (AppRequestOptions) super.z(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions A(@o0 Drawable val) {
    return (AppRequestOptions) super.A(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions B() {
    return (AppRequestOptions) super.B();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions C(@m0 b_2 val) {
    return (AppRequestOptions) super.C(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions D(@e0(from = 0) long val) {
    return (AppRequestOptions) super.D(val);
  }
  
  @SuppressWarnings("CheckResult")
  @Override
  @m0
  public AppRequestOptions k0() {
    return (AppRequestOptions) super.k0();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions l0(boolean b) {
    return (AppRequestOptions) super.l0(b);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions m0() {
    return (AppRequestOptions) super.m0();
  }

  @Override
  @j
  @m0
  public AppRequestOptions n0() {
    return (AppRequestOptions) super.n0();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions o0() {
    return (AppRequestOptions) super.o0();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions p0() {
    return (AppRequestOptions) super.p0();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions r0(@m0 n<Bitmap> strategy) {
    return (AppRequestOptions) super.r0(strategy);
  }
  
  @Override
  @j
  @m0
  public <Y> AppRequestOptions t0(@m0 Class<Y> resourceClass, @m0 n<Y> transformation) {
    return (AppRequestOptions) super.t0(resourceClass, transformation);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions u0(int val) {
    return (AppRequestOptions) super.u0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions v0(int width, int height) {
    return (AppRequestOptions) super.v0(width, height);
  }

  @Override
  @j
  @m0
  public AppRequestOptions w0(@u int val) {
    return (AppRequestOptions) super.w0(val);
  }

  @Override
  @j
  @m0
  public AppRequestOptions x0(@o0 Drawable val) {
    return (AppRequestOptions) super.x0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions a(@m0 a_2<?> o) {
    return (AppRequestOptions) super.a(o);
  }

  /**
   * Every cached factory calls this as its last step before storing. The stored object is
   * therefore whatever this returns, which could differ from the object it was called on.
   */
  @Override
  @m0
  public AppRequestOptions b() {
    return (AppRequestOptions) super.b();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions y0(@m0  com.bumptech.glide.i_2 val) {
    return (AppRequestOptions) super.y0(val);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions i() {
    return (AppRequestOptions) super.i();
  }
  
  @Override
  @j
  @m0
  public <Y> AppRequestOptions D0(@m0 i_2<Y> option, @m0 Y value) {
    return (AppRequestOptions) super.D0(option, value);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions j() {
    return (AppRequestOptions) super.j();
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions E0(@m0  g_2 key) {
    return (AppRequestOptions) super.E0(key);
  }
  
  @Override
  @j
  @m0
  public AppRequestOptions m() {
    return (AppRequestOptions) super.m();
  }

  @Override
  @j
  @m0
  public AppRequestOptions F0(@v(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (AppRequestOptions) super.F0(sizeMultiplier);
  }
}
