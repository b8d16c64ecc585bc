/*
 * Typed binding for the toolbar layout, created either by inflating R.layout.toolbar or by
 * wrapping an already inflated view. Every public factory supplies DataBindingUtil's default
 * component and calls its deprecated twin, which hands the layout id to ViewDataBinding. The
 * concrete subclass's constructor then fills the three final view fields through the protected
 * constructor below.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Base binding for R.layout.toolbar. It exposes the title, subtitle and the Toolbar root, each
 * non-null once bound.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The concrete subclass passes the views in this parameter order, subTitle before title,
   * whatever slots they hold in the layout. The fields are final and are set only here.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView subTitle, AppCompatTextView title, Toolbar toolbar) {
    // localFieldCount is the number of observable fields the subclass tracks, and the toolbar
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated toolbar is added
   * to root.
   */
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.toolbar and returns its binding. attachToRoot follows LayoutInflater
    // semantics.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the toolbar is not attached and gets no layout params from a parent.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, component);
  }

  /**
   * For a view already inflated from R.layout.toolbar. The view passed must be that layout's root.
   */
  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding built for R.layout.toolbar is a ToolbarBinding.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
