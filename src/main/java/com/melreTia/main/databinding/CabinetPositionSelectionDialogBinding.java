/*
 * Declares the typed binding for cabinet_position_selection_dialog: a button, an image view and a
 * spinner, exposed as final fields. It also provides the static inflate and bind entry points. The
 * overloads without a component use DataBindingUtil's default component and call the deprecated
 * overloads. Those either inflate the layout resource through inflateInternal or wrap a view
 * already inflated from it. A concrete subclass maps the views and passes them to the constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class CabinetPositionSelectionDialogBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; callers wire click handling on this button themselves, as no
   * expression targets it here.
   */
  @NonNull
  public final Button btnSet;

  @NonNull
  public final AppCompatImageView imgCabinetPosition;

  /**
   * Exposed so callers can fill and read the spinner; the binding itself sets no adapter or
   * selection.
   */
  @NonNull
  public final AppCompatSpinner spCabinetPosition;

  protected CabinetPositionSelectionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSet,
      AppCompatImageView imgCabinetPosition,
      AppCompatSpinner spCabinetPosition) {
    // The local field count comes from the subclass and sizes the base class's table of observed
    // objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSet = btnSet;
    this.imgCabinetPosition = imgCabinetPosition;
    this.spCabinetPosition = spCabinetPosition;
  }

  @NonNull
  public static CabinetPositionSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CabinetPositionSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the dialog layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<CabinetPositionSelectionDialogBinding>inflateInternal(inflater, R.layout.cabinet_position_selection_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CabinetPositionSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CabinetPositionSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, the usual form when the caller hands the root to a dialog.
    return ViewDataBinding.<CabinetPositionSelectionDialogBinding>inflateInternal(inflater, R.layout.cabinet_position_selection_dialog, null, false, component);
  }

  public static CabinetPositionSelectionDialogBinding bind(@NonNull View view) {
    // Uses the default component for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CabinetPositionSelectionDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view comes from cabinet_position_selection_dialog.
    return (CabinetPositionSelectionDialogBinding)bind(component, view, R.layout.cabinet_position_selection_dialog);
  }
}
