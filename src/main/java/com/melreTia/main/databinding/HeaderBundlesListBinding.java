/*
 * Holds typed references to thirteen views of header_bundles_list and provides static inflate and
 * bind factories for them. The views are seven TextViews, one ImageView, three LinearLayouts and
 * two RelativeLayouts. Overloads that lack a component fetch DataBindingUtil's default component
 * and forward to deprecated overloads. Those pass R.layout.header_bundles_list to
 * ViewDataBinding's helpers. A subclass must find the views and hand them to the protected
 * constructor in alphabetical parameter order.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class HeaderBundlesListBinding extends ViewDataBinding {
  /**
   * Field names are the camel-cased layout IDs. For example, fragmentEmdTxtCoolerIdVal is the view
   * with ID fragment_emd_txt_coolerIdVal, as the ID table in the implementation shows.
   */
  @NonNull
  public final TextView emdFirmwareVersion;

  @NonNull
  public final TextView emdModelVersion;

  @NonNull
  public final ImageView fragmentEmdImgParamter;

  @NonNull
  public final LinearLayout fragmentEmdLnrcooler;

  @NonNull
  public final LinearLayout fragmentEmdLnrfirmware;

  @NonNull
  public final LinearLayout fragmentEmdLnrmodel;

  @NonNull
  public final RelativeLayout fragmentEmdRelParametertitle;

  @NonNull
  public final RelativeLayout fragmentEmdTop;

  @NonNull
  public final TextView fragmentEmdTxtCoolerId;

  @NonNull
  public final TextView fragmentEmdTxtCoolerIdVal;

  @NonNull
  public final TextView fragmentEmdTxtParam;

  @NonNull
  public final TextView txtControllerFWLabel;

  @NonNull
  public final TextView txtControllerSNLabel;

  /**
   * Seven parameters are TextViews and three are LinearLayouts, so order mistakes among them
   * compile without error. Keep each argument at the position of the field it fills.
   */
  protected HeaderBundlesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emdFirmwareVersion, TextView emdModelVersion, ImageView fragmentEmdImgParamter,
      LinearLayout fragmentEmdLnrcooler, LinearLayout fragmentEmdLnrfirmware,
      LinearLayout fragmentEmdLnrmodel, RelativeLayout fragmentEmdRelParametertitle,
      RelativeLayout fragmentEmdTop, TextView fragmentEmdTxtCoolerId,
      TextView fragmentEmdTxtCoolerIdVal, TextView fragmentEmdTxtParam,
      TextView txtControllerFWLabel, TextView txtControllerSNLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emdFirmwareVersion = emdFirmwareVersion;
    this.emdModelVersion = emdModelVersion;
    this.fragmentEmdImgParamter = fragmentEmdImgParamter;
    this.fragmentEmdLnrcooler = fragmentEmdLnrcooler;
    this.fragmentEmdLnrfirmware = fragmentEmdLnrfirmware;
    this.fragmentEmdLnrmodel = fragmentEmdLnrmodel;
    this.fragmentEmdRelParametertitle = fragmentEmdRelParametertitle;
    this.fragmentEmdTop = fragmentEmdTop;
    this.fragmentEmdTxtCoolerId = fragmentEmdTxtCoolerId;
    this.fragmentEmdTxtCoolerIdVal = fragmentEmdTxtCoolerIdVal;
    this.fragmentEmdTxtParam = fragmentEmdTxtParam;
    this.txtControllerFWLabel = txtControllerFWLabel;
    this.txtControllerSNLabel = txtControllerSNLabel;
  }

  @NonNull
  public static HeaderBundlesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HeaderBundlesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This layout ID is the only link between the factory and header_bundles_list.
    return ViewDataBinding.<HeaderBundlesListBinding>inflateInternal(inflater, R.layout.header_bundles_list, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderBundlesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HeaderBundlesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach, so the result's root is detached until the caller adds it.
    return ViewDataBinding.<HeaderBundlesListBinding>inflateInternal(inflater, R.layout.header_bundles_list, null, false, component);
  }

  public static HeaderBundlesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HeaderBundlesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is only valid for a view inflated from header_bundles_list.
    return (HeaderBundlesListBinding)bind(component, view, R.layout.header_bundles_list);
  }
}
