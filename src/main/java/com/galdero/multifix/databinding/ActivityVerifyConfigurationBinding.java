/*
 * Declares typed view fields for the activity_verify_configuration layout, including bindings of
 * the included cooler-info, status, step-verification and toolbar layouts, plus two nullable
 * Boolean variables. The inflate and bind helpers all reach the base ViewDataBinding with that
 * layout id. A subclass supplies the setters and decides how the values reach the views.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.galdero.multifix.R;

public abstract class ActivityVerifyConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The included layouts are held as their own bindings, so their variables are set through these
   * fields rather than through this class.
   */
  @NonNull
  public final CoolerInfoLayoutBinding coolerInfoLayout;

  /**
   * A plain ProgressBar, separate from the Boolean variables; nothing in this class updates it.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StatusLayoutBinding statusLayout;

  @NonNull
  public final StepVerificationLayoutBinding stepVerificationLayout;

  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  /**
   * Stays null until the subclass setter stores a value, and getIsWindowDisabled returns it
   * unchanged.
   */
  @Bindable
  protected Boolean mIsWindowDisabled;

  @Bindable
  protected Boolean mIsLoading;

  /**
   * Field order follows the parameter list; the subclass must pass each view from the matching
   * slot.
   */
  protected ActivityVerifyConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, CoolerInfoLayoutBinding coolerInfoLayout,
      ProgressBar progressBar, StatusLayoutBinding statusLayout,
      StepVerificationLayoutBinding stepVerificationLayout, ToolbarMultiFixBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coolerInfoLayout = coolerInfoLayout;
    this.progressBar = progressBar;
    this.statusLayout = statusLayout;
    this.stepVerificationLayout = stepVerificationLayout;
    this.toolBarLayout = toolBarLayout;
  }

  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @Nullable
  public Boolean getIsWindowDisabled() {
    return mIsWindowDisabled;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static ActivityVerifyConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A null root with attachToRoot set to false gives a
    // view that is not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_verify_configuration, and the type argument fixes the result
    // type.
    return ViewDataBinding.<ActivityVerifyConfigurationBinding>inflateInternal(inflater, R.layout.activity_verify_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerifyConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created detached and without parent layout params.
    return ViewDataBinding.<ActivityVerifyConfigurationBinding>inflateInternal(inflater, R.layout.activity_verify_configuration, null, false, component);
  }

  @NonNull
  public static ActivityVerifyConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_verify_configuration.
    return (ActivityVerifyConfigurationBinding)bind(component, view, R.layout.activity_verify_configuration);
  }
}
