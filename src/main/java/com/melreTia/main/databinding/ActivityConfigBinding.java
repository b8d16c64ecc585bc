/*
 * Declares the views of activity_config as final handles that the constructor sets once. They are
 * the rdSingle and rdMultiple radio buttons in rgImageDownloadOption, the rssiRange EditText, the
 * settingApplyConfig button, two labels and the included toolbar's own binding. The static inflate
 * overloads create the binding from R.layout.activity_config, either under a parent or standalone.
 * The bind overloads wrap a view that is already inflated, and the overloads without a component
 * use DataBindingUtil's default component.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_config, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityConfigBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rdMultiple;

  @NonNull
  public final RadioButton rdSingle;

  @NonNull
  public final RadioGroup rgImageDownloadOption;

  @NonNull
  public final EditText rssiRange;

  @NonNull
  public final Button settingApplyConfig;

  /**
   * This field is a nested binding rather than a view, so the include's views are reached through
   * it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtLabelImageDownload;

  @NonNull
  public final TextView txtLabelRSSIRange;

  /**
   * Subclasses pass the views taken from their mapped bindings array. _localFieldCount is the
   * number of observed fields they track.
   */
  protected ActivityConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rdMultiple,
      RadioButton rdSingle,
      RadioGroup rgImageDownloadOption,
      EditText rssiRange,
      Button settingApplyConfig,
      ToolbarBinding toolBarLayout,
      TextView txtLabelImageDownload,
      TextView txtLabelRSSIRange) {
    // The views are assigned once here and cannot change afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.rdMultiple = rdMultiple;
    this.rdSingle = rdSingle;
    this.rgImageDownloadOption = rgImageDownloadOption;
    this.rssiRange = rssiRange;
    this.settingApplyConfig = settingApplyConfig;
    this.toolBarLayout = toolBarLayout;
    this.txtLabelImageDownload = txtLabelImageDownload;
    this.txtLabelRSSIRange = txtLabelRSSIRange;
  }

  @NonNull
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, root, if
    // given, only supplies layout parameters.
    return ViewDataBinding.<ActivityConfigBinding>inflateInternal(inflater, R.layout.activity_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is neither attached nor given layout parameters from a parent.
    return ViewDataBinding.<ActivityConfigBinding>inflateInternal(inflater, R.layout.activity_config, null, false, component);
  }

  public static ActivityConfigBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built for the view, and the cast depends on
    // that choice.
    return (ActivityConfigBinding)bind(component, view, R.layout.activity_config);
  }
}
