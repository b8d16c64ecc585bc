/*
 * Declares the typed binding for association_multiple_door_selection: a recycler view plus the
 * nested binding of an included toolbar. It also provides the static ways to get a binding. The
 * inflate overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, and those inflate the layout resource through inflateInternal. bind follows the same
 * route for a view that has already been inflated. A concrete subclass supplies the actual views
 * to the constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.main.R;

public abstract class AssociationMultipleDoorSelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a child binding for the included toolbar layout, not a view, so the subclass has to
   * forward invalidation and execution to it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  protected AssociationMultipleDoorSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      ToolbarBinding toolBarLayout) {
    // The local field count tells the base class how many observed-object slots to reserve; the
    // subclass passes 1, for the toolbar child.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static AssociationMultipleDoorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationMultipleDoorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<AssociationMultipleDoorSelectionBinding>inflateInternal(inflater, R.layout.association_multiple_door_selection, root, attachToRoot, component);
  }

  @NonNull
  public static AssociationMultipleDoorSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationMultipleDoorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent at all, the inflated root gets no layout parameters from a container; the
    // caller must add it somewhere.
    return ViewDataBinding.<AssociationMultipleDoorSelectionBinding>inflateInternal(inflater, R.layout.association_multiple_door_selection, null, false, component);
  }

  public static AssociationMultipleDoorSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssociationMultipleDoorSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for a view already inflated from this layout id. The cast holds only when
    // that id maps to this binding type.
    return (AssociationMultipleDoorSelectionBinding)bind(component, view, R.layout.association_multiple_door_selection);
  }
}
