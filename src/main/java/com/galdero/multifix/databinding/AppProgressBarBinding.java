/*
 * Declares the root view and two nullable Boolean variables of the app_progress_bar layout. The
 * setters are abstract, so a subclass decides how a change reaches the view. The getters return
 * the stored field unchanged, including null. The static inflate and bind methods are the way to
 * obtain an instance: the shorter overloads add DataBindingUtil's default component and fall
 * through to the deprecated overloads, which pass the layout id to ViewDataBinding.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Base binding for R.layout.app_progress_bar, the loading overlay that the screens include.
 */
public abstract class AppProgressBarBinding extends ViewDataBinding {
  /**
   * Root of the layout, handed in already mapped by the subclass constructor; it is the only view
   * the two loading variables are applied to.
   */
  @NonNull
  public final FrameLayout progressContainer;

  @Bindable
  protected Boolean mIsLoading;

  @Bindable
  protected Boolean mIsWindowDisabled;

  protected AppProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout progressContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
  }

  /**
   * Abstract so the implementation can mark the value dirty and schedule a rebind; null is
   * accepted and stored as null, and the getter below then returns null.
   */
  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @Nullable
  public Boolean getIsWindowDisabled() {
    return mIsWindowDisabled;
  }

  @NonNull
  public static AppProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout parameters and the inflated overlay
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppProgressBarBinding>inflateInternal(inflater, R.layout.app_progress_bar, root, attachToRoot, component);
  }

  @NonNull
  public static AppProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppProgressBarBinding>inflateInternal(inflater, R.layout.app_progress_bar, null, false, component);
  }

  @NonNull
  public static AppProgressBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppProgressBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from app_progress_bar.
    return (AppProgressBarBinding)bind(component, view, R.layout.app_progress_bar);
  }
}
