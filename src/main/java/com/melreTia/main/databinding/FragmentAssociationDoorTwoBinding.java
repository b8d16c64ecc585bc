/*
 * Gives typed access to the fragment_association_door_two layout's button, two list views and
 * swipe-to-refresh container, each stored in a final field that the constructor sets once. The
 * static inflate methods create a tree from that layout, and bind attaches to a tree already
 * inflated from it. Both end in the data binding library, which returns the concrete subclass. The
 * short overloads supply DataBindingUtil.getDefaultComponent() as the component.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melreTia.main.R;

public abstract class FragmentAssociationDoorTwoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNextDoor;

  @NonNull
  public final ListView commandProcessList;

  @NonNull
  public final ListView deviceScanList;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Called only by subclasses with views already located in the tree, so the four fields are fixed
   * for the binding's lifetime.
   */
  protected FragmentAssociationDoorTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNextDoor,
      ListView commandProcessList,
      ListView deviceScanList,
      SwipeRefreshLayout swipeToRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextDoor = btnNextDoor;
    this.commandProcessList = commandProcessList;
    this.deviceScanList = deviceScanList;
    this.swipeToRefresh = swipeToRefresh;
  }

  @NonNull
  public static FragmentAssociationDoorTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers of this overload never pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAssociationDoorTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_association_door_two and maps its views; with attachToRoot
    // false, root only supplies layout params.
    return ViewDataBinding.<FragmentAssociationDoorTwoBinding>inflateInternal(inflater, R.layout.fragment_association_door_two, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAssociationDoorTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view is returned detached and without parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAssociationDoorTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAssociationDoorTwoBinding>inflateInternal(inflater, R.layout.fragment_association_door_two, null, false, component);
  }

  public static FragmentAssociationDoorTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAssociationDoorTwoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree comes from fragment_association_door_two, the layout id used
    // for the lookup.
    return (FragmentAssociationDoorTwoBinding)bind(component, view, R.layout.fragment_association_door_two);
  }
}
