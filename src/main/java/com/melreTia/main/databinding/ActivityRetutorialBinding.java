/*
 * Holds the seven views of the tutorial screen for R.layout.activity_retutorial, among them a
 * ViewPager and a DotsIndicator from the viewpagerdotsindicator library. A subclass supplies the
 * views once through the protected constructor. The inflate and bind factories all end in
 * inflateInternal or the base bind with this layout id, using the default component when none is
 * given.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.melreTia.main.R;

public abstract class ActivityRetutorialBinding extends ViewDataBinding {
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatTextView txtNext;

  @NonNull
  public final AppCompatTextView txtPrevious;

  @NonNull
  public final AppCompatTextView txtSkip;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Called only by the subclass with views it cast from the mapped array. The parameters run in
   * field-name order, and the subclass passes 0 for the local field count.
   */
  protected ActivityRetutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DotsIndicator dotsIndicator,
      AppCompatImageView imgBack,
      AppCompatTextView txtNext,
      AppCompatTextView txtPrevious,
      AppCompatTextView txtSkip,
      AppCompatTextView txtTitle,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsIndicator = dotsIndicator;
    this.imgBack = imgBack;
    this.txtNext = txtNext;
    this.txtPrevious = txtPrevious;
    this.txtSkip = txtSkip;
    this.txtTitle = txtTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityRetutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component overload; attachToRoot true adds the inflated tree to root, while false
    // only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRetutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRetutorialBinding>inflateInternal(inflater, R.layout.activity_retutorial, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRetutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRetutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: there is no parent and nothing is attached.
    return ViewDataBinding.<ActivityRetutorialBinding>inflateInternal(inflater, R.layout.activity_retutorial, null, false, component);
  }

  public static ActivityRetutorialBinding bind(@NonNull View view) {
    // For a tree that already exists; view is expected to be the root inflated from
    // activity_retutorial.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRetutorialBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRetutorialBinding)bind(component, view, R.layout.activity_retutorial);
  }
}
