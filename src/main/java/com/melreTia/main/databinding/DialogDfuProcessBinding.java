/*
 * Binds the dialog_dfu_process layout without exposing any view fields. Only the root is
 * reachable, through the inherited binding methods. The inflate overloads create a new tree and
 * bind attaches to an existing one, and all of them delegate to ViewDataBinding, which builds the
 * concrete subclass.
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

public abstract class DialogDfuProcessBinding extends ViewDataBinding {
  /**
   * The class declares no view fields, so the constructor only forwards the component, the root
   * and the observable-field count.
   */
  protected DialogDfuProcessBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogDfuProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDfuProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<DialogDfuProcessBinding>inflateInternal(inflater, R.layout.dialog_dfu_process, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDfuProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDfuProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent and false attach flag give a detached tree whose root has no parent layout
    // params applied.
    return ViewDataBinding.<DialogDfuProcessBinding>inflateInternal(inflater, R.layout.dialog_dfu_process, null, false, component);
  }

  public static DialogDfuProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDfuProcessBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding class from the layout id, and this method casts the result
    // to DialogDfuProcessBinding.
    return (DialogDfuProcessBinding)bind(component, view, R.layout.dialog_dfu_process);
  }
}
