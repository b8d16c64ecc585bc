/*
 * Holds the one ComposeView of activity_compose. The static inflate overloads build a binding by
 * inflating R.layout.activity_compose, and the bind overloads wrap a view that is already
 * inflated. The overloads without a component use DataBindingUtil's default component.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ActivityComposeBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the implementation passes 0 because it
   * observes nothing.
   */
  protected ActivityComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_compose under root, attaching it only when attachToRoot is true,
    // and returns the binding made for it.
    return ViewDataBinding.<ActivityComposeBinding>inflateInternal(inflater, R.layout.activity_compose, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityComposeBinding>inflateInternal(inflater, R.layout.activity_compose, null, false, component);
  }

  public static ActivityComposeBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityComposeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses which binding class is created for the view, and the cast depends on
    // that choice.
    return (ActivityComposeBinding)bind(component, view, R.layout.activity_compose);
  }
}
