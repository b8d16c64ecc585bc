/*
 * Typed view holder for the installation_command_execution layout: a title text, a cancel text, a
 * ListView for command rows, and a RelativeLayout. The static inflate and bind methods go through
 * ViewDataBinding, which creates the concrete subclass. That subclass finds the four views and
 * passes them to the protected constructor, which stores each in a final field. No adapter or
 * listener is set here; the caller attaches them through these fields.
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

public abstract class InstallationCommandExecutionBinding extends ViewDataBinding {
  @NonNull
  public final ListView commandExecutionListView;

  @NonNull
  public final TextView installationCommandDialogCancel;

  @NonNull
  public final TextView installationCommandTitle;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * Parameters are in field-name order. The two TextView parameters can be swapped without a
   * compile error, so the subclass must pass cancel before title.
   */
  protected InstallationCommandExecutionBinding(Object _bindingComponent, View _root,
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
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned root view.
   */
  @NonNull
  public static InstallationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InstallationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InstallationCommandExecutionBinding>inflateInternal(inflater, R.layout.installation_command_execution, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, through the two-argument overload, which passes null and false.
   */
  @NonNull
  public static InstallationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InstallationCommandExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InstallationCommandExecutionBinding>inflateInternal(inflater, R.layout.installation_command_execution, null, false, component);
  }

  /**
   * The view must be the root of an inflated installation_command_execution layout for the cast in
   * the two-argument form to hold.
   */
  public static InstallationCommandExecutionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InstallationCommandExecutionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (InstallationCommandExecutionBinding)bind(component, view, R.layout.installation_command_execution);
  }
}
