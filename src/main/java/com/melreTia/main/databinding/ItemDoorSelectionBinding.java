/*
 * Typed holder for the item_door_selection layout, with its LinearLayoutCompat and its
 * AppCompatTextView as final fields. The static inflate and bind methods go through
 * ViewDataBinding, which creates the concrete binding and hands the two views to the protected
 * constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ItemDoorSelectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat parentLayout;

  @NonNull
  public final AppCompatTextView txtDoorSelectionItem;

  /**
   * parentLayout must come before txtDoorSelectionItem. The two have different types, so swapping
   * them fails to compile.
   */
  protected ItemDoorSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat parentLayout, AppCompatTextView txtDoorSelectionItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.txtDoorSelectionItem = txtDoorSelectionItem;
  }

  /**
   * When the container adds views itself, pass it as root with attachToRoot false. The root then
   * takes the container's layout parameters, and the container, not this call, adds it.
   */
  @NonNull
  public static ItemDoorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDoorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDoorSelectionBinding>inflateInternal(inflater, R.layout.item_door_selection, root, attachToRoot, component);
  }

  /**
   * Delegates to the two-argument overload, which inflates with no parent and false, so the root's
   * XML layout parameters are not applied until it joins a parent.
   */
  @NonNull
  public static ItemDoorSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDoorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDoorSelectionBinding>inflateInternal(inflater, R.layout.item_door_selection, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_door_selection layout; otherwise the cast in the
   * two-argument form cannot hold.
   */
  public static ItemDoorSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDoorSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDoorSelectionBinding)bind(component, view, R.layout.item_door_selection);
  }
}
