/*
 * Exposes each id-bearing view of the dialog_search_smart_device layout as a public final field,
 * and offers static factories that either inflate that layout or wrap a view already inflated from
 * it. Each factory without a component argument fetches DataBindingUtil's default component and
 * delegates to its deprecated twin. That twin calls a ViewDataBinding helper keyed on
 * R.layout.dialog_search_smart_device. The concrete subclass created there collects the views and
 * hands them to the protected constructor, so every field is set exactly once and never
 * reassigned.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

/**
 * Callers work against this abstract type and only read its fields; the subclass that fills them
 * is created by the data binding library when one of the factories below runs.
 */
public abstract class DialogSearchSmartDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnScanBarcode;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final CustomEditText edtSearchSerialNumber;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout llayScanBarcode;

  @NonNull
  public final RadioButton rdBrivotec;

  @NonNull
  public final RadioButton rdInsigma;

  @NonNull
  public final RadioButton rdNexo;

  @NonNull
  public final RadioButton rdRetailEye;

  @NonNull
  public final RadioButton rdSmartBLETracker;

  @NonNull
  public final RadioButton rdWellington;

  @NonNull
  public final RadioGroup rgSmartDeviceType;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtInstruction;

  @NonNull
  public final TextView txtSelectDeviceType;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the subclass
   * passes 0. The view parameters follow the alphabetical order of the field names, not their
   * order in the layout, so each argument must be matched by name. For example, btnCancel is the
   * first view argument although it is one of the last views in the layout.
   */
  protected DialogSearchSmartDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, ImageButton btnScanBarcode, Button btnSearch,
      CustomEditText edtSearchSerialNumber, Guideline guidelineCenter, Guideline guidelineEnd,
      Guideline guidelineStart, LinearLayout llayScanBarcode, RadioButton rdBrivotec,
      RadioButton rdInsigma, RadioButton rdNexo, RadioButton rdRetailEye,
      RadioButton rdSmartBLETracker, RadioButton rdWellington, RadioGroup rgSmartDeviceType,
      TextView txtDialogTitle, TextView txtInstruction, TextView txtSelectDeviceType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnScanBarcode = btnScanBarcode;
    this.btnSearch = btnSearch;
    this.edtSearchSerialNumber = edtSearchSerialNumber;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.llayScanBarcode = llayScanBarcode;
    this.rdBrivotec = rdBrivotec;
    this.rdInsigma = rdInsigma;
    this.rdNexo = rdNexo;
    this.rdRetailEye = rdRetailEye;
    this.rdSmartBLETracker = rdSmartBLETracker;
    this.rdWellington = rdWellington;
    this.rgSmartDeviceType = rgSmartDeviceType;
    this.txtDialogTitle = txtDialogTitle;
    this.txtInstruction = txtInstruction;
    this.txtSelectDeviceType = txtSelectDeviceType;
  }

  /**
   * With no parent, the root view is left detached and its layout_ attributes produce no
   * LayoutParams until the caller adds it to a container.
   */
  @NonNull
  public static DialogSearchSmartDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static DialogSearchSmartDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and the false attach flag keep the returned root detached; component is
    // forwarded as a plain Object and may be null.
    return ViewDataBinding.<DialogSearchSmartDeviceBinding>inflateInternal(inflater, R.layout.dialog_search_smart_device, null, false, component);
  }

  @NonNull
  public static DialogSearchSmartDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying a parent lets the inflater build LayoutParams for the root from that parent's
    // type; with attachToParent true, the root is also added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static DialogSearchSmartDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The same layout id is used as in the parentless path, so both paths yield the same field
    // set.
    return ViewDataBinding.<DialogSearchSmartDeviceBinding>inflateInternal(inflater, R.layout.dialog_search_smart_device, parent, attachToParent, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one; the view is expected to be the root of
   * a dialog_search_smart_device inflation, since the lookup is keyed on that layout id.
   */
  public static DialogSearchSmartDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #bind(View)} 
   */
  @Deprecated
  public static DialogSearchSmartDeviceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited helper returns a general ViewDataBinding, hence the cast. Whatever the lookup
    // yields for this layout id must be a DialogSearchSmartDeviceBinding, or the cast throws
    // ClassCastException.
    return (DialogSearchSmartDeviceBinding) bind(component, view, R.layout.dialog_search_smart_device);
  }
}
