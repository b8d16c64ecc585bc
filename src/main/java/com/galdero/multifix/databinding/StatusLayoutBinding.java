/*
 * Holds typed handles to the message text and the data download button of status_layout, and
 * offers the usual static ways to get them. The inflate overloads without a component forward
 * DataBindingUtil.getDefaultComponent(). All of them end in ViewDataBinding.inflateInternal or
 * bind with R.layout.status_layout, so the instance returned is whatever implementation that
 * layout maps to.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Base binding for R.layout.status_layout: the status line and the data download button of the verify screen.
 */
public abstract class StatusLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDataDownload;

  @NonNull
  public final AppCompatTextView txtMessage;

  /**
   * The subclass passes the two views in this order, button first, taken from its bindings array.
   */
  protected StatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDataDownload,
      AppCompatTextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDataDownload = btnDataDownload;
    this.txtMessage = txtMessage;
  }

  @NonNull
  public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false gives the root its layout parameters from that
    // parent without adding the root to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StatusLayoutBinding>inflateInternal(inflater, R.layout.status_layout, root, attachToRoot, component);
  }

  @NonNull
  public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StatusLayoutBinding>inflateInternal(inflater, R.layout.status_layout, null, false, component);
  }

  @NonNull
  public static StatusLayoutBinding bind(@NonNull View view) {
    // The view has to be the root of a status_layout hierarchy, and the untyped result of bind is
    // cast to this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (StatusLayoutBinding)bind(component, view, R.layout.status_layout);
  }
}
