/*
 * Declares the scan screen's views as final fields, along with two bindable Boolean flags whose
 * setters a subclass must supply. Callers obtain an instance through the static inflate or bind
 * methods. These create or attach R.layout.activity_scan_barcode via ViewDataBinding and cast the
 * result to this type. Once built, the view fields never change, while the flags change only
 * through the abstract setters.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding for R.layout.activity_scan_barcode: the scan screen with its Cooler SN / Technical ID choice.
 */
public abstract class ActivityScanBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnEnterManually;

  @NonNull
  public final ImageButton btnScanTechIDOrCoolerSN;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final RadioButton rdCoolerSN;

  @NonNull
  public final RadioButton rdTechnicalId;

  @NonNull
  public final RadioGroup rgCoolerOrTechnicalIdSelection;

  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  @NonNull
  public final TextView txtChooseWhatToScan;

  /**
   * Among the declared views, this is the only editable text field.
   */
  @NonNull
  public final AppCompatEditText txtScannedCoolerSN;

  @NonNull
  public final TextView txtTextCoolerSNOrTechID;

  @NonNull
  public final TextView txtTextPleaseScan;

  @NonNull
  public final TextView txtTextScanBarcode;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Both bindable flags stay null until their setters run, and the getters return them unchanged.
   */
  @Bindable
  protected Boolean mIsWindowDisabled;

  @Bindable
  protected Boolean mIsLoading;

  /**
   * Several parameters share a type: four TextView, two View, two Guideline and two RadioButton. A
   * swap among them still compiles but binds the wrong view, so the order must match the
   * assignments below.
   */
  protected ActivityScanBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout,
      Button btnEnterManually,
      ImageButton btnScanTechIDOrCoolerSN,
      CheckBox enableAutoZoom,
      Guideline guidelineEnd,
      Guideline guidelineStart,
      RadioButton rdCoolerSN,
      RadioButton rdTechnicalId,
      RadioGroup rgCoolerOrTechnicalIdSelection,
      ToolbarMultiFixBinding toolBarLayout,
      TextView txtChooseWhatToScan,
      AppCompatEditText txtScannedCoolerSN,
      TextView txtTextCoolerSNOrTechID,
      TextView txtTextPleaseScan,
      TextView txtTextScanBarcode,
      View view4,
      View view5) {
    // The component, the root and the number of observed local fields go to the base class before
    // any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnEnterManually = btnEnterManually;
    this.btnScanTechIDOrCoolerSN = btnScanTechIDOrCoolerSN;
    this.enableAutoZoom = enableAutoZoom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.rdCoolerSN = rdCoolerSN;
    this.rdTechnicalId = rdTechnicalId;
    this.rgCoolerOrTechnicalIdSelection = rgCoolerOrTechnicalIdSelection;
    this.toolBarLayout = toolBarLayout;
    this.txtChooseWhatToScan = txtChooseWhatToScan;
    this.txtScannedCoolerSN = txtScannedCoolerSN;
    this.txtTextCoolerSNOrTechID = txtTextCoolerSNOrTechID;
    this.txtTextPleaseScan = txtTextPleaseScan;
    this.txtTextScanBarcode = txtTextScanBarcode;
    this.view4 = view4;
    this.view5 = view5;
  }

  /**
   * A subclass must store the value and schedule the view update.
   */
  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @Nullable
  public Boolean getIsWindowDisabled() {
    return mIsWindowDisabled;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<ActivityScanBarcodeBinding>inflateInternal(inflater, R.layout.activity_scan_barcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned view is unattached and its root element gets no
    // parent-derived layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent and without attaching.
    return ViewDataBinding.<ActivityScanBarcodeBinding>inflateInternal(inflater, R.layout.activity_scan_barcode, null, false, component);
  }

  @NonNull
  public static ActivityScanBarcodeBinding bind(@NonNull View view) {
    // The view passed in must be the root of an inflated activity_scan_barcode layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a ViewDataBinding, which is cast to this screen's type.
    return (ActivityScanBarcodeBinding)bind(component, view, R.layout.activity_scan_barcode);
  }
}
