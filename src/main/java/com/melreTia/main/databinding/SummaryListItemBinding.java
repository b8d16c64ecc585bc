/*
 * Exposes typed references to the views with IDs in the summary_list_item layout, so callers reach
 * them as fields instead of through findViewById. Instances come from the static inflate and bind
 * factories, which pass the layout resource and a binding component to the Data Binding runtime in
 * ViewDataBinding. The runtime builds the concrete subclass for this layout, which locates the
 * views and hands them to the protected constructor. Each field is final and assigned once there,
 * so it refers to the same view for the binding's whole lifetime.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

@SuppressWarnings("unchecked")
public abstract class SummaryListItemBinding extends ViewDataBinding {
  /**
   * Each field holds the view with the matching ID in the layout. Renaming or removing an ID means
   * changing the field, the constructor parameter and the subclass's slot table together.
   */
  @NonNull
  public final TableLayout coolerItemProgressTable;

  @NonNull
  public final TextView coolerItemProgressText;

  @NonNull
  public final TableLayout secondlayer;

  @NonNull
  public final TextView summaryDoorcloseTxt;

  @NonNull
  public final ImageView summaryFoundImg;

  @NonNull
  public final ImageView summaryImg;

  @NonNull
  public final ImageView summaryIsunhealthyImg;

  @NonNull
  public final TextView summaryIsunhealthyTxt;

  @NonNull
  public final TextView summaryIsunhealthyTxtRow2;

  @NonNull
  public final ImageView summaryItemOptionImg;

  @NonNull
  public final ImageView summaryLightImg;

  @NonNull
  public final TextView summaryLightTxt;

  @NonNull
  public final TextView summaryLightTxtRow2;

  @NonNull
  public final ImageView summaryPurityImg;

  @NonNull
  public final TextView summaryPurityTxt;

  @NonNull
  public final TextView summaryPurityTxtRow2;

  @NonNull
  public final TextView summarySmartcoolerAlert;

  @NonNull
  public final TextView summarySmartcoolerAlertText;

  @NonNull
  public final TextView summarySmartcoolerSerial;

  @NonNull
  public final ImageView summaryStockImg;

  @NonNull
  public final TextView summaryStockTxt;

  @NonNull
  public final TextView summaryStockTxtRow2;

  @NonNull
  public final ImageView summaryTempratureImg;

  @NonNull
  public final TextView summaryTempratureTxt;

  @NonNull
  public final TextView summaryTempratureTxtRow2;

  @NonNull
  public final LinearLayout toplayer;

  /**
   * Parameters follow alphabetical field order, not layout order. A subclass must pass each view
   * in its own field's slot: most parameters are plain TextView or ImageView, so a swapped pair
   * still compiles but binds the wrong view.
   */
  protected SummaryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableLayout coolerItemProgressTable, TextView coolerItemProgressText,
      TableLayout secondlayer, TextView summaryDoorcloseTxt, ImageView summaryFoundImg,
      ImageView summaryImg, ImageView summaryIsunhealthyImg, TextView summaryIsunhealthyTxt,
      TextView summaryIsunhealthyTxtRow2, ImageView summaryItemOptionImg, ImageView summaryLightImg,
      TextView summaryLightTxt, TextView summaryLightTxtRow2, ImageView summaryPurityImg,
      TextView summaryPurityTxt, TextView summaryPurityTxtRow2, TextView summarySmartcoolerAlert,
      TextView summarySmartcoolerAlertText, TextView summarySmartcoolerSerial,
      ImageView summaryStockImg, TextView summaryStockTxt, TextView summaryStockTxtRow2,
      ImageView summaryTempratureImg, TextView summaryTempratureTxt, TextView summaryTempratureTxtRow2,
      LinearLayout toplayer) {
    // The superclass keeps the component and root view. The count is how many observable local
    // fields it must track, and the shown subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.coolerItemProgressTable = coolerItemProgressTable;
    this.coolerItemProgressText = coolerItemProgressText;
    this.secondlayer = secondlayer;
    this.summaryDoorcloseTxt = summaryDoorcloseTxt;
    this.summaryFoundImg = summaryFoundImg;
    this.summaryImg = summaryImg;
    this.summaryIsunhealthyImg = summaryIsunhealthyImg;
    this.summaryIsunhealthyTxt = summaryIsunhealthyTxt;
    this.summaryIsunhealthyTxtRow2 = summaryIsunhealthyTxtRow2;
    this.summaryItemOptionImg = summaryItemOptionImg;
    this.summaryLightImg = summaryLightImg;
    this.summaryLightTxt = summaryLightTxt;
    this.summaryLightTxtRow2 = summaryLightTxtRow2;
    this.summaryPurityImg = summaryPurityImg;
    this.summaryPurityTxt = summaryPurityTxt;
    this.summaryPurityTxtRow2 = summaryPurityTxtRow2;
    this.summarySmartcoolerAlert = summarySmartcoolerAlert;
    this.summarySmartcoolerAlertText = summarySmartcoolerAlertText;
    this.summarySmartcoolerSerial = summarySmartcoolerSerial;
    this.summaryStockImg = summaryStockImg;
    this.summaryStockTxt = summaryStockTxt;
    this.summaryStockTxtRow2 = summaryStockTxtRow2;
    this.summaryTempratureImg = summaryTempratureImg;
    this.summaryTempratureTxt = summaryTempratureTxt;
    this.summaryTempratureTxtRow2 = summaryTempratureTxtRow2;
    this.toplayer = toplayer;
  }

  /**
   * Uses DataBindingUtil's default component, which is whatever was set through
   * DataBindingUtil.setDefaultComponent, or null when none has been set.
   */
  @NonNull
  public static SummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater.inflate, a non-null root supplies layout params for the item's root
    // even when attachToRoot is false. With attachToRoot true, the view is added to root
    // immediately.
    return ViewDataBinding.inflateInternal(inflater, R.layout.summary_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and no attach, so the item root's XML layout params are
   * not resolved until it is added to a parent.
   */
  @NonNull
  public static SummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SummaryListItemBinding>inflateInternal(inflater, R.layout.summary_list_item, null, false, component);
  }

  @NonNull
  public static SummaryListItemBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated. The view must be the root of an inflated
    // summary_list_item layout for the runtime to match it to this binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns the base type, so the cast narrows it. The cast
    // holds because the runtime chooses the binding class registered for
    // R.layout.summary_list_item.
    return (SummaryListItemBinding)bind(component, view, R.layout.summary_list_item);
  }
}
