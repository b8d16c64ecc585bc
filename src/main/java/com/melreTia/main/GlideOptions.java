/*
 * Narrows Glide's RequestOptions so that apply hands back this subtype and call chains keep
 * GlideOptions. The cast assumes super.apply returns this same instance.
 */
package com.melreTia.main;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} that {@link GlideRequests} keeps as its default options, so that
 * {@link #apply} returns this type.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class GlideOptions extends RequestOptions implements Cloneable {
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Merges the given options into this object.
    return (GlideOptions) super.apply(options);
  }
}
