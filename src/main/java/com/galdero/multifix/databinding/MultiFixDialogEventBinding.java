/*
 * Holds typed references to the views of the multi_fix_dialog_event layout: a RecyclerView, a
 * ScrollView, an empty-state text view and a guideline. It also holds the nested
 * ToolbarMultiFixBinding for the included toolbar layout. toolBarLayout is a binding rather than a
 * view, so the toolbar's own views are reached through it. The static inflate and bind overloads
 * fill in the default component when none is given and pass the multi_fix_dialog_event layout id
 * to the base class.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galdero.multifix.R;

public abstract class MultiFixDialogEventBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView eventRecyclerView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Nested binding for the included toolbar; the subclass forwards invalidation, lifecycle owner
   * and binding passes to it.
   */
  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  @NonNull
  public final AppCompatTextView txtEmptyView;

  /**
   * The argument order must match the subclass's casts of its bindings array slots.
   */
  protected MultiFixDialogEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView eventRecyclerView, Guideline guidelineStart, ScrollView scrollView,
      ToolbarMultiFixBinding toolBarLayout, AppCompatTextView txtEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventRecyclerView = eventRecyclerView;
    this.guidelineStart = guidelineStart;
    this.scrollView = scrollView;
    this.toolBarLayout = toolBarLayout;
    this.txtEmptyView = txtEmptyView;
  }

  @NonNull
  public static MultiFixDialogEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiFixDialogEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultiFixDialogEventBinding>inflateInternal(inflater, R.layout.multi_fix_dialog_event, null, false, component);
  }

  @NonNull
  public static MultiFixDialogEventBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiFixDialogEventBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<MultiFixDialogEventBinding>inflateInternal(inflater, R.layout.multi_fix_dialog_event, parent, attachToParent, component);
  }

  public static MultiFixDialogEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiFixDialogEventBinding bind(@NonNull View view, @Nullable Object component) {
    return (MultiFixDialogEventBinding)bind(component, view, R.layout.multi_fix_dialog_event);
  }
}
