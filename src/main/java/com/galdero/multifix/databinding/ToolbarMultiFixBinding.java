/*
 * Base binding type for the toolbar_multi_fix layout, exposing its MaterialToolbar, the
 * btnDataDownload and btnDone image buttons, and the txtTitle and subTitle text views as final
 * fields set once by the constructor. The inflate overloads without a component forward to
 * deprecated ones, which pass DataBindingUtil's default component to inflateInternal with
 * R.layout.toolbar_multi_fix. When no parent is given, null and false are passed, so the inflated
 * view stays detached. bind wraps a view already inflated from that layout.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.galdero.multifix.R;

public abstract class ToolbarMultiFixBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton btnDataDownload;

  @NonNull
  public final AppCompatImageButton btnDone;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final MaterialToolbar toolbarMultiFix;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * A subclass must pass its scanned views in this parameter order: btnDataDownload, btnDone,
   * subTitle, toolbarMultiFix, txtTitle. Swapping the two buttons or the two text views would go
   * unnoticed, because each pair shares a type.
   */
  protected ToolbarMultiFixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton btnDataDownload, AppCompatImageButton btnDone,
      AppCompatTextView subTitle, MaterialToolbar toolbarMultiFix, AppCompatTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDataDownload = btnDataDownload;
    this.btnDone = btnDone;
    this.subTitle = subTitle;
    this.toolbarMultiFix = toolbarMultiFix;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ToolbarMultiFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarMultiFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarMultiFixBinding>inflateInternal(inflater, R.layout.toolbar_multi_fix, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarMultiFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarMultiFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarMultiFixBinding>inflateInternal(inflater, R.layout.toolbar_multi_fix, null, false, component);
  }

  public static ToolbarMultiFixBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarMultiFixBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.toolbar_multi_fix, the layout ID the
    // lookup is made with.
    return (ToolbarMultiFixBinding)bind(component, view, R.layout.toolbar_multi_fix);
  }
}
