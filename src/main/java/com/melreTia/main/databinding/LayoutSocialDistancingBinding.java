/*
 * Exposes typed references to the views of the layout_social_distancing layout: a HeaderView, a
 * LinearLayout container and five LayoutConnectionField rows. Callers get an instance in one of
 * two ways. The inflate overloads all end in ViewDataBinding.inflateInternal with the layout's
 * resource id. The bind overloads wrap a view that has already been inflated. The class is
 * abstract: the concrete subclass locates the views and passes them to the constructor, which
 * stores each one in a final field.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.HeaderView;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class LayoutSocialDistancingBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField gprsUploadNumberOfDayLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeFourLayout;

  @NonNull
  public final HeaderView gprsUploadTimeHeader;

  /**
   * The concrete subclass fills this field from slot 0 of its mapped bindings array, so it is the
   * layout's root view rather than a child found by id.
   */
  @NonNull
  public final LinearLayout gprsUploadTimeLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeOneLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeThreeLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeTwoLayout;

  /**
   * The views are positional, and five of them share the LayoutConnectionField type, so passing
   * them out of order still compiles but wires the wrong row to each field.
   */
  protected LayoutSocialDistancingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField gprsUploadNumberOfDayLayout,
      LayoutConnectionField gprsUploadTimeFourLayout, HeaderView gprsUploadTimeHeader,
      LinearLayout gprsUploadTimeLayout, LayoutConnectionField gprsUploadTimeOneLayout,
      LayoutConnectionField gprsUploadTimeThreeLayout,
      LayoutConnectionField gprsUploadTimeTwoLayout) {
    super( _bindingComponent, _root, _localFieldCount);
    this.gprsUploadNumberOfDayLayout = gprsUploadNumberOfDayLayout;
    this.gprsUploadTimeFourLayout = gprsUploadTimeFourLayout;
    this.gprsUploadTimeHeader = gprsUploadTimeHeader;
    this.gprsUploadTimeLayout = gprsUploadTimeLayout;
    this.gprsUploadTimeOneLayout = gprsUploadTimeOneLayout;
    this.gprsUploadTimeThreeLayout = gprsUploadTimeThreeLayout;
    this.gprsUploadTimeTwoLayout = gprsUploadTimeTwoLayout;
  }

  @NonNull
  public static LayoutSocialDistancingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSocialDistancingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and root is non-null, root only supplies layout parameters for
    // the inflated view; when true, the view is also added to root.
    return ViewDataBinding.<LayoutSocialDistancingBinding>inflateInternal(inflater, R.layout.layout_social_distancing, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSocialDistancingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is attached nowhere and its layout attributes have no
    // container to be resolved against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSocialDistancingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSocialDistancingBinding>inflateInternal(inflater, R.layout.layout_social_distancing, null, false, component);
  }

  public static LayoutSocialDistancingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSocialDistancingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general ViewDataBinding type, so this cast only holds for a view
    // inflated from layout_social_distancing.
    return (LayoutSocialDistancingBinding)bind(component, view, R.layout.layout_social_distancing);
  }
}
