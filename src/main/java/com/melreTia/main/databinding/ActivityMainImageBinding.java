/*
 * Typed handles on the views of activity_main_image: two buttons, an image view and the included
 * toolbar's binding. The inflate and bind overloads without a component fetch DataBindingUtil's
 * default component and forward to the deprecated ones, which pass R.layout.activity_main_image to
 * ViewDataBinding. All four fields are assigned once, in the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_main_image, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityMainImageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrevious;

  @NonNull
  public final ImageView mainImg;

  /**
   * A nested ToolbarBinding rather than a view. The subclass runs its pending bindings inside its
   * own pass.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * btnNext and btnPrevious share a type, so swapping them still compiles.
   * ActivityMainImageBindingImpl passes slot 4 for btnNext and slot 3 for btnPrevious.
   */
  protected ActivityMainImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext,
      Button btnPrevious,
      ImageView mainImg,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.mainImg = mainImg;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityMainImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the caller must add the returned root to a parent itself.
    return ViewDataBinding.<ActivityMainImageBinding>inflateInternal(inflater, R.layout.activity_main_image, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainImageBinding>inflateInternal(inflater, R.layout.activity_main_image, null, false, component);
  }

  public static ActivityMainImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding created for the view, and the result is cast down from
    // ViewDataBinding.
    return (ActivityMainImageBinding)bind(component, view, R.layout.activity_main_image);
  }
}
