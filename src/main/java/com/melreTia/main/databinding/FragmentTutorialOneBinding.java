/*
 * Holds typed references to the three views of fragment_tutorial_one and supplies static inflate
 * and bind factories. The overloads without a component fetch DataBindingUtil's default component
 * and forward to the deprecated overloads. Those overloads pass R.layout.fragment_tutorial_one to
 * ViewDataBinding's inflate or bind helpers. The constructor only stores what a subclass passes
 * in, taken in alphabetical parameter order.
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

import com.melreTia.main.R;

public abstract class FragmentTutorialOneBinding extends ViewDataBinding {
  /**
   * Despite their img prefix, imgTutorialDescription and imgTutorialTitle are AppCompatTextViews;
   * only imgTutorialImage is an image view.
   */
  @NonNull
  public final AppCompatTextView imgTutorialDescription;

  @NonNull
  public final AppCompatImageView imgTutorialImage;

  @NonNull
  public final AppCompatTextView imgTutorialTitle;

  /**
   * Description and title share the AppCompatTextView type. Swapping those two arguments would
   * compile but wire each field to the other view.
   */
  protected FragmentTutorialOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView imgTutorialDescription, AppCompatImageView imgTutorialImage,
      AppCompatTextView imgTutorialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTutorialDescription = imgTutorialDescription;
    this.imgTutorialImage = imgTutorialImage;
    this.imgTutorialTitle = imgTutorialTitle;
  }

  @NonNull
  public static FragmentTutorialOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, then inflates with the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTutorialOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTutorialOneBinding>inflateInternal(inflater, R.layout.fragment_tutorial_one, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTutorialOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTutorialOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller receives a detached root view and must place it
    // itself.
    return ViewDataBinding.<FragmentTutorialOneBinding>inflateInternal(inflater, R.layout.fragment_tutorial_one, null, false, component);
  }

  public static FragmentTutorialOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentTutorialOneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_tutorial_one, which is the
    // layout ID passed for the lookup.
    return (FragmentTutorialOneBinding)bind(component, view, R.layout.fragment_tutorial_one);
  }
}
