/*
 * Exposes the verification screen's FrameLayout and its included toolbar for
 * R.layout.activity_reverification; the toolbar is held as a ToolbarBinding rather than a plain
 * view. A subclass passes both in through the protected constructor. The static inflate and bind
 * methods reach it through inflateInternal or the base bind with this layout id.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ActivityReverificationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The toolbar is held as its own binding object, so the subclass can observe it and forward
   * invalidation and lifecycle calls to it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * The subclass passes 1 for _localFieldCount, counting the toolbar as its one observed field.
   */
  protected ActivityReverificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityReverificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReverificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReverificationBinding>inflateInternal(inflater, R.layout.activity_reverification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReverificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReverificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReverificationBinding>inflateInternal(inflater, R.layout.activity_reverification, null, false, component);
  }

  public static ActivityReverificationBinding bind(@NonNull View view) {
    // view is expected to be the root of activity_reverification.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReverificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityReverificationBinding)bind(component, view, R.layout.activity_reverification);
  }
}
