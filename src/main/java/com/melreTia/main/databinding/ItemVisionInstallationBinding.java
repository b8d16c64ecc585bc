/*
 * Exposes the item_vision_installation layout's image view and two text views as public final
 * fields, so callers reach them without id lookups. A subclass maps the inflated hierarchy and
 * hands the three views to the protected constructor. The static inflate overloads build a new
 * view tree from the layout, and the bind overloads attach to one that is already inflated.
 * Overloads that lack a component fall back to DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ItemVisionInstallationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imgSuccess;

  @NonNull
  public final AppCompatTextView txtCommandName;

  @NonNull
  public final AppCompatTextView txtCommandStatus;

  /**
   * Arguments are matched by position. The two text views share a type, so swapping them in a
   * subclass call would compile but put each text in the other view.
   */
  protected ItemVisionInstallationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgSuccess,
      AppCompatTextView txtCommandName,
      AppCompatTextView txtCommandStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSuccess = imgSuccess;
    this.txtCommandName = txtCommandName;
    this.txtCommandStatus = txtCommandStatus;
  }

  @NonNull
  public static ItemVisionInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVisionInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVisionInstallationBinding>inflateInternal(inflater, R.layout.item_vision_installation, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVisionInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVisionInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<ItemVisionInstallationBinding>inflateInternal(inflater, R.layout.item_vision_installation, null, false, component);
  }

  public static ItemVisionInstallationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVisionInstallationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVisionInstallationBinding)bind(component, view, R.layout.item_vision_installation);
  }
}
