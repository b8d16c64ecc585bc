/*
 * Abstract view binding for R.layout.aaa that exposes a header, a LinearLayout container and three
 * connection-field rows as final fields. Instances come from the static inflate and bind methods.
 * Each short overload passes the default binding component to its component-taking overload, which
 * hands the layout id to the base class to inflate or bind the views and return the concrete
 * binding. The fields are set once in the constructor from views the subclass has already located.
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

public abstract class AaaBinding extends ViewDataBinding {
  @NonNull
  public final HeaderView gprsNetworkSequenceHeader;

  @NonNull
  public final LinearLayout gprsSearchingSequenceLayout;

  @NonNull
  public final LayoutConnectionField networkPriorityOneLayout;

  @NonNull
  public final LayoutConnectionField networkPriorityThreeLayout;

  @NonNull
  public final LayoutConnectionField networkPriorityTwoLayout;

  /**
   * Subclasses pass in the views they found in the layout; _localFieldCount goes to the base class
   * as the number of observable fields it tracks.
   */
  protected AaaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderView gprsNetworkSequenceHeader, LinearLayout gprsSearchingSequenceLayout,
      LayoutConnectionField networkPriorityOneLayout,
      LayoutConnectionField networkPriorityThreeLayout,
      LayoutConnectionField networkPriorityTwoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gprsNetworkSequenceHeader = gprsNetworkSequenceHeader;
    this.gprsSearchingSequenceLayout = gprsSearchingSequenceLayout;
    this.networkPriorityOneLayout = networkPriorityOneLayout;
    this.networkPriorityThreeLayout = networkPriorityThreeLayout;
    this.networkPriorityTwoLayout = networkPriorityTwoLayout;
  }

  @NonNull
  public static AaaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AaaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned binding's
    // root is not added to it.
    return ViewDataBinding.<AaaBinding>inflateInternal(inflater, R.layout.aaa, root, attachToRoot, component);
  }

  @NonNull
  public static AaaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AaaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<AaaBinding>inflateInternal(inflater, R.layout.aaa, null, false, component);
  }

  @NonNull
  public static AaaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AaaBinding bind(@NonNull View view, @Nullable Object component) {
    return (AaaBinding)bind(component, view, R.layout.aaa);
  }
}
