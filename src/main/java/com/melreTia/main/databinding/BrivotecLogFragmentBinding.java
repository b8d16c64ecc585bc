/*
 * Gives typed access to the RecyclerView, Toolbar and TextView of the brivotec_log_fragment
 * layout, obtained by inflating that layout or by binding an existing view. The overloads without
 * a component argument fill in DataBindingUtil's default component and call the deprecated
 * overloads. Those pass the layout id to ViewDataBinding's inflateInternal or bind lookup and
 * return the resulting binding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.main.R;

/**
 * Typed references to the views of R.layout.brivotec_log_fragment. The subclass sets them once in its
 * constructor, and being final they never change.
 */
public abstract class BrivotecLogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarText;

  protected BrivotecLogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleView, Toolbar toolbar, TextView toolbarText) {
    // The component, root and local field count go to ViewDataBinding first; the three views are
    // stored afterwards, so all of them are set before any caller receives the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.toolbar = toolbar;
    this.toolbarText = toolbarText;
  }

  @NonNull
  public static BrivotecLogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Requires a non-null parent, fills in DataBindingUtil's default component and hands off to
    // the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrivotecLogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrivotecLogFragmentBinding>inflateInternal(inflater, R.layout.brivotec_log_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BrivotecLogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrivotecLogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must place it in a hierarchy.
    return ViewDataBinding.<BrivotecLogFragmentBinding>inflateInternal(inflater, R.layout.brivotec_log_fragment, null, false, component);
  }

  /**
   * The view must be the root of a brivotec_log_fragment layout, since that layout id is passed to
   * the lookup.
   */
  public static BrivotecLogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrivotecLogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (BrivotecLogFragmentBinding)bind(component, view, R.layout.brivotec_log_fragment);
  }
}
