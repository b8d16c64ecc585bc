/*
 * Gives typed access to the views of the cooler_list_1 layout. These are one AppCompatButton, four
 * image buttons, four constraint Groups, eight Guidelines, one image view, four plain Views and 24
 * text views. The constructor stores each reference once in a final field after ViewDataBinding's
 * own setup. Callers get an instance through the inflate overloads or bind. The overloads without
 * a component use DataBindingUtil's default component and delegate to the deprecated ones, which
 * pass R.layout.cooler_list_1 to ViewDataBinding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class CoolerList1Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAssociateDevice;

  /**
   * AppCompatImageButton shows an image and no text, unlike the AppCompatButton above; the four
   * update buttons share this type.
   */
  @NonNull
  public final AppCompatImageButton btnUpdateDoorThreeAssociation;

  @NonNull
  public final AppCompatImageButton btnUpdateDoorTwoAssociation;

  @NonNull
  public final AppCompatImageButton btnUpdateGatewayAssociation;

  @NonNull
  public final AppCompatImageButton btnUpdateSmartDeviceAssociation;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references, so
   * hiding the group hides all of its member views at once.
   */
  @NonNull
  public final Group doorThreeGroup;

  @NonNull
  public final Group doorTwoGroup;

  /**
   * Same Group behavior: changing this group's visibility changes all the views it references
   * together.
   */
  @NonNull
  public final Group gatewayGroup;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View gatewayViewBackground;

  /**
   * Guidelines are invisible anchors that other views constrain to. Moving one, for example with
   * setGuidelinePercent, shifts every view attached to it.
   */
  @NonNull
  public final Guideline guidelineCoolerTechTitle;

  @NonNull
  public final Guideline guidelineDoorCoolerTitle;

  @NonNull
  public final Guideline guidelineDoorUpdate;

  @NonNull
  public final Guideline guidelineMacModel;

  @NonNull
  public final Guideline guidelineModelDoor;

  @NonNull
  public final Guideline guidelineModelDoorTitle;

  @NonNull
  public final Guideline guidelineSerialMac;

  @NonNull
  public final Guideline guidelineTechModelTitle;

  @NonNull
  public final AppCompatImageView imgDoor;

  @NonNull
  public final View otherDoorView;

  @NonNull
  public final View otherDoorViewThree;

  @NonNull
  public final Group smartDeviceGroup;

  /**
   * The text fields run from here to txtTechnicalId. Their names pair a row prefix such as
   * DoorTwo, DoorThree or Gateway with a column such as MacAddress or SerialNumber, and each pair
   * is a distinct view.
   */
  @NonNull
  public final AppCompatTextView txtCoolerModel;

  @NonNull
  public final AppCompatTextView txtCoolerSerialNumber;

  @NonNull
  public final AppCompatTextView txtDeviceModelLabel;

  @NonNull
  public final AppCompatTextView txtDeviceSerialNumber;

  @NonNull
  public final AppCompatTextView txtDeviceTypeName;

  @NonNull
  public final AppCompatTextView txtDoorInformation;

  @NonNull
  public final AppCompatTextView txtDoorNumber;

  @NonNull
  public final AppCompatTextView txtDoorNumberLabel;

  /**
   * The DoorThree fields parallel the DoorTwo and Gateway ones: each set has a device type name,
   * door number, MAC address and serial number view.
   */
  @NonNull
  public final AppCompatTextView txtDoorThreeDeviceTypeName;

  @NonNull
  public final AppCompatTextView txtDoorThreeDoorNumber;

  @NonNull
  public final AppCompatTextView txtDoorThreeMacAddress;

  @NonNull
  public final AppCompatTextView txtDoorThreeSerialNumber;

  @NonNull
  public final AppCompatTextView txtDoorTwoDeviceTypeName;

  @NonNull
  public final AppCompatTextView txtDoorTwoDoorNumber;

  @NonNull
  public final AppCompatTextView txtDoorTwoMacAddress;

  @NonNull
  public final AppCompatTextView txtDoorTwoSerialNumber;

  @NonNull
  public final AppCompatTextView txtGatewayDeviceTypeName;

  @NonNull
  public final AppCompatTextView txtGatewayDoorNumber;

  @NonNull
  public final AppCompatTextView txtGatewayMacAddress;

  @NonNull
  public final AppCompatTextView txtGatewaySerialNumber;

  @NonNull
  public final AppCompatTextView txtMacAddress;

  @NonNull
  public final AppCompatTextView txtMacAddressLabel;

  @NonNull
  public final AppCompatTextView txtSerialNumberLabel;

  @NonNull
  public final AppCompatTextView txtTechnicalId;

  /**
   * Typed as plain View, like otherDoorView, so it exposes only View methods.
   */
  @NonNull
  public final View view;

  /**
   * Parameters come in alphabetical order of field name, and the subclass must pass its views in
   * exactly this order. Several parameters share a type, for example all eight Guidelines, so
   * passing them out of order still compiles but stores the wrong views.
   */
  protected CoolerList1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnAssociateDevice, AppCompatImageButton btnUpdateDoorThreeAssociation,
      AppCompatImageButton btnUpdateDoorTwoAssociation,
      AppCompatImageButton btnUpdateGatewayAssociation,
      AppCompatImageButton btnUpdateSmartDeviceAssociation, Group doorThreeGroup, Group doorTwoGroup,
      Group gatewayGroup, View gatewayViewBackground, Guideline guidelineCoolerTechTitle,
      Guideline guidelineDoorCoolerTitle, Guideline guidelineDoorUpdate,
      Guideline guidelineMacModel, Guideline guidelineModelDoor, Guideline guidelineModelDoorTitle,
      Guideline guidelineSerialMac, Guideline guidelineTechModelTitle, AppCompatImageView imgDoor,
      View otherDoorView, View otherDoorViewThree, Group smartDeviceGroup,
      AppCompatTextView txtCoolerModel, AppCompatTextView txtCoolerSerialNumber,
      AppCompatTextView txtDeviceModelLabel, AppCompatTextView txtDeviceSerialNumber,
      AppCompatTextView txtDeviceTypeName, AppCompatTextView txtDoorInformation,
      AppCompatTextView txtDoorNumber, AppCompatTextView txtDoorNumberLabel,
      AppCompatTextView txtDoorThreeDeviceTypeName, AppCompatTextView txtDoorThreeDoorNumber,
      AppCompatTextView txtDoorThreeMacAddress, AppCompatTextView txtDoorThreeSerialNumber,
      AppCompatTextView txtDoorTwoDeviceTypeName, AppCompatTextView txtDoorTwoDoorNumber,
      AppCompatTextView txtDoorTwoMacAddress, AppCompatTextView txtDoorTwoSerialNumber,
      AppCompatTextView txtGatewayDeviceTypeName, AppCompatTextView txtGatewayDoorNumber,
      AppCompatTextView txtGatewayMacAddress, AppCompatTextView txtGatewaySerialNumber,
      AppCompatTextView txtMacAddress, AppCompatTextView txtMacAddressLabel,
      AppCompatTextView txtSerialNumberLabel, AppCompatTextView txtTechnicalId, View view) {
    // ViewDataBinding is set up with the component, root and local field count before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAssociateDevice = btnAssociateDevice;
    this.btnUpdateDoorThreeAssociation = btnUpdateDoorThreeAssociation;
    this.btnUpdateDoorTwoAssociation = btnUpdateDoorTwoAssociation;
    this.btnUpdateGatewayAssociation = btnUpdateGatewayAssociation;
    this.btnUpdateSmartDeviceAssociation = btnUpdateSmartDeviceAssociation;
    this.doorThreeGroup = doorThreeGroup;
    this.doorTwoGroup = doorTwoGroup;
    this.gatewayGroup = gatewayGroup;
    this.gatewayViewBackground = gatewayViewBackground;
    this.guidelineCoolerTechTitle = guidelineCoolerTechTitle;
    this.guidelineDoorCoolerTitle = guidelineDoorCoolerTitle;
    this.guidelineDoorUpdate = guidelineDoorUpdate;
    this.guidelineMacModel = guidelineMacModel;
    this.guidelineModelDoor = guidelineModelDoor;
    this.guidelineModelDoorTitle = guidelineModelDoorTitle;
    this.guidelineSerialMac = guidelineSerialMac;
    this.guidelineTechModelTitle = guidelineTechModelTitle;
    this.imgDoor = imgDoor;
    this.otherDoorView = otherDoorView;
    this.otherDoorViewThree = otherDoorViewThree;
    this.smartDeviceGroup = smartDeviceGroup;
    this.txtCoolerModel = txtCoolerModel;
    this.txtCoolerSerialNumber = txtCoolerSerialNumber;
    this.txtDeviceModelLabel = txtDeviceModelLabel;
    this.txtDeviceSerialNumber = txtDeviceSerialNumber;
    this.txtDeviceTypeName = txtDeviceTypeName;
    this.txtDoorInformation = txtDoorInformation;
    this.txtDoorNumber = txtDoorNumber;
    this.txtDoorNumberLabel = txtDoorNumberLabel;
    this.txtDoorThreeDeviceTypeName = txtDoorThreeDeviceTypeName;
    this.txtDoorThreeDoorNumber = txtDoorThreeDoorNumber;
    this.txtDoorThreeMacAddress = txtDoorThreeMacAddress;
    this.txtDoorThreeSerialNumber = txtDoorThreeSerialNumber;
    this.txtDoorTwoDeviceTypeName = txtDoorTwoDeviceTypeName;
    this.txtDoorTwoDoorNumber = txtDoorTwoDoorNumber;
    this.txtDoorTwoMacAddress = txtDoorTwoMacAddress;
    this.txtDoorTwoSerialNumber = txtDoorTwoSerialNumber;
    this.txtGatewayDeviceTypeName = txtGatewayDeviceTypeName;
    this.txtGatewayDoorNumber = txtGatewayDoorNumber;
    this.txtGatewayMacAddress = txtGatewayMacAddress;
    this.txtGatewaySerialNumber = txtGatewaySerialNumber;
    this.txtMacAddress = txtMacAddress;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtSerialNumberLabel = txtSerialNumberLabel;
    this.txtTechnicalId = txtTechnicalId;
    this.view = view;
  }

  @NonNull
  public static CoolerList1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component; root must be non-null in this form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoolerList1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The attaching and non-attaching paths both pass R.layout.cooler_list_1, so the binding
    // returned here is for this layout.
    return ViewDataBinding.<CoolerList1Binding>inflateInternal(inflater, R.layout.cooler_list_1, root, attachToRoot, component);
  }

  @NonNull
  public static CoolerList1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoolerList1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root comes back detached.
    return ViewDataBinding.<CoolerList1Binding>inflateInternal(inflater, R.layout.cooler_list_1, null, false, component);
  }

  public static CoolerList1Binding bind(@NonNull View view) {
    // Uses the default component; the view should be the root inflated from cooler_list_1.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoolerList1Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding to produce before the result is cast to
    // CoolerList1Binding.
    return (CoolerList1Binding)bind(component, view, R.layout.cooler_list_1);
  }
}
