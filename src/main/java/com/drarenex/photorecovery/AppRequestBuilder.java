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

import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.n;
import com.bumptech.glide.t.a_2;
import com.bumptech.glide.t.g_2;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained methods return this type instead of the base builder type.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> implements Cloneable {

	/**
	 * transcodeClass must be a Class<TranscodeType>. This ties the run-time class token to the
	 * type parameter, which erasure would otherwise drop.
	 */
	AppRequestBuilder(@m0 c_2 glide, @m0 com.bumptech.glide.l requestManager, @m0 Class<TranscodeType> transcodeClass,
			@m0 Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * This builds from an existing builder of any transcode type while switching to
	 * transcodeClass. b1() uses it to produce a File-typed builder from this one.
	 */
	AppRequestBuilder(@m0 Class<TranscodeType> transcodeClass,
			@m0 com.bumptech.glide.k<?> other) {
		super(transcodeClass, other);
	}

	/**
	 * The cast holds only while the base clone keeps the run-time class of this builder. Otherwise
	 * it throws ClassCastException here.
	 */
	@Override
	@j
	public AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder<TranscodeType>)super.clone();
	}

	/**
	 * Every override from here down delegates to the base and casts the result, so that chains
	 * keep this type. Because of erasure, the cast checks only the raw class at run time. A
	 * mismatched TranscodeType would not fail here, but later, where a value of that type is used.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> G0(boolean val) {
		return (AppRequestBuilder<TranscodeType>)super.G0(val);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> H0(@o0 Resources.Theme theme) {
		return (AppRequestBuilder<TranscodeType>)super.H0(theme);
	}

	/**
	 * No range is declared on this float, unlike F0 further down, which declares 0.0 to 1.0.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> A1(float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>)super.A1(sizeMultiplier);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> B1(@o0 com.bumptech.glide.k<TranscodeType> thumbRequest) {
		return (AppRequestBuilder<TranscodeType>)super.B1(thumbRequest);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> S0(@o0 g_2<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>)super.S0(requestListener);
	}
	
	@Override
	@j
	@m0
	@SafeVarargs
	public final AppRequestBuilder<TranscodeType> C1(@o0 com.bumptech.glide.k<TranscodeType>... thumbnails) {
		return (AppRequestBuilder<TranscodeType>)super.C1(thumbnails);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> a(@m0 a_2<?> other) {
		return (AppRequestBuilder<TranscodeType>)super.a(other);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> o(@m0 Class<?> clazz) {
		return (AppRequestBuilder<TranscodeType>)super.o(clazz);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> p() {
		return (AppRequestBuilder<TranscodeType>)super.p();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> D1(@m0 com.bumptech.glide.m<?, ? super TranscodeType> transitionOptions) {
		return (AppRequestBuilder<TranscodeType>)super.D1(transitionOptions);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> I0(@e0(from = 0) int timeoutMs) {
		return (AppRequestBuilder<TranscodeType>)super.I0(timeoutMs);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> i() {
		return (AppRequestBuilder<TranscodeType>)super.i();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> J0(@m0 n<Bitmap> transformation) {
		return (AppRequestBuilder<TranscodeType>)super.J0(transformation);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> j() {
		return (AppRequestBuilder<TranscodeType>)super.j();
	}
	
	@Override
	@j
	@m0
	public <Y> AppRequestBuilder<TranscodeType> M0(@m0 Class<Y> resourceClass, @m0 n<Y> transformation) {
		return (AppRequestBuilder<TranscodeType>)super.M0(resourceClass, transformation);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> m() {
		return (AppRequestBuilder<TranscodeType>)super.m();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> O0(@m0 n<Bitmap>... transformations) {
		return (AppRequestBuilder<TranscodeType>)super.O0(transformations);
	}
	
	@SuppressWarnings({"unchecked", "deprecation"})
	@Override
	@Deprecated
	@j
	@m0
	public AppRequestBuilder<TranscodeType> P0(@m0 n<Bitmap>... transformations) {
		return (AppRequestBuilder<TranscodeType>)super.P0(transformations);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> Q0(boolean isTransformationRequired) {
		return (AppRequestBuilder<TranscodeType>)super.Q0(isTransformationRequired);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> r(@m0 com.bumptech.glide.load.p.j strategy) {
		return (AppRequestBuilder<TranscodeType>)super.r(strategy);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> R0(boolean transformationRequired) {
		return (AppRequestBuilder<TranscodeType>)super.R0(transformationRequired);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> s() {
		return (AppRequestBuilder<TranscodeType>)super.s();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> t() {
		return (AppRequestBuilder<TranscodeType>)super.t();
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> u(@m0 com.bumptech.glide.load.r.d.p strategy) {
		return (AppRequestBuilder<TranscodeType>)super.u(strategy);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> v(@m0 Bitmap.CompressFormat compressFormat) {
		return (AppRequestBuilder<TranscodeType>)super.v(compressFormat);
	}
	
	/**
	 * The declared range is 0 to 100 inclusive.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> w(@e0(from = 0, to = 100) int compressQuality) {
		return (AppRequestBuilder<TranscodeType>)super.w(compressQuality);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> x(@u int resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.x(resourceId);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> y(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.y(drawable);
	}

	@Override
	@m0
	public AppRequestBuilder<TranscodeType> a1(@o0 com.bumptech.glide.k<TranscodeType> thumbRequest) {
		return (AppRequestBuilder<TranscodeType>)super.a1(thumbRequest);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> z(@u int resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.z(resourceId);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> A(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.A(drawable);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> B() {
		return (AppRequestBuilder<TranscodeType>)super.B();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> C(@m0 b_2 decodeFormat) {
		return (AppRequestBuilder<TranscodeType>)super.C(decodeFormat);
	}
	
	/**
	 * frameTimeMicros has a declared lower bound of 0 and no upper bound.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> D(@e0(from = 0) long frameTimeMicros) {
		return (AppRequestBuilder<TranscodeType>)super.D(frameTimeMicros);
	}
	
	/**
	 * This is the one method here that does not cast the base result. It builds a new builder from
	 * this one through the second constructor. File is passed as the transcode class so that it
	 * matches the declared return type. k.a0 is then applied through a(), and the result of that
	 * call is returned.
	 */
	@Override
	@j
	@m0
	protected AppRequestBuilder<File> b1() {
		return new AppRequestBuilder<File>(File.class, this)
          .a(com.bumptech.glide.k.a0);
	}
	
	/**
	 * This takes the same listener type as S0 above. Both keep TranscodeType, so a listener for
	 * another type will not compile here.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> k1(@o0 g_2<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>)super.k1(requestListener);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> h(@o0 Bitmap bitmap) {
		return (AppRequestBuilder<TranscodeType>)super.h(bitmap);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> g(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.g(drawable);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> d(@o0 Uri uri) {
		return (AppRequestBuilder<TranscodeType>)super.d(uri);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> f(@o0 File file) {
		return (AppRequestBuilder<TranscodeType>)super.f(file);
	}
	
	/**
	 * resourceId is a boxed Integer rather than an int, so the parameter can hold null.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> l(@o0 @s0 @u Integer resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.l(resourceId);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> k(@o0 Object model) {
		return (AppRequestBuilder<TranscodeType>)super.k(model);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> q(@o0 String url) {
		return (AppRequestBuilder<TranscodeType>)super.q(url);
	}
	
	@Override
	@j
	@Deprecated
	public AppRequestBuilder<TranscodeType> c(@o0 URL url) {
		return (AppRequestBuilder<TranscodeType>)super.c(url);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> e(@o0 byte[] model) {
		return (AppRequestBuilder<TranscodeType>)super.e(model);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> l0(boolean isAutoCloneEnabled) {
		return (AppRequestBuilder<TranscodeType>)super.l0(isAutoCloneEnabled);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> m0() {
		return (AppRequestBuilder<TranscodeType>)super.m0();
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> n0() {
		return (AppRequestBuilder<TranscodeType>)super.n0();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> o0() {
		return (AppRequestBuilder<TranscodeType>)super.o0();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> p0() {
		return (AppRequestBuilder<TranscodeType>)super.p0();
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> r0(@m0 n<Bitmap> strategy) {
		return (AppRequestBuilder<TranscodeType>)super.r0(strategy);
	}

	@Override
	@j
	@m0
	public <Y> AppRequestBuilder<TranscodeType> t0(@m0 Class<Y> resourceClass, @m0 n<Y> transformation) {
		return (AppRequestBuilder<TranscodeType>)super.t0(resourceClass, transformation);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> u0(int size) {
		return (AppRequestBuilder<TranscodeType>)super.u0(size);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> v0(int width, int height) {
		return (AppRequestBuilder<TranscodeType>)super.v0(width, height);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> w0(@u int resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.w0(resourceId);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> x0(@o0 Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.x0(drawable);
	}

	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> y0(@m0 i_2 priority) {
		return (AppRequestBuilder<TranscodeType>)super.y0(priority);
	}

	@Override
	@j
	@m0
	public <Y> AppRequestBuilder<TranscodeType> D0(@m0 com.bumptech.glide.load.i_2<Y> option, @m0 Y value) {
		return (AppRequestBuilder<TranscodeType>)super.D0(option, value);
	}
	
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> E0(@m0 com.bumptech.glide.load.g_2 signature) {
		return (AppRequestBuilder<TranscodeType>)super.E0(signature);
	}
  
	/**
	 * This declares the range 0.0 to 1.0 inclusive, which A1 above does not.
	 */
	@Override
	@j
	@m0
	public AppRequestBuilder<TranscodeType> F0(@v(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>)super.F0(sizeMultiplier);
	}
	
}
