/*
 * Declares the typed binding for association_view_pager_layout: a TabLayout, a SwipeLockViewPager
 * and the nested binding of an included toolbar. It also provides static inflate and bind entry
 * points. The overloads without a component use DataBindingUtil's default component and delegate
 * to the deprecated overloads, which go through inflateInternal or bind. A subclass supplies the
 * mapped views to the constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melreTia.association.SwipeLockViewPager;
import com.melreTia.main.R;

public abstract class AssociationViewPagerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds a child binding rather than a view; the subclass forwards invalidation, pending checks
   * and execution to it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final SwipeLockViewPager viewPager;

  protected AssociationViewPagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout,
      ToolbarBinding toolBarLayout,
      SwipeLockViewPager viewPager) {
    // The subclass passes 1 here, reserving one observed slot for the toolbar child.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolBarLayout = toolBarLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static AssociationViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot chooses whether root becomes the parent or only supplies layout parameters.
    return ViewDataBinding.<AssociationViewPagerLayoutBinding>inflateInternal(inflater, R.layout.association_view_pager_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AssociationViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller attaches the returned root.
    return ViewDataBinding.<AssociationViewPagerLayoutBinding>inflateInternal(inflater, R.layout.association_view_pager_layout, null, false, component);
  }

  public static AssociationViewPagerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssociationViewPagerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from association_view_pager_layout.
    return (AssociationViewPagerLayoutBinding)bind(component, view, R.layout.association_view_pager_layout);
  }
}
