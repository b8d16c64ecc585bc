/*
 * Wraps Glide's RequestBuilder so that option, transform, listener, thumbnail and load calls keep
 * returning GlideRequest, and a chain can mix them without losing the subtype. Apart from
 * getDownloadOnlyRequest, each override calls the superclass method with the same arguments and
 * casts the result back to GlideRequest<TranscodeType>. The class declares no fields, so all
 * request state lives in the superclass. Instances come from GlideRequests.as, which uses the
 * four-argument constructor, and from getDownloadOnlyRequest, which copies an existing request
 * into a File-typed one. The casts succeed only while the superclass returns an object whose
 * runtime class is GlideRequest; otherwise they throw ClassCastException.
 */
package com.melreTia.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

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
import java.util.List;

/**
 * {@link RequestBuilder} whose chained option methods return {@link GlideRequest}.
 *
 * @param <TranscodeType> The type of resource that will be delivered to
 *     {@link com.bumptech.glide.request.target.Target Targets}.
 */
@SuppressWarnings({"unused", "deprecation"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  // Copies the settings of another builder into a request with a new resource type;
  // getDownloadOnlyRequest uses it to turn this request into a File request.
  GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  // GlideRequests.as calls this constructor and passes itself as the request manager, so the new
  // request is bound to that manager, its Glide instance and its context.
  GlideRequest(
      @NonNull Glide glide,
      @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Builds a File-typed copy of this request through the copying constructor, then applies the
    // inherited DOWNLOAD_ONLY_OPTIONS on top. The copy receives those options and this request is
    // left unchanged.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  // Every override from here on follows this pattern: delegate to the superclass with the same
  // arguments, then cast so the caller can keep chaining GlideRequest methods. The cast adds no
  // checks of its own, so argument validation is whatever the superclass does.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float p0) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean p0) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean p0) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean p0) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy p0) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority p0) {
    return (GlideRequest<TranscodeType>) super.priority(p0);
  }

  // The Drawable overload shows the given drawable while the load runs. The int overload below
  // takes a drawable resource id instead.
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable p0) {
    return (GlideRequest<TranscodeType>) super.placeholder(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int p0) {
    return (GlideRequest<TranscodeType>) super.placeholder(p0);
  }

  // Fallback is what Glide shows when the model is null. The same Drawable and resource-id split
  // applies as for placeholder.
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable p0) {
    return (GlideRequest<TranscodeType>) super.fallback(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> fallback(@DrawableRes int p0) {
    return (GlideRequest<TranscodeType>) super.fallback(p0);
  }

  // The image shown when the load fails. These two overloads take a drawable, whereas the error
  // overloads further down start a whole separate request.
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Drawable p0) {
    return (GlideRequest<TranscodeType>) super.error(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(@DrawableRes int p0) {
    return (GlideRequest<TranscodeType>) super.error(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme p0) {
    return (GlideRequest<TranscodeType>) super.theme(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean p0) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(p0);
  }

  // Takes the target width first, then the height, in pixels. The single-argument form below uses
  // one value for both dimensions.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> override(int p0, int p1) {
    return (GlideRequest<TranscodeType>) super.override(p0, p1);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> override(int p0) {
    return (GlideRequest<TranscodeType>) super.override(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key p0) {
    return (GlideRequest<TranscodeType>) super.signature(p0);
  }

  // The shared type parameter Y ties the value to its option, so passing a value of the wrong type
  // for an Option fails at compile time rather than at decode time.
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> p0, @NonNull Y p1) {
    return (GlideRequest<TranscodeType>) super.set(p0, p1);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> p0) {
    return (GlideRequest<TranscodeType>) super.decode(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat p0) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> encodeQuality(int p0) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> frame(long p0) {
    return (GlideRequest<TranscodeType>) super.frame(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat p0) {
    return (GlideRequest<TranscodeType>) super.format(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy p0) {
    return (GlideRequest<TranscodeType>) super.downsample(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> timeout(int p0) {
    return (GlideRequest<TranscodeType>) super.timeout(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> p0) {
    return (GlideRequest<TranscodeType>) super.transform(p0);
  }

  // Varargs form that takes several bitmap transformations at once. The deprecated transforms
  // below accepts the same array and also delegates directly to the superclass.
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... p0) {
    return (GlideRequest<TranscodeType>) super.transform(p0);
  }

  @CheckResult
  @Deprecated
  @NonNull
  @Override
  public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... p0) {
    return (GlideRequest<TranscodeType>) super.transforms(p0);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> p0) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(p0);
  }

  // Registers a transformation for resources of class Y only. Because the Class and the
  // Transformation share Y, they cannot name different resource types.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> p0, @NonNull Transformation<Y> p1) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(p0, p1);
  }

  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> p0,
      @NonNull Transformation<Y> p1) {
    return (GlideRequest<TranscodeType>) super.transform(p0, p1);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  public GlideRequest<TranscodeType> lock() {
    return (GlideRequest<TranscodeType>) super.lock();
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> autoClone() {
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  // Accepts any BaseRequestOptions subtype, including a plain RequestOptions, and returns the
  // merged request typed as GlideRequest.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> p0) {
    return (GlideRequest<TranscodeType>) super.apply(p0);
  }

  // The bound ? super TranscodeType lets a transition written for a supertype be reused. For
  // example, options built for Drawable can be used on a request whose resource type is a Drawable
  // subclass.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> p0) {
    return (GlideRequest<TranscodeType>) super.transition(p0);
  }

  // listener replaces any listeners set before, while addListener below appends to them. Pick one
  // or the other depending on whether earlier listeners must still fire.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> p0) {
    return (GlideRequest<TranscodeType>) super.listener(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> p0) {
    return (GlideRequest<TranscodeType>) super.addListener(p0);
  }

  // Starts this separate request only if the primary one fails. error(Object) below builds that
  // fallback request from a model instead of taking a ready builder.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> p0) {
    return (GlideRequest<TranscodeType>) super.error(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Object p0) {
    return (GlideRequest<TranscodeType>) super.error(p0);
  }

  // Runs the given request alongside the main one, and its result is shown until the main result
  // arrives. The varargs and List forms below take several such requests.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> p0) {
    return (GlideRequest<TranscodeType>) super.thumbnail(p0);
  }

  // Declared final because @SafeVarargs on an instance method requires it to be final (or
  // private).
  @SafeVarargs
  @NonNull
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... p0) {
    return (GlideRequest<TranscodeType>) super.thumbnail(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable List<RequestBuilder<TranscodeType>> p0) {
    return (GlideRequest<TranscodeType>) super.thumbnail(p0);
  }

  // Deprecated form that loads the same model as a thumbnail at the given fraction of the main
  // request's size.
  @NonNull
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> thumbnail(float p0) {
    return (GlideRequest<TranscodeType>) super.thumbnail(p0);
  }

  // Generic entry point for any model object. The typed overloads below let the compiler pick the
  // model type instead.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  // Takes a resource id, which may name either a drawable or a raw resource, as the two
  // annotations allow.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@DrawableRes @RawRes Integer p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @Deprecated
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] p0) {
    return (GlideRequest<TranscodeType>) super.load(p0);
  }

  // Narrows clone's return type so a copied request can be configured further without a cast at
  // the call site.
  @NonNull
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
