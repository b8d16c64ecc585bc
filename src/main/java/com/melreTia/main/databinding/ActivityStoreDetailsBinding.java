/*
 * Declares the typed view handles for the store details layout and the factory methods that
 * inflate or wrap it. A concrete subclass supplies every view through the protected constructor,
 * and after that the fields never change. Callers get an instance only through the static inflate
 * and bind methods. These pass R.layout.activity_store_details to the data binding runtime, which
 * builds the matching subclass.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

public abstract class ActivityStoreDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditText assetSerialTxt;

  @NonNull
  public final AppCompatButton btnClear;

  @NonNull
  public final AppCompatButton btnFind;

  @NonNull
  public final ImageButton btnScanBarcode;

  @NonNull
  public final AppCompatCheckBox cbAutoZoom;

  @NonNull
  public final ConstraintLayout clAssetSearchActions;

  @NonNull
  public final ListView coolerListView;

  /**
   * A Compose host placed inside the view layout; here it is exposed only as a view, and no
   * composable content is set on it.
   */
  @NonNull
  public final ComposeView cvDataNotFound;

  @NonNull
  public final Guideline glVEnd;

  @NonNull
  public final Guideline glVStart;

  @NonNull
  public final AppCompatTextView storeAddress;

  @NonNull
  public final AppCompatTextView storeCode;

  @NonNull
  public final AppCompatTextView storeName;

  /**
   * This is the binding of the included toolbar layout rather than a view, so the toolbar's own
   * views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAssestSerialLabel;

  /**
   * _localFieldCount tells the superclass how many observed local fields to track; the
   * implementation in this package passes 1, for the toolbar binding.
   */
  protected ActivityStoreDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomEditText assetSerialTxt, AppCompatButton btnClear, AppCompatButton btnFind,
      ImageButton btnScanBarcode, AppCompatCheckBox cbAutoZoom,
      ConstraintLayout clAssetSearchActions, ListView coolerListView, ComposeView cvDataNotFound,
      Guideline glVEnd, Guideline glVStart, AppCompatTextView storeAddress, AppCompatTextView storeCode,
      AppCompatTextView storeName, ToolbarBinding toolBarLayout, TextView txtAssestSerialLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetSerialTxt = assetSerialTxt;
    this.btnClear = btnClear;
    this.btnFind = btnFind;
    this.btnScanBarcode = btnScanBarcode;
    this.cbAutoZoom = cbAutoZoom;
    this.clAssetSearchActions = clAssetSearchActions;
    this.coolerListView = coolerListView;
    this.cvDataNotFound = cvDataNotFound;
    this.glVEnd = glVEnd;
    this.glVStart = glVStart;
    this.storeAddress = storeAddress;
    this.storeCode = storeCode;
    this.storeName = storeName;
    this.toolBarLayout = toolBarLayout;
    this.txtAssestSerialLabel = txtAssestSerialLabel;
  }

  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent is used only to create layout parameters, as with a
    // plain LayoutInflater call.
    return ViewDataBinding.<ActivityStoreDetailsBinding>inflateInternal(inflater, R.layout.activity_store_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so it goes through the parent-less variant below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityStoreDetailsBinding>inflateInternal(inflater, R.layout.activity_store_details, null, false, component);
  }

  public static ActivityStoreDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStoreDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout; the cast relies on the runtime having created
    // a binding of this type for that layout id.
    return (ActivityStoreDetailsBinding)bind(component, view, R.layout.activity_store_details);
  }
}
