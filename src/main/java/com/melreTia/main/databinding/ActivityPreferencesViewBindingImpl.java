/*
 * Connects the preferences screen layout to Java fields and keeps its ten included child bindings
 * in step. Two static tables fix a 137-slot array. Included layouts take slots 9 to 18, and views
 * found by resource id take slots 19 to 136. The public constructor fills that array by walking
 * the inflated view tree, and the private constructor casts each slot into the superclass fields.
 * This layout binds no values to its own views, so each lifecycle, invalidation, pending check and
 * execution call is passed to every included child. A child change sets one bit in mDirtyFlags,
 * and executeBindings clears those bits and runs each child's pending bindings.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.melreTia.main.BR;
import com.melreTia.main.R;

/**
 * The superclass declares the public view fields that the private constructor assigns. This class
 * adds the static slot tables, three container views that are not exposed, and the dirty-flag
 * bookkeeping shared by every method below.
 */
public class ActivityPreferencesViewBindingImpl extends ActivityPreferencesViewBinding {

    /**
     * Tells mapBindings which container views hold included layouts, so it can inflate a child
     * binding for each one and store it at the given slot instead of storing a plain view there.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to array slots for views found by id. During mapBindings each
     * matching view is stored at its mapped index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 137 here and the 137 passed to mapBindings are the array length, the highest slot
        // (136) plus one. Adding a view or an include means raising both numbers together.
        sIncludes = new ViewDataBinding.IncludedLayouts(137);
        // Container slot 1 holds two includes whose bindings go to slots 17 and 18. The name, slot
        // and layout arrays are parallel, so they must keep the same length and the same order.
        sIncludes.setIncludes(1, 
            new String[] {"image_capture_enable_option", "iceo_ice_cam_aon"},
            new int[] {17, 18},
            new int[] { R.layout.image_capture_enable_option,
                R.layout.iceo_ice_cam_aon});
        // Containers 2 to 7 each hold a single include, in slots 9 to 14. For example,
        // smart_device_config_layout inside container 2 becomes bindings[9], which later reaches
        // smartDeviceConfigIncludeLayout.
        sIncludes.setIncludes(2, 
            new String[] {"smart_device_config_layout"},
            new int[] {9},
            new int[] { R.layout.smart_device_config_layout});
        sIncludes.setIncludes(3, 
            new String[] {"ibeacon_configuration"},
            new int[] {10},
            new int[] { R.layout.ibeacon_configuration});
        sIncludes.setIncludes(4, 
            new String[] {"eddystone_uid_configuration"},
            new int[] {11},
            new int[] { R.layout.eddystone_uid_configuration});
        sIncludes.setIncludes(5, 
            new String[] {"eddystone_url_configuration"},
            new int[] {12},
            new int[] { R.layout.eddystone_url_configuration});
        sIncludes.setIncludes(6, 
            new String[] {"eddystone_tlm_configuration"},
            new int[] {13},
            new int[] { R.layout.eddystone_tlm_configuration});
        sIncludes.setIncludes(7, 
            new String[] {"item_thresholds"},
            new int[] {14},
            new int[] { R.layout.item_thresholds});
        // Container 8 is kept locally as mboundView8. Its two camera includes fill slots 15 and
        // 16, the last include slots before the id-mapped views begin.
        sIncludes.setIncludes(8, 
            new String[] {"camera_config", "camera_config_slot"},
            new int[] {15, 16},
            new int[] { R.layout.camera_config,
                R.layout.camera_config_slot});
        // Slots here continue right after the include slots, so the id-mapped views run from 19 to
        // 136 without gaps or repeats.
        sViewsWithIds = new SparseIntArray();
        // The scroll container lands in slot 19, which the private constructor casts to ScrollView
        // for the superclass.
        sViewsWithIds.put(R.id.scrollView, 19);
        sViewsWithIds.put(R.id.deviceSerialTxt, 20);
        sViewsWithIds.put(R.id.deviceMacTxt, 21);
        sViewsWithIds.put(R.id.statusHeader, 22);
        sViewsWithIds.put(R.id.firmwareLayout, 23);
        sViewsWithIds.put(R.id.stmFirmwareLayout, 24);
        sViewsWithIds.put(R.id.standByModeSwitchLayout, 25);
        sViewsWithIds.put(R.id.takePictureLayout, 26);
        sViewsWithIds.put(R.id.currentTimeLayout, 27);
        sViewsWithIds.put(R.id.llayEventAndIntervalContainer, 28);
        sViewsWithIds.put(R.id.currentEventIndexLayout, 29);
        sViewsWithIds.put(R.id.lastReadIndexLayout, 30);
        sViewsWithIds.put(R.id.advertisementFrequencyLayout, 31);
        sViewsWithIds.put(R.id.heartBeatLayout, 32);
        sViewsWithIds.put(R.id.environmentLayout, 33);
        sViewsWithIds.put(R.id.diagnosticLayout, 34);
        sViewsWithIds.put(R.id.batteryModeTimeoutLayout, 35);
        sViewsWithIds.put(R.id.pirCountLayout, 36);
        sViewsWithIds.put(R.id.globalTxPowerLayout, 37);
        sViewsWithIds.put(R.id.cabinetLayout, 38);
        sViewsWithIds.put(R.id.coolerLockDaysLayout, 39);
        sViewsWithIds.put(R.id.advertisementIntervalPowerSavingLayout, 40);
        sViewsWithIds.put(R.id.globalTxPowerSavingLayout, 41);
        sViewsWithIds.put(R.id.operationChangeLogLayout, 42);
        sViewsWithIds.put(R.id.relayChangeLogLayout, 43);
        sViewsWithIds.put(R.id.main_power_task_interval_full_layout, 44);
        // Slots 45 and 49 are the two TextViews that show task intervals. They sit inside the
        // linear layouts at slots 44 and 48.
        sViewsWithIds.put(R.id.txtMainPowerTaskInterval, 45);
        sViewsWithIds.put(R.id.gprsIntervalLayout, 46);
        sViewsWithIds.put(R.id.wifiIntervalLayout, 47);
        sViewsWithIds.put(R.id.battery_power_task_interval_full_layout, 48);
        sViewsWithIds.put(R.id.txtBatteryPowerTaskInterval, 49);
        sViewsWithIds.put(R.id.wifiWithoutMotionLayout, 50);
        sViewsWithIds.put(R.id.wifiWithMotionLayout, 51);
        sViewsWithIds.put(R.id.wifiWithMotionStopIntervalLayout, 52);
        sViewsWithIds.put(R.id.scanning_param_layout, 53);
        sViewsWithIds.put(R.id.scanIntervalLayout, 54);
        sViewsWithIds.put(R.id.scanOnTimeLayout, 55);
        sViewsWithIds.put(R.id.scanning_start_time_layout, 56);
        sViewsWithIds.put(R.id.disableScanStartLayout, 57);
        sViewsWithIds.put(R.id.scanStartTimeOneLayout, 58);
        sViewsWithIds.put(R.id.disableScanStartTwoLayout, 59);
        sViewsWithIds.put(R.id.scanStartTimeTwoLayout, 60);
        sViewsWithIds.put(R.id.disableScanStartThreeLayout, 61);
        sViewsWithIds.put(R.id.scanStartTimeThreeLayout, 62);
        sViewsWithIds.put(R.id.disableScanStartFourLayout, 63);
        sViewsWithIds.put(R.id.scanStartTimeFourLayout, 64);
        sViewsWithIds.put(R.id.stockSensorLayout, 65);
        sViewsWithIds.put(R.id.noSensorLayout, 66);
        sViewsWithIds.put(R.id.boxWidthLayout, 67);
        sViewsWithIds.put(R.id.boxWidthTwoLayout, 68);
        sViewsWithIds.put(R.id.boxWidthThreeLayout, 69);
        sViewsWithIds.put(R.id.boxWidthFourLayout, 70);
        sViewsWithIds.put(R.id.boxWidthFiveLayout, 71);
        sViewsWithIds.put(R.id.containerLengthLayout, 72);
        sViewsWithIds.put(R.id.sensorTimeLayout, 73);
        // The LoRa block is the container at 74, followed by its fields in slots 75 to 85.
        sViewsWithIds.put(R.id.smartTagLoRaLayout, 74);
        sViewsWithIds.put(R.id.adrSettingLayout, 75);
        sViewsWithIds.put(R.id.loRaPacketSendingIntervalLayout, 76);
        sViewsWithIds.put(R.id.messageTypeLayout, 77);
        sViewsWithIds.put(R.id.nodeActivationLayout, 78);
        sViewsWithIds.put(R.id.deviceAddressLayout, 79);
        sViewsWithIds.put(R.id.networkIdLayout, 80);
        sViewsWithIds.put(R.id.deviceEUILayout, 81);
        sViewsWithIds.put(R.id.applicationEUILayout, 82);
        sViewsWithIds.put(R.id.applicationSessionKeyLayout, 83);
        sViewsWithIds.put(R.id.networkSessionKeyLayout, 84);
        sViewsWithIds.put(R.id.applicationKeyLayout, 85);
        sViewsWithIds.put(R.id.sh_apn_full_layout, 86);
        sViewsWithIds.put(R.id.apnHeader, 87);
        sViewsWithIds.put(R.id.shApnLayout, 88);
        sViewsWithIds.put(R.id.shUrlLayout, 89);
        sViewsWithIds.put(R.id.shUsernameLayout, 90);
        sViewsWithIds.put(R.id.shPasswordLayout, 91);
        sViewsWithIds.put(R.id.gatewayParametersLayout, 92);
        sViewsWithIds.put(R.id.gatewayParameterHeader, 93);
        sViewsWithIds.put(R.id.eventChunkSizeLayout, 94);
        sViewsWithIds.put(R.id.batteryPoweredLayout, 95);
        sViewsWithIds.put(R.id.pingClearTimeLayout, 96);
        // Network priority entries occupy 99 to 101. Their order in the superclass constructor
        // differs from their slot order, because arguments follow the parameter list, not the slot
        // numbers.
        sViewsWithIds.put(R.id.gprsSearchingSequenceLayout, 97);
        sViewsWithIds.put(R.id.gprsNetworkSequenceHeader, 98);
        sViewsWithIds.put(R.id.networkPriorityOneLayout, 99);
        sViewsWithIds.put(R.id.networkPriorityTwoLayout, 100);
        sViewsWithIds.put(R.id.networkPriorityThreeLayout, 101);
        sViewsWithIds.put(R.id.energySavingLayout, 102);
        sViewsWithIds.put(R.id.disableEnergySavingLayout, 103);
        sViewsWithIds.put(R.id.energySavingStartTimeLayout, 104);
        sViewsWithIds.put(R.id.gprsUploadTimeLayout, 105);
        sViewsWithIds.put(R.id.gprsUploadTimeHeader, 106);
        sViewsWithIds.put(R.id.gprsUploadTimeOneLayout, 107);
        sViewsWithIds.put(R.id.gprsUploadTimeTwoLayout, 108);
        sViewsWithIds.put(R.id.gprsUploadTimeThreeLayout, 109);
        sViewsWithIds.put(R.id.gprsUploadTimeFourLayout, 110);
        sViewsWithIds.put(R.id.gprsUploadNumberOfDayLayout, 111);
        sViewsWithIds.put(R.id.energyPowerSavingModeLayout, 112);
        sViewsWithIds.put(R.id.iBeaconPowerSavingModeLayout, 113);
        sViewsWithIds.put(R.id.eddystoneUIDPowerSavingModeLayout, 114);
        sViewsWithIds.put(R.id.eddystoneURLPowerSavingModeLayout, 115);
        sViewsWithIds.put(R.id.eddystoneTLMPowerSavingModeLayout, 116);
        sViewsWithIds.put(R.id.socialDistancingMainLayout, 117);
        sViewsWithIds.put(R.id.socialDistanceHeader, 118);
        sViewsWithIds.put(R.id.bleScanIntervalLayout, 119);
        sViewsWithIds.put(R.id.socialDistanceLayout, 120);
        sViewsWithIds.put(R.id.referenceRssiLayout, 121);
        sViewsWithIds.put(R.id.scanWindowLayout, 122);
        sViewsWithIds.put(R.id.macAddressLayout, 123);
        sViewsWithIds.put(R.id.chipRoleLayout, 124);
        sViewsWithIds.put(R.id.visionConfigLayout, 125);
        sViewsWithIds.put(R.id.visionConfigHeader, 126);
        sViewsWithIds.put(R.id.angleOneImageTriggerLayout, 127);
        sViewsWithIds.put(R.id.angleTwoImageTriggerLayout, 128);
        sViewsWithIds.put(R.id.imageCaptureModeLayout, 129);
        sViewsWithIds.put(R.id.doorOpenAngleOneLayout, 130);
        sViewsWithIds.put(R.id.doorOpenAngleTwoLayout, 131);
        sViewsWithIds.put(R.id.triggerDeltaLayout, 132);
        sViewsWithIds.put(R.id.cameraSequenceLayout, 133);
        sViewsWithIds.put(R.id.imageFileTableLayout, 134);
        sViewsWithIds.put(R.id.imageFileTableHeader, 135);
        // Slot 136 is the last one, which is what makes 137 the required array length. The private
        // constructor casts it to TableLayout.
        sViewsWithIds.put(R.id.imageTableLayout, 136);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slots 1 and 8 are include containers, and slot 0 (mboundView0) is the root RelativeLayout.
     * They have no id entry and no superclass field, so they are held here only so their binding
     * tags can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    /**
     * mapBindings walks the root view tree using the two static tables and returns the 137-entry
     * array. The private constructor then does all the casting.
     */
    public ActivityPreferencesViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 137, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must agree with the static tables, or a ClassCastException is thrown during
     * construction. For example, bindings[75] is the view whose id was put at 75
     * (adrSettingLayout), and it is the first view argument.
     */
    private ActivityPreferencesViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the count of locally observed fields, one per included child binding, matching
        // localFieldId 0 to 9 in onFieldChange. Adding an include means raising it and adding a
        // case.
        super(bindingComponent, root, 10
            , (com.melreTia.main.views.LayoutConnectionField) bindings[75]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[31]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[40]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[127]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[128]
            , (com.melreTia.main.views.HeaderView) bindings[87]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[82]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[85]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[83]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[35]
            , (android.widget.LinearLayout) bindings[48]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[95]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[119]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[71]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[70]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[67]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[69]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[68]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[38]
            , (com.melreTia.main.databinding.CameraConfigBinding) bindings[15]
            , (com.melreTia.main.databinding.CameraConfigSlotBinding) bindings[16]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[133]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[124]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[72]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[39]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[29]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[27]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[79]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[81]
            , (android.widget.TextView) bindings[21]
            , (android.widget.Button) bindings[20]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[34]
            , (com.melreTia.main.views.HeaderView) bindings[103]
            , (com.melreTia.main.views.HeaderView) bindings[63]
            , (com.melreTia.main.views.HeaderView) bindings[57]
            , (com.melreTia.main.views.HeaderView) bindings[61]
            , (com.melreTia.main.views.HeaderView) bindings[59]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[130]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[131]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[116]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[114]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[115]
            , (com.melreTia.main.databinding.EddystoneUidConfigurationBinding) bindings[11]
            , (com.melreTia.main.databinding.EddystoneUrlConfigurationBinding) bindings[12]
            , (android.widget.LinearLayout) bindings[112]
            , (android.widget.LinearLayout) bindings[102]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[104]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[33]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[94]
            , (com.melreTia.main.views.FirmwareView) bindings[23]
            , (com.melreTia.main.views.HeaderView) bindings[93]
            , (android.widget.LinearLayout) bindings[92]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[37]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[41]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[46]
            , (com.melreTia.main.views.HeaderView) bindings[98]
            , (android.widget.LinearLayout) bindings[97]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[111]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[110]
            , (com.melreTia.main.views.HeaderView) bindings[106]
            , (android.widget.LinearLayout) bindings[105]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[107]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[109]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[108]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[32]
            , (com.melreTia.main.databinding.IbeaconConfigurationBinding) bindings[10]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[113]
            , (com.melreTia.main.databinding.IceoIceCamAonBinding) bindings[18]
            , (com.melreTia.main.databinding.ImageCaptureEnableOptionBinding) bindings[17]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[129]
            , (com.melreTia.main.views.HeaderView) bindings[135]
            , (android.widget.LinearLayout) bindings[134]
            , (android.widget.TableLayout) bindings[136]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[30]
            , (android.widget.LinearLayout) bindings[28]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[76]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[123]
            , (android.widget.LinearLayout) bindings[44]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[77]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[80]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[99]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[101]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[100]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[84]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[66]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[78]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[42]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[96]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[36]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[121]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[43]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[54]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[55]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[64]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[58]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[62]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[60]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[122]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.ScrollView) bindings[19]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[73]
            , (android.widget.LinearLayout) bindings[86]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[88]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[91]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[89]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[90]
            , (com.melreTia.main.databinding.SmartDeviceConfigLayoutBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[74]
            , (com.melreTia.main.views.HeaderView) bindings[118]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[120]
            , (android.widget.LinearLayout) bindings[117]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[25]
            , (com.melreTia.main.views.HeaderView) bindings[22]
            , (com.melreTia.main.views.FirmwareView) bindings[24]
            , (android.widget.LinearLayout) bindings[65]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[26]
            , (com.melreTia.main.databinding.ItemThresholdsBinding) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (com.melreTia.main.databinding.EddystoneTlmConfigurationBinding) bindings[13]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[132]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[45]
            , (com.melreTia.main.views.HeaderView) bindings[126]
            , (android.widget.LinearLayout) bindings[125]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[47]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[51]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[52]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[50]
            );
        // setContainedBinding makes this binding the parent of the child, so a rebind request from
        // the child is routed through this binding and runs in the same pass.
        setContainedBinding(this.cameraConfig);
        setContainedBinding(this.cameraConfigSlot);
        // Containers 3 to 6, like 1, 2, 7 and 8 below, were located by their binding tags during
        // mapBindings. Clearing the tags afterwards leaves them as ordinary views.
        this.eddyStoneIbeaconConfigurationLayout.setTag(null);
        this.eddyStoneIbeaconTlmConfigurationLayout.setTag(null);
        this.eddyStoneIbeaconUidConfigurationLayout.setTag(null);
        this.eddyStoneIbeaconUrlConfigurationLayout.setTag(null);
        setContainedBinding(this.eddystoneUidIncludeLayout);
        setContainedBinding(this.eddystoneUrlIncludeLayout);
        setContainedBinding(this.iBeaconIncludeLayout);
        setContainedBinding(this.iceoIceCamAon);
        setContainedBinding(this.imageCaptureEnableOptionIncludeLayout);
        // Slot 0 is the root of the inflated layout, handed in as the root argument.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        setContainedBinding(this.smartDeviceConfigIncludeLayout);
        // Slot 2 is the container of the smart device include and slot 7 the container of the
        // thresholds include. Their tags are cleared for the same reason as the other containers.
        this.smartDeviceConfigLayout.setTag(null);
        setContainedBinding(this.thresholdIncludeLayout);
        this.thresholdsLayout.setTag(null);
        setContainedBinding(this.tlmLayout);
        // Associates the root view with this binding so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // This call must come last: invalidateAll touches every child field, and those are only
        // assigned by the super call and the lines above.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with bit 10 (0x400) alone, because a full rebind makes individual
     * child bits redundant. Each child is then invalidated and one rebind is requested for the
     * whole tree. The same call in the constructor overwrites the all-ones initial value of
     * mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        // The write is done under this object's monitor because onFieldChange callbacks and
        // executeBindings touch the same field.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        smartDeviceConfigIncludeLayout.invalidateAll();
        iBeaconIncludeLayout.invalidateAll();
        eddystoneUidIncludeLayout.invalidateAll();
        eddystoneUrlIncludeLayout.invalidateAll();
        tlmLayout.invalidateAll();
        thresholdIncludeLayout.invalidateAll();
        cameraConfig.invalidateAll();
        cameraConfigSlot.invalidateAll();
        imageCaptureEnableOptionIncludeLayout.invalidateAll();
        iceoIceCamAon.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as either this binding's own flags are nonzero or any child reports
     * pending work, checking children in order and stopping at the first true. It returns false
     * only when all eleven checks pass. Example: after executeBindings zeroes the flags, a child
     * that was changed again still makes this return true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (smartDeviceConfigIncludeLayout.hasPendingBindings()) {
            return true;
        }
        if (iBeaconIncludeLayout.hasPendingBindings()) {
            return true;
        }
        if (eddystoneUidIncludeLayout.hasPendingBindings()) {
            return true;
        }
        if (eddystoneUrlIncludeLayout.hasPendingBindings()) {
            return true;
        }
        if (tlmLayout.hasPendingBindings()) {
            return true;
        }
        if (thresholdIncludeLayout.hasPendingBindings()) {
            return true;
        }
        if (cameraConfig.hasPendingBindings()) {
            return true;
        }
        if (cameraConfigSlot.hasPendingBindings()) {
            return true;
        }
        if (imageCaptureEnableOptionIncludeLayout.hasPendingBindings()) {
            return true;
        }
        if (iceoIceCamAon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Takes no variables into account: the id and value are ignored, nothing is stored, and the
     * result is true for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The owner is passed to the superclass first and then to each of the ten children, so
     * LiveData observed inside the includes is tied to the same lifecycle as this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        smartDeviceConfigIncludeLayout.setLifecycleOwner(lifecycleOwner);
        iBeaconIncludeLayout.setLifecycleOwner(lifecycleOwner);
        eddystoneUidIncludeLayout.setLifecycleOwner(lifecycleOwner);
        eddystoneUrlIncludeLayout.setLifecycleOwner(lifecycleOwner);
        tlmLayout.setLifecycleOwner(lifecycleOwner);
        thresholdIncludeLayout.setLifecycleOwner(lifecycleOwner);
        cameraConfig.setLifecycleOwner(lifecycleOwner);
        cameraConfigSlot.setLifecycleOwner(lifecycleOwner);
        imageCaptureEnableOptionIncludeLayout.setLifecycleOwner(lifecycleOwner);
        iceoIceCamAon.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId picks which of the ten observed children reported a change. Case n sets bit 1
     * << n, so localFieldId 5 reaches onChangeCameraConfig and sets 0x20. Any id outside 0 to 9
     * returns false, and no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeThresholdIncludeLayout((com.melreTia.main.databinding.ItemThresholdsBinding) object, fieldId);
            case 1 :
                return onChangeTlmLayout((com.melreTia.main.databinding.EddystoneTlmConfigurationBinding) object, fieldId);
            case 2 :
                return onChangeSmartDeviceConfigIncludeLayout((com.melreTia.main.databinding.SmartDeviceConfigLayoutBinding) object, fieldId);
            case 3 :
                return onChangeEddystoneUrlIncludeLayout((com.melreTia.main.databinding.EddystoneUrlConfigurationBinding) object, fieldId);
            case 4 :
                return onChangeEddystoneUidIncludeLayout((com.melreTia.main.databinding.EddystoneUidConfigurationBinding) object, fieldId);
            case 5 :
                return onChangeCameraConfig((com.melreTia.main.databinding.CameraConfigBinding) object, fieldId);
            case 6 :
                return onChangeIBeaconIncludeLayout((com.melreTia.main.databinding.IbeaconConfigurationBinding) object, fieldId);
            case 7 :
                return onChangeIceoIceCamAon((com.melreTia.main.databinding.IceoIceCamAonBinding) object, fieldId);
            case 8 :
                return onChangeImageCaptureEnableOptionIncludeLayout((com.melreTia.main.databinding.ImageCaptureEnableOptionBinding) object, fieldId);
            case 9 :
                return onChangeCameraConfigSlot((com.melreTia.main.databinding.CameraConfigSlotBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-binding change (BR._all) counts, and a change to a single property of the child
     * returns false with the flags untouched. Returning true tells the base class the change
     * matters, so it schedules a rebind.
     */
    private boolean onChangeThresholdIncludeLayout(com.melreTia.main.databinding.ItemThresholdsBinding ThresholdIncludeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the TLM child, which owns bit 1 (0x2).
     */
    private boolean onChangeTlmLayout(com.melreTia.main.databinding.EddystoneTlmConfigurationBinding TlmLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The smart device child owns bit 2 (0x4). Its container is slot 2 and its binding is slot 9.
     */
    private boolean onChangeSmartDeviceConfigIncludeLayout(com.melreTia.main.databinding.SmartDeviceConfigLayoutBinding SmartDeviceConfigIncludeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The URL child owns bit 3 (0x8), one position below the UID child, even though their slots
     * run the other way (11 for UID, 12 for URL).
     */
    private boolean onChangeEddystoneUrlIncludeLayout(com.melreTia.main.databinding.EddystoneUrlConfigurationBinding EddystoneUrlIncludeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * The UID child owns bit 4 (0x10), and its binding came from slot 11.
     */
    private boolean onChangeEddystoneUidIncludeLayout(com.melreTia.main.databinding.EddystoneUidConfigurationBinding EddystoneUidIncludeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The camera config child owns bit 5 (0x20). Its binding came from slot 15 inside container 8.
     */
    private boolean onChangeCameraConfig(com.melreTia.main.databinding.CameraConfigBinding CameraConfig, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * The iBeacon child owns bit 6 (0x40), and its binding came from slot 10.
     */
    private boolean onChangeIBeaconIncludeLayout(com.melreTia.main.databinding.IbeaconConfigurationBinding IBeaconIncludeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * This child owns bit 7 (0x80), and its binding came from slot 18 inside container 1.
     */
    private boolean onChangeIceoIceCamAon(com.melreTia.main.databinding.IceoIceCamAonBinding IceoIceCamAon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * The image capture option child owns bit 8 (0x100), and its binding came from slot 17.
     */
    private boolean onChangeImageCaptureEnableOptionIncludeLayout(com.melreTia.main.databinding.ImageCaptureEnableOptionBinding ImageCaptureEnableOptionIncludeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * The camera slot child owns bit 9 (0x200), the highest child bit. Bit 10 belongs only to
     * invalidateAll.
     */
    private boolean onChangeCameraConfigSlot(com.melreTia.main.databinding.CameraConfigSlotBinding CameraConfigSlot, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are cleared before the children run, so a change reported during this pass sets
     * its bit again and stays pending for the next pass. Each child then runs its own pending
     * bindings in the same order used by invalidateAll, and no values are written to this layout's
     * own views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(smartDeviceConfigIncludeLayout);
        executeBindingsOn(iBeaconIncludeLayout);
        executeBindingsOn(eddystoneUidIncludeLayout);
        executeBindingsOn(eddystoneUrlIncludeLayout);
        executeBindingsOn(tlmLayout);
        executeBindingsOn(thresholdIncludeLayout);
        executeBindingsOn(cameraConfig);
        executeBindingsOn(cameraConfigSlot);
        executeBindingsOn(imageCaptureEnableOptionIncludeLayout);
        executeBindingsOn(iceoIceCamAon);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thresholdIncludeLayout
        flag 1 (0x2L): tlmLayout
        flag 2 (0x4L): smartDeviceConfigIncludeLayout
        flag 3 (0x8L): eddystoneUrlIncludeLayout
        flag 4 (0x10L): eddystoneUidIncludeLayout
        flag 5 (0x20L): cameraConfig
        flag 6 (0x40L): iBeaconIncludeLayout
        flag 7 (0x80L): iceoIceCamAon
        flag 8 (0x100L): imageCaptureEnableOptionIncludeLayout
        flag 9 (0x200L): cameraConfigSlot
        flag 10 (0x400L): null
    flag mapping end*/
}
