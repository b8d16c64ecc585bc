/*
 * Declares the typed view handles of the remove_association screen and two nullable Boolean
 * variables, isWindowDisabled and isLoading, whose setters are abstract so the implementation
 * class can turn them into dirty flags. The static inflate and bind methods are the entry points.
 * Each one ends in ViewDataBinding.inflateInternal or bind with R.layout.remove_association, and
 * the overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Base binding for R.layout.remove_association.
 */
public abstract class RemoveAssociationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRemoveAssociation;

  @NonNull
  public final Button btnScanNewCooler;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * A ConstraintLayout Group, so changing its visibility changes the visibility of every view it
   * references in the layout.
   */
  @NonNull
  public final Group noLongerAssociatedGroup;

  /**
   * This is a binding for the included toolbar rather than a view, so the toolbar's own views are
   * reached through it and it is rebound together with this binding.
   */
  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  @NonNull
  public final AppCompatTextView txtCoolerSN;

  @NonNull
  public final AppCompatTextView txtCoolerSNLabel;

  @NonNull
  public final AppCompatTextView txtNoLongerAssociated;

  @NonNull
  public final AppCompatTextView txtRemoveAssociation;

  @NonNull
  public final AppCompatTextView txtRemoveAssociationWarningText;

  @NonNull
  public final AppCompatTextView txtSmartDeviceSN;

  @NonNull
  public final AppCompatTextView txtSmartDeviceSNLabel;

  @NonNull
  public final AppCompatTextView txtSmartDeviceType;

  @NonNull
  public final AppCompatTextView txtSmartDeviceTypeLabel;

  @NonNull
  public final AppCompatTextView txtTechnicalID;

  @NonNull
  public final AppCompatTextView txtTechnicalIdLabel;

  /**
   * Both variables are boxed and start as null, so the getters return null until a setter or
   * setVariable has run, and callers that unbox them must allow for that.
   */
  @Bindable
  protected Boolean mIsWindowDisabled;

  @Bindable
  protected Boolean mIsLoading;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The view arguments come
   * from the subclass's bindings array in the order the fields are declared above.
   */
  protected RemoveAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRemoveAssociation,
      Button btnScanNewCooler,
      Guideline guidelineEnd,
      Guideline guidelineStart,
      Group noLongerAssociatedGroup,
      ToolbarMultiFixBinding toolBarLayout,
      AppCompatTextView txtCoolerSN,
      AppCompatTextView txtCoolerSNLabel,
      AppCompatTextView txtNoLongerAssociated,
      AppCompatTextView txtRemoveAssociation,
      AppCompatTextView txtRemoveAssociationWarningText,
      AppCompatTextView txtSmartDeviceSN,
      AppCompatTextView txtSmartDeviceSNLabel,
      AppCompatTextView txtSmartDeviceType,
      AppCompatTextView txtSmartDeviceTypeLabel,
      AppCompatTextView txtTechnicalID,
      AppCompatTextView txtTechnicalIdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemoveAssociation = btnRemoveAssociation;
    this.btnScanNewCooler = btnScanNewCooler;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.noLongerAssociatedGroup = noLongerAssociatedGroup;
    this.toolBarLayout = toolBarLayout;
    this.txtCoolerSN = txtCoolerSN;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtNoLongerAssociated = txtNoLongerAssociated;
    this.txtRemoveAssociation = txtRemoveAssociation;
    this.txtRemoveAssociationWarningText = txtRemoveAssociationWarningText;
    this.txtSmartDeviceSN = txtSmartDeviceSN;
    this.txtSmartDeviceSNLabel = txtSmartDeviceSNLabel;
    this.txtSmartDeviceType = txtSmartDeviceType;
    this.txtSmartDeviceTypeLabel = txtSmartDeviceTypeLabel;
    this.txtTechnicalID = txtTechnicalID;
    this.txtTechnicalIdLabel = txtTechnicalIdLabel;
  }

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
  public static RemoveAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent given and attachToRoot false, the root takes its layout parameters from that
    // parent but is not added to it, so the caller adds getRoot() itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoveAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RemoveAssociationBinding>inflateInternal(inflater, R.layout.remove_association, root, attachToRoot, component);
  }

  @NonNull
  public static RemoveAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and no attach, so the root's layout attributes have no
    // parent to resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoveAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RemoveAssociationBinding>inflateInternal(inflater, R.layout.remove_association, null, false, component);
  }

  @NonNull
  public static RemoveAssociationBinding bind(@NonNull View view) {
    // view has to be the root of an inflated remove_association hierarchy, and the untyped result
    // of bind is cast to this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoveAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    return (RemoveAssociationBinding)bind(component, view, R.layout.remove_association);
  }
}
