/*
 * Declares the typed binding for association_process, which exposes only its root and no named
 * views. The inflate and bind overloads without a component pass DataBindingUtil's default
 * component to the deprecated overloads. Those inflate the layout through inflateInternal or bind
 * an existing view.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class AssociationProcessBinding extends ViewDataBinding {
  protected AssociationProcessBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The subclass passes 0, as there are no observable objects to watch.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AssociationProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<AssociationProcessBinding>inflateInternal(inflater, R.layout.association_process, root, attachToRoot, component);
  }

  @NonNull
  public static AssociationProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<AssociationProcessBinding>inflateInternal(inflater, R.layout.association_process, null, false, component);
  }

  public static AssociationProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssociationProcessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from association_process.
    return (AssociationProcessBinding)bind(component, view, R.layout.association_process);
  }
}
