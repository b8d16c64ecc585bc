/*
 * Gives typed access to the item_stock_sensor layout, a row of 23 views held in final fields. Five
 * numbered groups (1 to 5) each have the same four text views: deviceDistanceInMMLabelN,
 * deviceDistanceInMMN, txtCurrentStockN and deviceCurrentStockValueN. These are followed by a
 * LinearLayout and two text views for txtNextTransactionId. The constructor takes all 23 views in
 * alphabetical order of field name, and subclasses must pass them in exactly that order. inflate
 * builds a new tree from the layout and bind wraps an existing one, with the short overloads
 * filling in DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ItemStockSensorBinding extends ViewDataBinding {
  /**
   * The five deviceCurrentStockValue fields are numbered by group, so index N here goes with
   * deviceDistanceInMMN, deviceDistanceInMMLabelN and txtCurrentStockN below.
   */
  @NonNull
  public final TextView deviceCurrentStockValue1;

  @NonNull
  public final TextView deviceCurrentStockValue2;

  @NonNull
  public final TextView deviceCurrentStockValue3;

  @NonNull
  public final TextView deviceCurrentStockValue4;

  @NonNull
  public final TextView deviceCurrentStockValue5;

  /**
   * The distance text views, one per group; group N's view sits next to deviceDistanceInMMLabelN
   * in the layout.
   */
  @NonNull
  public final TextView deviceDistanceInMM1;

  @NonNull
  public final TextView deviceDistanceInMM2;

  @NonNull
  public final TextView deviceDistanceInMM3;

  @NonNull
  public final TextView deviceDistanceInMM4;

  @NonNull
  public final TextView deviceDistanceInMM5;

  /**
   * The label views for the distance fields, again numbered 1 to 5 by group.
   */
  @NonNull
  public final TextView deviceDistanceInMMLabel1;

  @NonNull
  public final TextView deviceDistanceInMMLabel2;

  @NonNull
  public final TextView deviceDistanceInMMLabel3;

  @NonNull
  public final TextView deviceDistanceInMMLabel4;

  @NonNull
  public final TextView deviceDistanceInMMLabel5;

  /**
   * The container that holds txtNextTransactionId and txtNextTransactionIdValue. Because it is
   * typed as LinearLayout, the layout's view with this id must be one.
   */
  @NonNull
  public final LinearLayout llayNextTransactionId;

  /**
   * The five txtCurrentStock text views, one per group, each paired with the
   * deviceCurrentStockValue view of the same number.
   */
  @NonNull
  public final TextView txtCurrentStock1;

  @NonNull
  public final TextView txtCurrentStock2;

  @NonNull
  public final TextView txtCurrentStock3;

  @NonNull
  public final TextView txtCurrentStock4;

  @NonNull
  public final TextView txtCurrentStock5;

  /**
   * The text view for the next transaction id, placed inside llayNextTransactionId together with
   * txtNextTransactionIdValue.
   */
  @NonNull
  public final TextView txtNextTransactionId;

  @NonNull
  public final TextView txtNextTransactionIdValue;

  /**
   * Parameters run alphabetically by field name (current stock values, distances, distance labels,
   * the layout, stock labels, then the two transaction views), not in layout order. A subclass
   * that passes them in a different order would assign the wrong view to a field.
   */
  protected ItemStockSensorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView deviceCurrentStockValue1, TextView deviceCurrentStockValue2, TextView deviceCurrentStockValue3, TextView deviceCurrentStockValue4, TextView deviceCurrentStockValue5, TextView deviceDistanceInMM1, TextView deviceDistanceInMM2, TextView deviceDistanceInMM3, TextView deviceDistanceInMM4, TextView deviceDistanceInMM5, TextView deviceDistanceInMMLabel1, TextView deviceDistanceInMMLabel2, TextView deviceDistanceInMMLabel3, TextView deviceDistanceInMMLabel4, TextView deviceDistanceInMMLabel5, LinearLayout llayNextTransactionId, TextView txtCurrentStock1, TextView txtCurrentStock2, TextView txtCurrentStock3, TextView txtCurrentStock4, TextView txtCurrentStock5, TextView txtNextTransactionId, TextView txtNextTransactionIdValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceCurrentStockValue1 = deviceCurrentStockValue1;
    this.deviceCurrentStockValue2 = deviceCurrentStockValue2;
    this.deviceCurrentStockValue3 = deviceCurrentStockValue3;
    this.deviceCurrentStockValue4 = deviceCurrentStockValue4;
    this.deviceCurrentStockValue5 = deviceCurrentStockValue5;
    this.deviceDistanceInMM1 = deviceDistanceInMM1;
    this.deviceDistanceInMM2 = deviceDistanceInMM2;
    this.deviceDistanceInMM3 = deviceDistanceInMM3;
    this.deviceDistanceInMM4 = deviceDistanceInMM4;
    this.deviceDistanceInMM5 = deviceDistanceInMM5;
    this.deviceDistanceInMMLabel1 = deviceDistanceInMMLabel1;
    this.deviceDistanceInMMLabel2 = deviceDistanceInMMLabel2;
    this.deviceDistanceInMMLabel3 = deviceDistanceInMMLabel3;
    this.deviceDistanceInMMLabel4 = deviceDistanceInMMLabel4;
    this.deviceDistanceInMMLabel5 = deviceDistanceInMMLabel5;
    this.llayNextTransactionId = llayNextTransactionId;
    this.txtCurrentStock1 = txtCurrentStock1;
    this.txtCurrentStock2 = txtCurrentStock2;
    this.txtCurrentStock3 = txtCurrentStock3;
    this.txtCurrentStock4 = txtCurrentStock4;
    this.txtCurrentStock5 = txtCurrentStock5;
    this.txtNextTransactionId = txtNextTransactionId;
    this.txtNextTransactionIdValue = txtNextTransactionIdValue;
  }

  @NonNull
  public static ItemStockSensorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component so that callers of this overload never supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStockSensorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_stock_sensor and maps its views; with attachToRoot false, the
    // parent only supplies layout params, which suits a row handed to a list adapter.
    return ViewDataBinding.<ItemStockSensorBinding>inflateInternal(inflater, R.layout.item_stock_sensor, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStockSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row root has no parent layout params until it is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStockSensorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemStockSensorBinding>inflateInternal(inflater, R.layout.item_stock_sensor, null, false, component);
  }

  public static ItemStockSensorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStockSensorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a tree inflated from item_stock_sensor, the layout id given to the
    // lookup.
    return (ItemStockSensorBinding)bind(component, view, R.layout.item_stock_sensor);
  }
}
