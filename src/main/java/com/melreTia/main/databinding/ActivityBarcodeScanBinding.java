/*
 * Gives typed access to the thirteen views of the activity_barcode_scan layout: two CustomEditText
 * inputs, ten LayoutConnectionField rows and one AppCompatTextView for a confirmation message.
 * Callers get an instance from an inflate overload, which inflates the layout and maps its views,
 * or from bind, which maps a view that is already inflated. Both paths go through ViewDataBinding,
 * which returns the concrete subclass. The constructor only stores the views it is given, and
 * every field is final, so the references never change after construction.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class ActivityBarcodeScanBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditText assetSerialTxt;

  @NonNull
  public final LayoutConnectionField installAddressLayout;

  @NonNull
  public final LayoutConnectionField installCityLayout;

  @NonNull
  public final AppCompatTextView installConfirmMessage;

  @NonNull
  public final LayoutConnectionField installCoolerLayout;

  @NonNull
  public final LayoutConnectionField installCoordinatesLayout;

  @NonNull
  public final LayoutConnectionField installCountryLayout;

  @NonNull
  public final LayoutConnectionField installGatewayLayout;

  @NonNull
  public final LayoutConnectionField installLocationLayout;

  @NonNull
  public final LayoutConnectionField installSmartDeviceLayout;

  @NonNull
  public final LayoutConnectionField installStateLayout;

  @NonNull
  public final LayoutConnectionField installTagNumberLayout;

  @NonNull
  public final CustomEditText smartDeviceTxt;

  /**
   * Views arrive in alphabetical order of field name, not in layout order, so a subclass must pass
   * each view to its matching parameter. _localFieldCount goes straight to the base class as the
   * number of observed fields, and ActivityBarcodeScanBindingImpl passes 0.
   */
  protected ActivityBarcodeScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomEditText assetSerialTxt, LayoutConnectionField installAddressLayout,
      LayoutConnectionField installCityLayout, AppCompatTextView installConfirmMessage,
      LayoutConnectionField installCoolerLayout, LayoutConnectionField installCoordinatesLayout,
      LayoutConnectionField installCountryLayout, LayoutConnectionField installGatewayLayout,
      LayoutConnectionField installLocationLayout, LayoutConnectionField installSmartDeviceLayout,
      LayoutConnectionField installStateLayout, LayoutConnectionField installTagNumberLayout,
      CustomEditText smartDeviceTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetSerialTxt = assetSerialTxt;
    this.installAddressLayout = installAddressLayout;
    this.installCityLayout = installCityLayout;
    this.installConfirmMessage = installConfirmMessage;
    this.installCoolerLayout = installCoolerLayout;
    this.installCoordinatesLayout = installCoordinatesLayout;
    this.installCountryLayout = installCountryLayout;
    this.installGatewayLayout = installGatewayLayout;
    this.installLocationLayout = installLocationLayout;
    this.installSmartDeviceLayout = installSmartDeviceLayout;
    this.installStateLayout = installStateLayout;
    this.installTagNumberLayout = installTagNumberLayout;
    this.smartDeviceTxt = smartDeviceTxt;
  }

  @NonNull
  public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component held by DataBindingUtil, so callers need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters, and a null root gives a view with none.
    return ViewDataBinding.<ActivityBarcodeScanBinding>inflateInternal(inflater, R.layout.activity_barcode_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false, so the returned root
    // view has no parent.
    return ViewDataBinding.<ActivityBarcodeScanBinding>inflateInternal(inflater, R.layout.activity_barcode_scan, null, false, component);
  }

  @NonNull
  public static ActivityBarcodeScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBarcodeScanBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_barcode_scan. The cast depends on the base
    // class returning a binding for that layout id.
    return (ActivityBarcodeScanBinding)bind(component, view, R.layout.activity_barcode_scan);
  }
}
