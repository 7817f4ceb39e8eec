/*
 * Extends Glide's RequestBuilder so that every chained option, load, listener and thumbnail call
 * returns AppRequestBuilder instead of the base type, letting a caller keep chaining without
 * losing the subclass type. Each override forwards to the base method and casts what it returns.
 * The cast holds because the base methods return this builder or a clone of it, and Object.clone
 * keeps the runtime class. The class adds no fields, so all request state lives in the base
 * builder. The first constructor starts a new request, and the second rebuilds from an existing
 * builder under a new transcode class, which getDownloadOnlyRequest relies on for File downloads.
 */
package com.drarenex.photorecovery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.e0;
import androidx.annotation.j;
import androidx.annotation.m0;
import androidx.annotation.o0;
import androidx.annotation.s0;
import androidx.annotation.u;
import androidx.annotation.v;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained methods return this type instead of the base builder type.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * Starts a fresh builder. transcodeClass fixes the type the finished request delivers, such as
	 * Drawable or Bitmap, and the Glide, RequestManager and Context arguments go straight to the
	 * base constructor.
	 */
	AppRequestBuilder(@m0 Glide glide, @m0 RequestManager requestManager, @m0 Class<TranscodeType> transcodeClass,
			@m0 Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * This builds from an existing builder of any transcode type while switching to
	 * transcodeClass. getDownloadOnlyRequest() uses it to produce a File-typed builder from this one.
	 */
	AppRequestBuilder(@m0 Class<TranscodeType> transcodeClass,
			@m0 RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	@Override
	@j
	public AppRequestBuilder<TranscodeType> clone() {
		// The cast cannot fail at runtime because Object.clone keeps the runtime class, so a clone
		// of an AppRequestBuilder is itself an AppRequestBuilder.
		return (AppRequestBuilder<TranscodeType>)super.clone();
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean val) {
		// Passing true keeps this request's result out of the in-memory cache only; the disk cache
		// is governed separately by diskCacheStrategy.
		return (AppRequestBuilder<TranscodeType>)super.skipMemoryCache(val);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> theme(@o0 Resources.Theme theme) {
		return (AppRequestBuilder<TranscodeType>)super.theme(theme);
	}

	/**
	 * No range is declared on this float, unlike sizeMultiplier further down, which declares 0.0 to 1.0.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
		// For example, 0.25 loads the same model at a quarter of the main target's width and
		// height and shows it until the full-size result arrives.
		return (AppRequestBuilder<TranscodeType>)super.thumbnail(sizeMultiplier);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> thumbnail(@o0 RequestBuilder<TranscodeType> thumbRequest) {
		// The given builder runs alongside this one and its result is shown until the main load
		// finishes. It must share TranscodeType so that either result can go into the same target.
		return (AppRequestBuilder<TranscodeType>)super.thumbnail(thumbRequest);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> addListener(@o0 RequestListener<TranscodeType> requestListener) {
		// Unlike listener further down, this adds to the listeners already set instead of
		// replacing them, so calling it twice keeps both listeners.
		return (AppRequestBuilder<TranscodeType>)super.addListener(requestListener);
	}
	
	@Override
	@j
	@m0
	@SafeVarargs
	public final AppRequestBuilder<TranscodeType> thumbnail(@o0 RequestBuilder<TranscodeType>... thumbnails) {
		// The method is final because Java allows @SafeVarargs only on static, private or final
		// methods, none of which a subclass can override.
		return (AppRequestBuilder<TranscodeType>)super.thumbnail(thumbnails);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> apply(@m0 BaseRequestOptions<?> other) {
		// Any options type is accepted, so an AppRequestOptions from the sibling class can be
		// merged here. Where both set the same option, the value from other wins.
		return (AppRequestBuilder<TranscodeType>)super.apply(other);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> decode(@m0 Class<?> clazz) {
		return (AppRequestBuilder<TranscodeType>)super.decode(clazz);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> disallowHardwareConfig() {
		return (AppRequestBuilder<TranscodeType>)super.disallowHardwareConfig();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> transition(@m0 TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		// The ? super TranscodeType bound lets a transition written for a supertype, such as one
		// for Drawable, serve a builder whose results are a subclass of it.
		return (AppRequestBuilder<TranscodeType>)super.transition(transitionOptions);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> timeout(@e0(from = 0) int timeoutMs) {
		// timeoutMs is in milliseconds, so 5000 gives a five-second limit. The declared range
		// starts at 0, so negatives are outside it.
		return (AppRequestBuilder<TranscodeType>)super.timeout(timeoutMs);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> dontTransform() {
		return (AppRequestBuilder<TranscodeType>)super.dontTransform();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> transform(@m0 Transformation<Bitmap> transformation) {
		// This replaces any earlier Bitmap transformation rather than adding to it. To combine
		// several, pass them together to the varargs overload below.
		return (AppRequestBuilder<TranscodeType>)super.transform(transformation);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> dontAnimate() {
		return (AppRequestBuilder<TranscodeType>)super.dontAnimate();
	}
	
	@Override
	@j
	@m0
	public <Y> AppRequestBuilder<TranscodeType> transform(@m0 Class<Y> resourceClass, @m0 Transformation<Y> transformation) {
		// The shared type variable Y makes the compiler check that the transformation fits the
		// resource class, so a Transformation<Bitmap> cannot be paired with a Drawable class.
		return (AppRequestBuilder<TranscodeType>)super.transform(resourceClass, transformation);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> circleCrop() {
		return (AppRequestBuilder<TranscodeType>)super.circleCrop();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> transform(@m0 Transformation<Bitmap>... transformations) {
		// The transformations passed in one call are applied one after another, in the order
		// given, as a single combined step.
		return (AppRequestBuilder<TranscodeType>)super.transform(transformations);
	}
	
	@SuppressWarnings({"unchecked", "deprecation"})
	@Override
	@Deprecated
	@j
	@m0
	public AppRequestBuilder<TranscodeType> transforms(@m0 Transformation<Bitmap>... transformations) {
		// The base method is deprecated. The suppression covers both the deprecation warning and
		// the unchecked warning from the generic varargs array.
		return (AppRequestBuilder<TranscodeType>)super.transforms(transformations);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (AppRequestBuilder<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(flag);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> diskCacheStrategy(@m0 DiskCacheStrategy strategy) {
		return (AppRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
		return (AppRequestBuilder<TranscodeType>)super.useAnimationPool(flag);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> centerInside() {
		return (AppRequestBuilder<TranscodeType>)super.centerInside();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> fitCenter() {
		return (AppRequestBuilder<TranscodeType>)super.fitCenter();
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> downsample(@m0 DownsampleStrategy strategy) {
		return (AppRequestBuilder<TranscodeType>)super.downsample(strategy);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> encodeFormat(@m0 Bitmap.CompressFormat compressFormat) {
		return (AppRequestBuilder<TranscodeType>)super.encodeFormat(compressFormat);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> encodeQuality(@e0(from = 0, to = 100) int compressQuality) {
		// The quality runs from 0 to 100 inclusive; for example, 90 keeps more detail than 50 at
		// the cost of a larger file. Lossless formats such as PNG ignore the value.
		return (AppRequestBuilder<TranscodeType>)super.encodeQuality(compressQuality);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> placeholder(@u int resourceId) {
		// The placeholder is shown while the load runs. This form takes a drawable resource id,
		// and the overload below takes a ready Drawable.
		return (AppRequestBuilder<TranscodeType>)super.placeholder(resourceId);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> placeholder(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.placeholder(drawable);
	}

	@Override
	@m0
	public AppRequestBuilder<TranscodeType> error(@o0 RequestBuilder<TranscodeType> errorBuilder) {
		// The given builder starts only when this request fails. It shares TranscodeType so that
		// its result fits the same target.
		return (AppRequestBuilder<TranscodeType>)super.error(errorBuilder);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> fallback(@u int resourceId) {
		// The fallback is shown when the model itself is null, whereas error covers loads that
		// start and then fail.
		return (AppRequestBuilder<TranscodeType>)super.fallback(resourceId);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> fallback(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.fallback(drawable);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> centerCrop() {
		return (AppRequestBuilder<TranscodeType>)super.centerCrop();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> format(@m0 DecodeFormat decodeFormat) {
		return (AppRequestBuilder<TranscodeType>)super.format(decodeFormat);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> frame(@e0(from = 0) long frameTimeMicros) {
		// frameTimeMicros is in microseconds, so 2000000 asks for the video frame near the
		// two-second mark.
		return (AppRequestBuilder<TranscodeType>)super.frame(frameTimeMicros);
	}
	
	/**
	 * This is the one method here that does not cast the base result. It builds a new builder from
	 * this one through the second constructor. File is passed as the transcode class so that it
	 * matches the declared return type. DOWNLOAD_ONLY_OPTIONS is then applied through apply(), and the result of that
	 * call is returned.
	 */
	@Override
	@j
	@m0
	protected AppRequestBuilder<File> getDownloadOnlyRequest() {
		return new AppRequestBuilder<File>(File.class, this)
          .apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
	}
	
	/**
	 * This takes the same listener type as addListener above. Both keep TranscodeType, so a listener for
	 * another type will not compile here.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> listener(@o0 RequestListener<TranscodeType> requestListener) {
		// This drops every listener set earlier, including those added through addListener, and
		// then keeps only this one. Passing null leaves no listeners at all.
		return (AppRequestBuilder<TranscodeType>)super.listener(requestListener);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 Bitmap bitmap) {
		// A Bitmap or Drawable is already in memory, so the base builder turns off disk caching
		// for this load.
		return (AppRequestBuilder<TranscodeType>)super.load(bitmap);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.load(drawable);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 Uri uri) {
		return (AppRequestBuilder<TranscodeType>)super.load(uri);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 File file) {
		return (AppRequestBuilder<TranscodeType>)super.load(file);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 @s0 @u Integer resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.load(resourceId);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 Object model) {
		// Glide picks a loader from those registered for the object's runtime class, so an
		// unsupported model type fails when the load runs rather than at compile time.
		return (AppRequestBuilder<TranscodeType>)super.load(model);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 String url) {
		return (AppRequestBuilder<TranscodeType>)super.load(url);
	}
	
	@Override
	@j
	@Deprecated
	public AppRequestBuilder<TranscodeType> load(@o0 URL url) {
		return (AppRequestBuilder<TranscodeType>)super.load(url);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> load(@o0 byte[] model) {
		// Unless a disk cache strategy was set earlier, the base builder turns disk caching off
		// here, since the bytes are already in memory.
		return (AppRequestBuilder<TranscodeType>)super.load(model);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
		// With true, the request fails instead of fetching from the source when neither cache
		// holds the result.
		return (AppRequestBuilder<TranscodeType>)super.onlyRetrieveFromCache(flag);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
		// The optional forms, unlike centerCrop and the other plain forms, do not fail when the
		// decoded resource type has no matching transformation; the step is simply skipped.
		return (AppRequestBuilder<TranscodeType>)super.optionalCenterCrop();
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> optionalFitCenter() {
		return (AppRequestBuilder<TranscodeType>)super.optionalFitCenter();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> optionalCenterInside() {
		return (AppRequestBuilder<TranscodeType>)super.optionalCenterInside();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
		return (AppRequestBuilder<TranscodeType>)super.optionalCircleCrop();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> optionalTransform(@m0 Transformation<Bitmap> strategy) {
		return (AppRequestBuilder<TranscodeType>)super.optionalTransform(strategy);
	}

	@Override
	@j
	@m0
	public <Y> AppRequestBuilder<TranscodeType> optionalTransform(@m0 Class<Y> resourceClass, @m0 Transformation<Y> transformation) {
		return (AppRequestBuilder<TranscodeType>)super.optionalTransform(resourceClass, transformation);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> override(int size) {
		// A single size applies to both sides, so override(200) asks for a 200 by 200 result.
		return (AppRequestBuilder<TranscodeType>)super.override(size);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> override(int width, int height) {
		return (AppRequestBuilder<TranscodeType>)super.override(width, height);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> error(@u int resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.error(resourceId);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> error(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.error(drawable);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> priority(@m0 Priority priority) {
		return (AppRequestBuilder<TranscodeType>)super.priority(priority);
	}

	@Override
	@j
	@m0
	public <Y> AppRequestBuilder<TranscodeType> set(@m0 Option<Y> option, @m0 Y value) {
		// Y ties the value to the option's declared type, so a value of the wrong type fails at
		// compile time.
		return (AppRequestBuilder<TranscodeType>)super.set(option, value);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> signature(@m0 Key signature) {
		// The key becomes part of the cache key, so changing it stops this request from reusing
		// results cached under the old key.
		return (AppRequestBuilder<TranscodeType>)super.signature(signature);
	}
  
	/**
	 * This declares the range 0.0 to 1.0 inclusive, which thumbnail(float) above does not.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> sizeMultiplier(@v(from = 0.0, to = 1.0) float sizeMultiplier) {
		// For example, 0.5 on a 400 by 300 target loads the image at 200 by 150.
		return (AppRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
	}
	
}
