/*
 * Gives typed access to the close TextView, the RelativeLayout, the TableLayout and the title
 * TextView of the command_data_dialog layout. The overloads without a component argument use
 * DataBindingUtil's default component and delegate to the deprecated ones. Those pass
 * R.layout.command_data_dialog to ViewDataBinding's inflateInternal or bind lookup.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class CommandDataDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView commandDialogClose;

  @NonNull
  public final RelativeLayout commandLayout;

  @NonNull
  public final TableLayout commandTableLayout;

  @NonNull
  public final TextView titleText;

  protected CommandDataDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commandDialogClose, RelativeLayout commandLayout, TableLayout commandTableLayout,
      TextView titleText) {
    // The base class receives the component, root and local field count first; the four views are
    // then stored in final fields that cannot be reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.commandDialogClose = commandDialogClose;
    this.commandLayout = commandLayout;
    this.commandTableLayout = commandTableLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static CommandDataDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommandDataDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null here, unlike in the three-argument form; attachToRoot decides whether the
    // inflated view is added to root.
    return ViewDataBinding.<CommandDataDialogBinding>inflateInternal(inflater, R.layout.command_data_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CommandDataDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommandDataDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller is responsible for placing the
    // returned root.
    return ViewDataBinding.<CommandDataDialogBinding>inflateInternal(inflater, R.layout.command_data_dialog, null, false, component);
  }

  /**
   * Uses the default component; the view is expected to be the root inflated from
   * command_data_dialog.
   */
  public static CommandDataDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommandDataDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommandDataDialogBinding)bind(component, view, R.layout.command_data_dialog);
  }
}
