/*
 * Declares the view handles and two nullable Boolean bindable variables for a progress indicator
 * layout. A subclass fills the three view fields through the protected constructor and implements
 * both setters, and the getters return whatever was last set. Instances come from the static
 * inflate and bind methods, which use R.layout.app_progressbar.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class AppProgressbarBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final AppCompatTextView tvMessage;

  /**
   * Boxed, so it stays null until setIsLoading is called; any code that reads it must handle null
   * before unboxing.
   */
  @Bindable
  protected Boolean mIsLoading;

  /**
   * Nullable in the same way as mIsLoading, and set only through setIsWindowDisabled.
   */
  @Bindable
  protected Boolean mIsWindowDisabled;

  protected AppProgressbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularProgressIndicator progressBar, RelativeLayout progressContainer,
      AppCompatTextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.tvMessage = tvMessage;
  }

  /**
   * Left to the implementing subclass, which decides how the value reaches the views.
   */
  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @Nullable
  public Boolean getIsWindowDisabled() {
    // Returns null until a value has been set.
    return mIsWindowDisabled;
  }

  @NonNull
  public static AppProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through the data binding runtime returns this binding type instead of a bare view.
    return ViewDataBinding.<AppProgressbarBinding>inflateInternal(inflater, R.layout.app_progressbar, root, attachToRoot, component);
  }

  @NonNull
  public static AppProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no layout parameters from a parent, and the
    // caller has to attach it.
    return ViewDataBinding.<AppProgressbarBinding>inflateInternal(inflater, R.layout.app_progressbar, null, false, component);
  }

  public static AppProgressbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppProgressbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes the view was inflated from app_progressbar; the result is cast to this type.
    return (AppProgressbarBinding)bind(component, view, R.layout.app_progressbar);
  }
}
