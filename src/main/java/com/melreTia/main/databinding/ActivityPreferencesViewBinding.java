/*
 * Holds typed references to the views of the activity_preferences_view layout, so screen code can
 * reach them without findViewById. The static inflate methods build the view tree from that layout
 * resource, and bind attaches to a view tree already inflated from it. Both go through the
 * androidx data binding library, which hands back an instance of a concrete subclass because this
 * class is abstract. That subclass passes the views into the constructor, which stores them in
 * final fields and forwards the binding component, root view and local field count to
 * ViewDataBinding. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the component-taking forms.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.FirmwareView;
import com.melreTia.main.views.HeaderView;
import com.melreTia.main.views.LayoutConnectionField;

/**
 * Abstract base for the binding of the preferences layout; instances only come from the static
 * inflate and bind methods below, which return a concrete subclass built by the data binding
 * library. The public final fields are the whole surface screen code works with: they are set once
 * in the constructor and never reassigned, so a view reference read early stays valid for the life
 * of the binding. To reach a new view from code, it has to exist in the layout resource as well as
 * here.
 */
public abstract class ActivityPreferencesViewBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField adrSettingLayout;

  @NonNull
  public final LayoutConnectionField advertisementFrequencyLayout;

  @NonNull
  public final LayoutConnectionField advertisementIntervalPowerSavingLayout;

  @NonNull
  public final LayoutConnectionField angleOneImageTriggerLayout;

  @NonNull
  public final LayoutConnectionField angleTwoImageTriggerLayout;

  /**
   * HeaderView fields such as this one have a different type from the LayoutConnectionField rows.
   * Code that handles headers and rows together needs to use their common View API or treat each
   * type separately.
   */
  @NonNull
  public final HeaderView apnHeader;

  @NonNull
  public final LayoutConnectionField applicationEUILayout;

  @NonNull
  public final LayoutConnectionField applicationKeyLayout;

  @NonNull
  public final LayoutConnectionField applicationSessionKeyLayout;

  @NonNull
  public final LayoutConnectionField batteryModeTimeoutLayout;

  /**
   * LinearLayout fields like this one are plain platform containers. Showing, hiding or adding
   * children through them affects every view nested inside in the layout.
   */
  @NonNull
  public final LinearLayout batteryPowerTaskIntervalFullLayout;

  @NonNull
  public final LayoutConnectionField batteryPoweredLayout;

  @NonNull
  public final LayoutConnectionField bleScanIntervalLayout;

  @NonNull
  public final LayoutConnectionField boxWidthFiveLayout;

  @NonNull
  public final LayoutConnectionField boxWidthFourLayout;

  @NonNull
  public final LayoutConnectionField boxWidthLayout;

  @NonNull
  public final LayoutConnectionField boxWidthThreeLayout;

  @NonNull
  public final LayoutConnectionField boxWidthTwoLayout;

  @NonNull
  public final LayoutConnectionField cabinetLayout;

  /**
   * A field typed as another binding class, as here, stands for an included layout. Its child
   * views are reached through this nested binding object, for example cameraConfig's own fields,
   * not directly on this class.
   */
  @NonNull
  public final CameraConfigBinding cameraConfig;

  /**
   * A second nested binding, of a different type from cameraConfig. The two give access to
   * separate sets of views even though their names are close.
   */
  @NonNull
  public final CameraConfigSlotBinding cameraConfigSlot;

  @NonNull
  public final LayoutConnectionField cameraSequenceLayout;

  @NonNull
  public final LayoutConnectionField chipRoleLayout;

  @NonNull
  public final LayoutConnectionField containerLengthLayout;

  @NonNull
  public final LayoutConnectionField coolerLockDaysLayout;

  @NonNull
  public final LayoutConnectionField currentEventIndexLayout;

  @NonNull
  public final LayoutConnectionField currentTimeLayout;

  @NonNull
  public final LayoutConnectionField deviceAddressLayout;

  @NonNull
  public final LayoutConnectionField deviceEUILayout;

  /**
   * Declared as a TextView, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView deviceMacTxt;

  /**
   * Declared as a Button, which extends TextView in the platform. Text-setting code that treats it
   * like deviceMacTxt still works, and it can also take click listeners.
   */
  @NonNull
  public final Button deviceSerialTxt;

  @NonNull
  public final LayoutConnectionField diagnosticLayout;

  /**
   * This and the four disableScanStart fields below are HeaderView, not LayoutConnectionField.
   * Code that loops over the scan start time rows has to handle these header fields with the
   * HeaderView type.
   */
  @NonNull
  public final HeaderView disableEnergySavingLayout;

  @NonNull
  public final HeaderView disableScanStartFourLayout;

  @NonNull
  public final HeaderView disableScanStartLayout;

  @NonNull
  public final HeaderView disableScanStartThreeLayout;

  @NonNull
  public final HeaderView disableScanStartTwoLayout;

  @NonNull
  public final LayoutConnectionField doorOpenAngleOneLayout;

  @NonNull
  public final LayoutConnectionField doorOpenAngleTwoLayout;

  /**
   * The four eddyStoneIbeacon fields from here are LinearLayout containers. The included
   * configuration bindings further down (eddystoneUidIncludeLayout, eddystoneUrlIncludeLayout,
   * iBeaconIncludeLayout, tlmLayout) are separate fields with their own types.
   */
  @NonNull
  public final LinearLayout eddyStoneIbeaconConfigurationLayout;

  @NonNull
  public final LinearLayout eddyStoneIbeaconTlmConfigurationLayout;

  @NonNull
  public final LinearLayout eddyStoneIbeaconUidConfigurationLayout;

  @NonNull
  public final LinearLayout eddyStoneIbeaconUrlConfigurationLayout;

  @NonNull
  public final LayoutConnectionField eddystoneTLMPowerSavingModeLayout;

  @NonNull
  public final LayoutConnectionField eddystoneUIDPowerSavingModeLayout;

  @NonNull
  public final LayoutConnectionField eddystoneURLPowerSavingModeLayout;

  /**
   * Nested binding for an included layout; its child views are read through this object's own
   * fields.
   */
  @NonNull
  public final EddystoneUidConfigurationBinding eddystoneUidIncludeLayout;

  @NonNull
  public final EddystoneUrlConfigurationBinding eddystoneUrlIncludeLayout;

  @NonNull
  public final LinearLayout energyPowerSavingModeLayout;

  @NonNull
  public final LinearLayout energySavingLayout;

  @NonNull
  public final LayoutConnectionField energySavingStartTimeLayout;

  @NonNull
  public final LayoutConnectionField environmentLayout;

  @NonNull
  public final LayoutConnectionField eventChunkSizeLayout;

  /**
   * FirmwareView field; stmFirmwareLayout further down has the same type, so both can be driven by
   * the same FirmwareView calls.
   */
  @NonNull
  public final FirmwareView firmwareLayout;

  @NonNull
  public final HeaderView gatewayParameterHeader;

  @NonNull
  public final LinearLayout gatewayParametersLayout;

  @NonNull
  public final LayoutConnectionField globalTxPowerLayout;

  @NonNull
  public final LayoutConnectionField globalTxPowerSavingLayout;

  @NonNull
  public final LayoutConnectionField gprsIntervalLayout;

  @NonNull
  public final HeaderView gprsNetworkSequenceHeader;

  @NonNull
  public final LinearLayout gprsSearchingSequenceLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadNumberOfDayLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeFourLayout;

  @NonNull
  public final HeaderView gprsUploadTimeHeader;

  @NonNull
  public final LinearLayout gprsUploadTimeLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeOneLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeThreeLayout;

  @NonNull
  public final LayoutConnectionField gprsUploadTimeTwoLayout;

  @NonNull
  public final LayoutConnectionField heartBeatLayout;

  /**
   * Nested binding for an included layout; its field name ends in IncludeLayout but its type is
   * IbeaconConfigurationBinding, not a view.
   */
  @NonNull
  public final IbeaconConfigurationBinding iBeaconIncludeLayout;

  @NonNull
  public final LayoutConnectionField iBeaconPowerSavingModeLayout;

  /**
   * Nested binding of type IceoIceCamAonBinding; its views are reached through this object.
   */
  @NonNull
  public final IceoIceCamAonBinding iceoIceCamAon;

  /**
   * Nested binding for an included layout, typed ImageCaptureEnableOptionBinding.
   */
  @NonNull
  public final ImageCaptureEnableOptionBinding imageCaptureEnableOptionIncludeLayout;

  @NonNull
  public final LayoutConnectionField imageCaptureModeLayout;

  @NonNull
  public final HeaderView imageFileTableHeader;

  @NonNull
  public final LinearLayout imageFileTableLayout;

  /**
   * A TableLayout, unlike the LinearLayout imageFileTableLayout just above. Code that fills it row
   * by row relies on this type.
   */
  @NonNull
  public final TableLayout imageTableLayout;

  @NonNull
  public final LayoutConnectionField lastReadIndexLayout;

  /**
   * LinearLayout container; hiding it hides everything the layout nests inside it.
   */
  @NonNull
  public final LinearLayout llayEventAndIntervalContainer;

  @NonNull
  public final LayoutConnectionField loRaPacketSendingIntervalLayout;

  @NonNull
  public final LayoutConnectionField macAddressLayout;

  @NonNull
  public final LinearLayout mainPowerTaskIntervalFullLayout;

  @NonNull
  public final LayoutConnectionField messageTypeLayout;

  @NonNull
  public final LayoutConnectionField networkIdLayout;

  @NonNull
  public final LayoutConnectionField networkPriorityOneLayout;

  @NonNull
  public final LayoutConnectionField networkPriorityThreeLayout;

  @NonNull
  public final LayoutConnectionField networkPriorityTwoLayout;

  @NonNull
  public final LayoutConnectionField networkSessionKeyLayout;

  @NonNull
  public final LayoutConnectionField noSensorLayout;

  @NonNull
  public final LayoutConnectionField nodeActivationLayout;

  @NonNull
  public final LayoutConnectionField operationChangeLogLayout;

  @NonNull
  public final LayoutConnectionField pingClearTimeLayout;

  @NonNull
  public final LayoutConnectionField pirCountLayout;

  @NonNull
  public final LayoutConnectionField referenceRssiLayout;

  @NonNull
  public final LayoutConnectionField relayChangeLogLayout;

  @NonNull
  public final LayoutConnectionField scanIntervalLayout;

  @NonNull
  public final LayoutConnectionField scanOnTimeLayout;

  @NonNull
  public final LayoutConnectionField scanStartTimeFourLayout;

  @NonNull
  public final LayoutConnectionField scanStartTimeOneLayout;

  @NonNull
  public final LayoutConnectionField scanStartTimeThreeLayout;

  @NonNull
  public final LayoutConnectionField scanStartTimeTwoLayout;

  @NonNull
  public final LayoutConnectionField scanWindowLayout;

  @NonNull
  public final LinearLayout scanningParamLayout;

  @NonNull
  public final LinearLayout scanningStartTimeLayout;

  /**
   * A ScrollView. The platform lets it hold only one direct child, so anything added here at
   * runtime has to go into that child rather than into the ScrollView itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LayoutConnectionField sensorTimeLayout;

  @NonNull
  public final LinearLayout shApnFullLayout;

  @NonNull
  public final LayoutConnectionField shApnLayout;

  @NonNull
  public final LayoutConnectionField shPasswordLayout;

  @NonNull
  public final LayoutConnectionField shUrlLayout;

  @NonNull
  public final LayoutConnectionField shUsernameLayout;

  /**
   * Nested binding for an included layout, distinct from the LinearLayout smartDeviceConfigLayout
   * declared right after it.
   */
  @NonNull
  public final SmartDeviceConfigLayoutBinding smartDeviceConfigIncludeLayout;

  @NonNull
  public final LinearLayout smartDeviceConfigLayout;

  @NonNull
  public final LinearLayout smartTagLoRaLayout;

  @NonNull
  public final HeaderView socialDistanceHeader;

  @NonNull
  public final LayoutConnectionField socialDistanceLayout;

  @NonNull
  public final LinearLayout socialDistancingMainLayout;

  @NonNull
  public final LayoutConnectionField standByModeSwitchLayout;

  @NonNull
  public final HeaderView statusHeader;

  @NonNull
  public final FirmwareView stmFirmwareLayout;

  @NonNull
  public final LinearLayout stockSensorLayout;

  @NonNull
  public final LayoutConnectionField takePictureLayout;

  /**
   * Nested binding of type ItemThresholdsBinding; thresholdsLayout below is a separate
   * LinearLayout field.
   */
  @NonNull
  public final ItemThresholdsBinding thresholdIncludeLayout;

  @NonNull
  public final LinearLayout thresholdsLayout;

  /**
   * Although named like a layout, this field is a nested binding of type
   * EddystoneTlmConfigurationBinding, so its views are reached through its own fields.
   */
  @NonNull
  public final EddystoneTlmConfigurationBinding tlmLayout;

  @NonNull
  public final LayoutConnectionField triggerDeltaLayout;

  /**
   * This and txtMainPowerTaskInterval are TextViews, separate from the LinearLayout fields
   * batteryPowerTaskIntervalFullLayout and mainPowerTaskIntervalFullLayout.
   */
  @NonNull
  public final TextView txtBatteryPowerTaskInterval;

  @NonNull
  public final TextView txtMainPowerTaskInterval;

  @NonNull
  public final HeaderView visionConfigHeader;

  @NonNull
  public final LinearLayout visionConfigLayout;

  @NonNull
  public final LayoutConnectionField wifiIntervalLayout;

  @NonNull
  public final LayoutConnectionField wifiWithMotionLayout;

  @NonNull
  public final LayoutConnectionField wifiWithMotionStopIntervalLayout;

  @NonNull
  public final LayoutConnectionField wifiWithoutMotionLayout;

  /**
   * Called only by the concrete subclass with views it has already found in the inflated tree. The
   * arguments are positional and many share a type, so swapping two LayoutConnectionField or
   * LinearLayout arguments still compiles but points fields at the wrong views. Any parameter
   * added or reordered here must be matched in the subclass's call.
   */
  protected ActivityPreferencesViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField adrSettingLayout, LayoutConnectionField advertisementFrequencyLayout,
      LayoutConnectionField advertisementIntervalPowerSavingLayout,
      LayoutConnectionField angleOneImageTriggerLayout, LayoutConnectionField angleTwoImageTriggerLayout,
      HeaderView apnHeader, LayoutConnectionField applicationEUILayout,
      LayoutConnectionField applicationKeyLayout, LayoutConnectionField applicationSessionKeyLayout,
      LayoutConnectionField batteryModeTimeoutLayout, LinearLayout batteryPowerTaskIntervalFullLayout,
      LayoutConnectionField batteryPoweredLayout, LayoutConnectionField bleScanIntervalLayout,
      LayoutConnectionField boxWidthFiveLayout, LayoutConnectionField boxWidthFourLayout,
      LayoutConnectionField boxWidthLayout, LayoutConnectionField boxWidthThreeLayout,
      LayoutConnectionField boxWidthTwoLayout, LayoutConnectionField cabinetLayout,
      CameraConfigBinding cameraConfig, CameraConfigSlotBinding cameraConfigSlot,
      LayoutConnectionField cameraSequenceLayout, LayoutConnectionField chipRoleLayout,
      LayoutConnectionField containerLengthLayout, LayoutConnectionField coolerLockDaysLayout,
      LayoutConnectionField currentEventIndexLayout, LayoutConnectionField currentTimeLayout,
      LayoutConnectionField deviceAddressLayout, LayoutConnectionField deviceEUILayout,
      TextView deviceMacTxt, Button deviceSerialTxt, LayoutConnectionField diagnosticLayout,
      HeaderView disableEnergySavingLayout, HeaderView disableScanStartFourLayout,
      HeaderView disableScanStartLayout, HeaderView disableScanStartThreeLayout,
      HeaderView disableScanStartTwoLayout, LayoutConnectionField doorOpenAngleOneLayout,
      LayoutConnectionField doorOpenAngleTwoLayout,
      LinearLayout eddyStoneIbeaconConfigurationLayout,
      LinearLayout eddyStoneIbeaconTlmConfigurationLayout,
      LinearLayout eddyStoneIbeaconUidConfigurationLayout,
      LinearLayout eddyStoneIbeaconUrlConfigurationLayout,
      LayoutConnectionField eddystoneTLMPowerSavingModeLayout,
      LayoutConnectionField eddystoneUIDPowerSavingModeLayout,
      LayoutConnectionField eddystoneURLPowerSavingModeLayout,
      EddystoneUidConfigurationBinding eddystoneUidIncludeLayout,
      EddystoneUrlConfigurationBinding eddystoneUrlIncludeLayout,
      LinearLayout energyPowerSavingModeLayout, LinearLayout energySavingLayout,
      LayoutConnectionField energySavingStartTimeLayout, LayoutConnectionField environmentLayout,
      LayoutConnectionField eventChunkSizeLayout, FirmwareView firmwareLayout,
      HeaderView gatewayParameterHeader, LinearLayout gatewayParametersLayout,
      LayoutConnectionField globalTxPowerLayout, LayoutConnectionField globalTxPowerSavingLayout,
      LayoutConnectionField gprsIntervalLayout, HeaderView gprsNetworkSequenceHeader,
      LinearLayout gprsSearchingSequenceLayout, LayoutConnectionField gprsUploadNumberOfDayLayout,
      LayoutConnectionField gprsUploadTimeFourLayout, HeaderView gprsUploadTimeHeader,
      LinearLayout gprsUploadTimeLayout, LayoutConnectionField gprsUploadTimeOneLayout,
      LayoutConnectionField gprsUploadTimeThreeLayout, LayoutConnectionField gprsUploadTimeTwoLayout,
      LayoutConnectionField heartBeatLayout, IbeaconConfigurationBinding iBeaconIncludeLayout,
      LayoutConnectionField iBeaconPowerSavingModeLayout, IceoIceCamAonBinding iceoIceCamAon,
      ImageCaptureEnableOptionBinding imageCaptureEnableOptionIncludeLayout,
      LayoutConnectionField imageCaptureModeLayout, HeaderView imageFileTableHeader,
      LinearLayout imageFileTableLayout, TableLayout imageTableLayout,
      LayoutConnectionField lastReadIndexLayout, LinearLayout llayEventAndIntervalContainer,
      LayoutConnectionField loRaPacketSendingIntervalLayout,
      LayoutConnectionField macAddressLayout, LinearLayout mainPowerTaskIntervalFullLayout,
      LayoutConnectionField messageTypeLayout, LayoutConnectionField networkIdLayout,
      LayoutConnectionField networkPriorityOneLayout,
      LayoutConnectionField networkPriorityThreeLayout,
      LayoutConnectionField networkPriorityTwoLayout,
      LayoutConnectionField networkSessionKeyLayout, LayoutConnectionField noSensorLayout,
      LayoutConnectionField nodeActivationLayout, LayoutConnectionField operationChangeLogLayout,
      LayoutConnectionField pingClearTimeLayout, LayoutConnectionField pirCountLayout,
      LayoutConnectionField referenceRssiLayout, LayoutConnectionField relayChangeLogLayout,
      LayoutConnectionField scanIntervalLayout, LayoutConnectionField scanOnTimeLayout,
      LayoutConnectionField scanStartTimeFourLayout, LayoutConnectionField scanStartTimeOneLayout,
      LayoutConnectionField scanStartTimeThreeLayout, LayoutConnectionField scanStartTimeTwoLayout,
      LayoutConnectionField scanWindowLayout, LinearLayout scanningParamLayout,
      LinearLayout scanningStartTimeLayout, ScrollView scrollView,
      LayoutConnectionField sensorTimeLayout, LinearLayout shApnFullLayout,
      LayoutConnectionField shApnLayout, LayoutConnectionField shPasswordLayout,
      LayoutConnectionField shUrlLayout, LayoutConnectionField shUsernameLayout,
      SmartDeviceConfigLayoutBinding smartDeviceConfigIncludeLayout,
      LinearLayout smartDeviceConfigLayout, LinearLayout smartTagLoRaLayout,
      HeaderView socialDistanceHeader, LayoutConnectionField socialDistanceLayout,
      LinearLayout socialDistancingMainLayout, LayoutConnectionField standByModeSwitchLayout,
      HeaderView statusHeader, FirmwareView stmFirmwareLayout, LinearLayout stockSensorLayout,
      LayoutConnectionField takePictureLayout, ItemThresholdsBinding thresholdIncludeLayout,
      LinearLayout thresholdsLayout, EddystoneTlmConfigurationBinding tlmLayout,
      LayoutConnectionField triggerDeltaLayout, TextView txtBatteryPowerTaskInterval,
      TextView txtMainPowerTaskInterval, HeaderView visionConfigHeader,
      LinearLayout visionConfigLayout, LayoutConnectionField wifiIntervalLayout,
      LayoutConnectionField wifiWithMotionLayout,
      LayoutConnectionField wifiWithMotionStopIntervalLayout,
      LayoutConnectionField wifiWithoutMotionLayout) {
    // Java requires the superclass constructor to run first. It passes on the binding component,
    // the root view and the local field count, which ViewDataBinding uses to size its tracking of
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments of the views received. Each field is final, so this constructor is the
    // only place it can be set, and the order of the assignments has no effect.
    this.adrSettingLayout = adrSettingLayout;
    this.advertisementFrequencyLayout = advertisementFrequencyLayout;
    this.advertisementIntervalPowerSavingLayout = advertisementIntervalPowerSavingLayout;
    this.angleOneImageTriggerLayout = angleOneImageTriggerLayout;
    this.angleTwoImageTriggerLayout = angleTwoImageTriggerLayout;
    this.apnHeader = apnHeader;
    this.applicationEUILayout = applicationEUILayout;
    this.applicationKeyLayout = applicationKeyLayout;
    this.applicationSessionKeyLayout = applicationSessionKeyLayout;
    this.batteryModeTimeoutLayout = batteryModeTimeoutLayout;
    this.batteryPowerTaskIntervalFullLayout = batteryPowerTaskIntervalFullLayout;
    this.batteryPoweredLayout = batteryPoweredLayout;
    this.bleScanIntervalLayout = bleScanIntervalLayout;
    this.boxWidthFiveLayout = boxWidthFiveLayout;
    this.boxWidthFourLayout = boxWidthFourLayout;
    this.boxWidthLayout = boxWidthLayout;
    this.boxWidthThreeLayout = boxWidthThreeLayout;
    this.boxWidthTwoLayout = boxWidthTwoLayout;
    this.cabinetLayout = cabinetLayout;
    this.cameraConfig = cameraConfig;
    this.cameraConfigSlot = cameraConfigSlot;
    this.cameraSequenceLayout = cameraSequenceLayout;
    this.chipRoleLayout = chipRoleLayout;
    this.containerLengthLayout = containerLengthLayout;
    this.coolerLockDaysLayout = coolerLockDaysLayout;
    this.currentEventIndexLayout = currentEventIndexLayout;
    this.currentTimeLayout = currentTimeLayout;
    this.deviceAddressLayout = deviceAddressLayout;
    this.deviceEUILayout = deviceEUILayout;
    this.deviceMacTxt = deviceMacTxt;
    this.deviceSerialTxt = deviceSerialTxt;
    this.diagnosticLayout = diagnosticLayout;
    this.disableEnergySavingLayout = disableEnergySavingLayout;
    this.disableScanStartFourLayout = disableScanStartFourLayout;
    this.disableScanStartLayout = disableScanStartLayout;
    this.disableScanStartThreeLayout = disableScanStartThreeLayout;
    this.disableScanStartTwoLayout = disableScanStartTwoLayout;
    this.doorOpenAngleOneLayout = doorOpenAngleOneLayout;
    this.doorOpenAngleTwoLayout = doorOpenAngleTwoLayout;
    this.eddyStoneIbeaconConfigurationLayout = eddyStoneIbeaconConfigurationLayout;
    this.eddyStoneIbeaconTlmConfigurationLayout = eddyStoneIbeaconTlmConfigurationLayout;
    this.eddyStoneIbeaconUidConfigurationLayout = eddyStoneIbeaconUidConfigurationLayout;
    this.eddyStoneIbeaconUrlConfigurationLayout = eddyStoneIbeaconUrlConfigurationLayout;
    this.eddystoneTLMPowerSavingModeLayout = eddystoneTLMPowerSavingModeLayout;
    this.eddystoneUIDPowerSavingModeLayout = eddystoneUIDPowerSavingModeLayout;
    this.eddystoneURLPowerSavingModeLayout = eddystoneURLPowerSavingModeLayout;
    this.eddystoneUidIncludeLayout = eddystoneUidIncludeLayout;
    this.eddystoneUrlIncludeLayout = eddystoneUrlIncludeLayout;
    this.energyPowerSavingModeLayout = energyPowerSavingModeLayout;
    this.energySavingLayout = energySavingLayout;
    this.energySavingStartTimeLayout = energySavingStartTimeLayout;
    this.environmentLayout = environmentLayout;
    this.eventChunkSizeLayout = eventChunkSizeLayout;
    this.firmwareLayout = firmwareLayout;
    this.gatewayParameterHeader = gatewayParameterHeader;
    this.gatewayParametersLayout = gatewayParametersLayout;
    this.globalTxPowerLayout = globalTxPowerLayout;
    this.globalTxPowerSavingLayout = globalTxPowerSavingLayout;
    this.gprsIntervalLayout = gprsIntervalLayout;
    this.gprsNetworkSequenceHeader = gprsNetworkSequenceHeader;
    this.gprsSearchingSequenceLayout = gprsSearchingSequenceLayout;
    this.gprsUploadNumberOfDayLayout = gprsUploadNumberOfDayLayout;
    this.gprsUploadTimeFourLayout = gprsUploadTimeFourLayout;
    this.gprsUploadTimeHeader = gprsUploadTimeHeader;
    this.gprsUploadTimeLayout = gprsUploadTimeLayout;
    this.gprsUploadTimeOneLayout = gprsUploadTimeOneLayout;
    this.gprsUploadTimeThreeLayout = gprsUploadTimeThreeLayout;
    this.gprsUploadTimeTwoLayout = gprsUploadTimeTwoLayout;
    this.heartBeatLayout = heartBeatLayout;
    this.iBeaconIncludeLayout = iBeaconIncludeLayout;
    this.iBeaconPowerSavingModeLayout = iBeaconPowerSavingModeLayout;
    this.iceoIceCamAon = iceoIceCamAon;
    this.imageCaptureEnableOptionIncludeLayout = imageCaptureEnableOptionIncludeLayout;
    this.imageCaptureModeLayout = imageCaptureModeLayout;
    this.imageFileTableHeader = imageFileTableHeader;
    this.imageFileTableLayout = imageFileTableLayout;
    this.imageTableLayout = imageTableLayout;
    this.lastReadIndexLayout = lastReadIndexLayout;
    this.llayEventAndIntervalContainer = llayEventAndIntervalContainer;
    this.loRaPacketSendingIntervalLayout = loRaPacketSendingIntervalLayout;
    this.macAddressLayout = macAddressLayout;
    this.mainPowerTaskIntervalFullLayout = mainPowerTaskIntervalFullLayout;
    this.messageTypeLayout = messageTypeLayout;
    this.networkIdLayout = networkIdLayout;
    this.networkPriorityOneLayout = networkPriorityOneLayout;
    this.networkPriorityThreeLayout = networkPriorityThreeLayout;
    this.networkPriorityTwoLayout = networkPriorityTwoLayout;
    this.networkSessionKeyLayout = networkSessionKeyLayout;
    this.noSensorLayout = noSensorLayout;
    this.nodeActivationLayout = nodeActivationLayout;
    this.operationChangeLogLayout = operationChangeLogLayout;
    this.pingClearTimeLayout = pingClearTimeLayout;
    this.pirCountLayout = pirCountLayout;
    this.referenceRssiLayout = referenceRssiLayout;
    this.relayChangeLogLayout = relayChangeLogLayout;
    this.scanIntervalLayout = scanIntervalLayout;
    this.scanOnTimeLayout = scanOnTimeLayout;
    this.scanStartTimeFourLayout = scanStartTimeFourLayout;
    this.scanStartTimeOneLayout = scanStartTimeOneLayout;
    this.scanStartTimeThreeLayout = scanStartTimeThreeLayout;
    this.scanStartTimeTwoLayout = scanStartTimeTwoLayout;
    this.scanWindowLayout = scanWindowLayout;
    this.scanningParamLayout = scanningParamLayout;
    this.scanningStartTimeLayout = scanningStartTimeLayout;
    this.scrollView = scrollView;
    this.sensorTimeLayout = sensorTimeLayout;
    this.shApnFullLayout = shApnFullLayout;
    this.shApnLayout = shApnLayout;
    this.shPasswordLayout = shPasswordLayout;
    this.shUrlLayout = shUrlLayout;
    this.shUsernameLayout = shUsernameLayout;
    this.smartDeviceConfigIncludeLayout = smartDeviceConfigIncludeLayout;
    this.smartDeviceConfigLayout = smartDeviceConfigLayout;
    this.smartTagLoRaLayout = smartTagLoRaLayout;
    this.socialDistanceHeader = socialDistanceHeader;
    this.socialDistanceLayout = socialDistanceLayout;
    this.socialDistancingMainLayout = socialDistancingMainLayout;
    this.standByModeSwitchLayout = standByModeSwitchLayout;
    this.statusHeader = statusHeader;
    this.stmFirmwareLayout = stmFirmwareLayout;
    this.stockSensorLayout = stockSensorLayout;
    this.takePictureLayout = takePictureLayout;
    this.thresholdIncludeLayout = thresholdIncludeLayout;
    this.thresholdsLayout = thresholdsLayout;
    this.tlmLayout = tlmLayout;
    this.triggerDeltaLayout = triggerDeltaLayout;
    this.txtBatteryPowerTaskInterval = txtBatteryPowerTaskInterval;
    this.txtMainPowerTaskInterval = txtMainPowerTaskInterval;
    this.visionConfigHeader = visionConfigHeader;
    this.visionConfigLayout = visionConfigLayout;
    this.wifiIntervalLayout = wifiIntervalLayout;
    this.wifiWithMotionLayout = wifiWithMotionLayout;
    this.wifiWithMotionStopIntervalLayout = wifiWithMotionStopIntervalLayout;
    // After the last assignment the binding is fully populated. Code that reads fields from a
    // subclass constructor must do so only after this super call has returned.
    this.wifiWithoutMotionLayout = wifiWithoutMotionLayout;
  }

  /**
   * Inflates the preferences layout under an optional parent.
   */
  @NonNull
  public static ActivityPreferencesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload, so both
    // overloads produce the same kind of binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreferencesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_preferences_view with the given parent and attach
    // flag, then returns the binding the library creates for that layout, typed through the
    // explicit generic argument.
    return ViewDataBinding.<ActivityPreferencesViewBinding>inflateInternal(inflater, R.layout.activity_preferences_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the new view tree is not attached anywhere. The caller has to
   * add binding.getRoot() to a container or set it as the content view.
   */
  @NonNull
  public static ActivityPreferencesViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and delegates to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreferencesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and attachToRoot false means LayoutInflater does not attach the root.
    // It also cannot apply the root element's layout params from a parent, because there is none.
    return ViewDataBinding.<ActivityPreferencesViewBinding>inflateInternal(inflater, R.layout.activity_preferences_view, null, false, component);
  }

  /**
   * Builds a binding for a view tree that was already inflated from the preferences layout,
   * instead of inflating a new one.
   */
  public static ActivityPreferencesViewBinding bind(@NonNull View view) {
    // Uses the default component and delegates to the component-taking bind overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreferencesViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind looks up the binding for the given view and layout id and returns
    // a ViewDataBinding. The cast narrows it to this type, so a binding of another class would
    // fail here with a ClassCastException.
    return (ActivityPreferencesViewBinding)bind(component, view, R.layout.activity_preferences_view);
  }
}
