/*
 * Exposes typed handles to the views of the activity_ffmbparamset_bt_scan layout: a Button, a
 * CustomEditText, an ImageButton and the nested ToolbarBinding of the included toolbar, each fixed
 * once by the constructor. The static inflate overloads build a new view tree from that layout,
 * and bind wraps a tree that already exists. The overloads that take no component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which do the work.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

public abstract class ActivityFfmbparamsetBtScanBinding extends ViewDataBinding {
  public final Button btnEnterManuallyBarcode;

  public final CustomEditText edtBTSN;

  public final ImageButton imageButtonScan;

  /**
   * Holds the included toolbar's own binding object rather than a View, so the toolbar's views are
   * reached as fields of this object.
   */
  public final ToolbarBinding toolBarLayout;

  protected ActivityFfmbparamsetBtScanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode, CustomEditText edtBTSN,
      ImageButton imageButtonScan, ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.edtBTSN = edtBTSN;
    this.imageButtonScan = imageButtonScan;
    this.toolBarLayout = toolBarLayout;
  }

  public static ActivityFfmbparamsetBtScanBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfmbparamsetBtScanBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true the new tree is added to root as well as returned.
    return ViewDataBinding.<ActivityFfmbparamsetBtScanBinding>inflateInternal(inflater, R.layout.activity_ffmbparamset_bt_scan, root, attachToRoot, component);
  }

  public static ActivityFfmbparamsetBtScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfmbparamsetBtScanBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false leaves the returned tree detached from any hierarchy.
    return ViewDataBinding.<ActivityFfmbparamsetBtScanBinding>inflateInternal(inflater, R.layout.activity_ffmbparamset_bt_scan, null, false, component);
  }

  public static ActivityFfmbparamsetBtScanBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfmbparamsetBtScanBinding bind(View view,
      Object component) {
    // The result is cast to this type, so view must be the root of a tree inflated from
    // activity_ffmbparamset_bt_scan.
    return (ActivityFfmbparamsetBtScanBinding)bind(component, view, R.layout.activity_ffmbparamset_bt_scan);
  }
}
