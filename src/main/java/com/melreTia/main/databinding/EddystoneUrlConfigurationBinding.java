/*
 * Gives typed access to the views of the eddystone_url_configuration layout and offers static
 * factories that inflate that layout or attach to a view already inflated from it. A subclass
 * finds the views and passes them to the protected constructor, which stores them in the public
 * final fields. That constructor is the only place the fields are set. The non-deprecated inflate
 * and bind overloads add DataBindingUtil's default component and forward to their deprecated
 * twins, which give the layout id to ViewDataBinding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.HeaderView;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class EddystoneUrlConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Six fields share the LayoutConnectionField type: switchUrl, urlLayout, urlBroadcastTx,
   * urlAdvtInterval, urlEnergySavingTx and urlEnergySavingInterval; only the field name tells them
   * apart.
   */
  @NonNull
  public final LayoutConnectionField switchUrl;

  @NonNull
  public final LayoutConnectionField urlAdvtInterval;

  @NonNull
  public final LayoutConnectionField urlBroadcastTx;

  @NonNull
  public final LayoutConnectionField urlEnergySavingInterval;

  @NonNull
  public final LayoutConnectionField urlEnergySavingTx;

  /**
   * The single HeaderView in the layout; every other non-guideline field is a
   * LayoutConnectionField.
   */
  @NonNull
  public final HeaderView urlHeader;

  @NonNull
  public final LayoutConnectionField urlLayout;

  /**
   * Views are stored in parameter order. Because most arguments share one type, a subclass that
   * swaps two of them would still compile but fill the wrong fields.
   */
  protected EddystoneUrlConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guidelineEnd, Guideline guidelineStart,
      LayoutConnectionField switchUrl, LayoutConnectionField urlAdvtInterval,
      LayoutConnectionField urlBroadcastTx, LayoutConnectionField urlEnergySavingInterval,
      LayoutConnectionField urlEnergySavingTx, HeaderView urlHeader,
      LayoutConnectionField urlLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.switchUrl = switchUrl;
    this.urlAdvtInterval = urlAdvtInterval;
    this.urlBroadcastTx = urlBroadcastTx;
    this.urlEnergySavingInterval = urlEnergySavingInterval;
    this.urlEnergySavingTx = urlEnergySavingTx;
    this.urlHeader = urlHeader;
    this.urlLayout = urlLayout;
  }

  /**
   * attachToRoot true adds the inflated layout to root. A null root attaches nothing and applies
   * no parent layout params.
   */
  @NonNull
  public static EddystoneUrlConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent) 
   */
  @NonNull
  @Deprecated
  public static EddystoneUrlConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.eddystone_url_configuration and returns its binding;
    // component may be null.
    return ViewDataBinding.<EddystoneUrlConfigurationBinding>inflateInternal(inflater, R.layout.eddystone_url_configuration, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout params.
   */
  @NonNull
  public static EddystoneUrlConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent) 
   */
  @NonNull
  @Deprecated
  public static EddystoneUrlConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with a null root and attachToRoot false.
    return ViewDataBinding.<EddystoneUrlConfigurationBinding>inflateInternal(inflater, R.layout.eddystone_url_configuration, null, false, component);
  }

  /**
   * The view passed in must come from eddystone_url_configuration for the binding to match.
   */
  public static EddystoneUrlConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, DataBindingComponent) 
   */
  @Deprecated
  public static EddystoneUrlConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind resolves the binding for this layout id on the view; the cast narrows the
    // general return type.
    return (EddystoneUrlConfigurationBinding)bind(component, view, R.layout.eddystone_url_configuration);
  }
}
