/*
 * Typed data binding for the instllation_command_execution layout, exposing its list view, cancel
 * and title text views and outer relative layout as final fields. The static inflate overloads
 * build the layout through ViewDataBinding.inflateInternal. The bind overloads wrap a view that is
 * already inflated. Any overload taking no component passes DataBindingUtil.getDefaultComponent()
 * to its deprecated twin.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class InstllationCommandExecutionBinding extends ViewDataBinding {
  @NonNull
  public final ListView commandExecutionListView;

  @NonNull
  public final TextView installationCommandDialogCancel;

  @NonNull
  public final TextView installationCommandTitle;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * The concrete subclass supplies these view references from the array its mapBindings call
   * fills, and passes _localFieldCount on to ViewDataBinding.
   */
  protected InstllationCommandExecutionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView commandExecutionListView,
      TextView installationCommandDialogCancel, TextView installationCommandTitle,
      RelativeLayout relativeLayout1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commandExecutionListView = commandExecutionListView;
    this.installationCommandDialogCancel = installationCommandDialogCancel;
    this.installationCommandTitle = installationCommandTitle;
    this.relativeLayout1 = relativeLayout1;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. Otherwise root, if given, only
   * supplies layout parameters.
   */
  @NonNull
  public static InstllationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InstllationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InstllationCommandExecutionBinding>inflateInternal(inflater, R.layout.instllation_command_execution, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters apply to the root view.
   */
  @NonNull
  public static InstllationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InstllationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InstllationCommandExecutionBinding>inflateInternal(inflater, R.layout.instllation_command_execution, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout, resolving it against
   * R.layout.instllation_command_execution.
   */
  public static InstllationCommandExecutionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InstllationCommandExecutionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (InstllationCommandExecutionBinding)bind(component, view, R.layout.instllation_command_execution);
  }
}
