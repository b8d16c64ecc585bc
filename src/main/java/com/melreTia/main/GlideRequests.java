/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders. In this
 * class, only the as() override constructs them, passing this manager and its context. The
 * asBitmap, asGif, asDrawable, load, download and asFile overrides call the superclass and cast
 * the result, so they rely on it building its requests through that as(). Default options are
 * normalised as well: setRequestOptions stores a GlideOptions as given and converts any other
 * RequestOptions first. The remaining overrides only narrow the return type to GlideRequests so
 * calls can be chained.
 */
package com.melreTia.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * {@link RequestManager} whose requests are returned as {@link GlideRequest} instances.
 */
@SuppressWarnings({"unused", "deprecation"})
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // glide and context are inherited RequestManager fields. The class given here becomes the
    // request's transcode type, so Bitmap.class yields a GlideRequest<Bitmap>.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  // Merges into the existing default options, whereas setDefaultRequestOptions below replaces
  // them. Both keep the synchronized modifier used by the superclass.
  @CheckResult
  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions p0) {
    return (GlideRequests) super.applyDefaultRequestOptions(p0);
  }

  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions p0) {
    return (GlideRequests) super.setDefaultRequestOptions(p0);
  }

  @NonNull
  @Override
  public synchronized GlideRequests clearOnStop() {
    return (GlideRequests) super.clearOnStop();
  }

  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(@NonNull RequestListener<Object> p0) {
    return (GlideRequests) super.addDefaultRequestListener(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  // Every load overload yields a Drawable request, the same resource type that asDrawable
  // produces.
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable URL p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object p0) {
    return (GlideRequest<Drawable>) super.load(p0);
  }

  // downloadOnly, download and asFile all deliver a File rather than a decoded image, so the cast
  // target is GlideRequest<File>.
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object p0) {
    return (GlideRequest<File>) super.download(p0);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // A GlideOptions argument is stored as it is. Any other RequestOptions has its settings copied
    // into a new GlideOptions through apply, so that argument object itself is not the one stored.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
