/*
 * Connects layout resource ids and root-view tags to the binding classes of the androidx data
 * binding library, through overrides of DataBinderMapper. A static SparseIntArray first turns each
 * of the 84 known R.layout ids into a dense number from 1 to 84. getDataBinder then reads the root
 * view's tag and sends that number to one of two switch methods by blocks of 50. The chosen method
 * builds the binding only when the tag equals the exact string expected for that layout.
 * getLayoutId runs the reverse path, from a tag string back to the R.layout id, while
 * convertBrIdToString names binding-variable ids and collectDependencies returns two further
 * mappers. Every lookup table is static and filled once in a static block, and the code here only
 * reads them afterwards, so the methods need no particular call order.
 */
package com.melreTia.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.databinding.AaaBindingImpl;
import com.melreTia.main.databinding.ActivityAssetsBindingImpl;
import com.melreTia.main.databinding.ActivityBrivotecDashBoardBindingImpl;
import com.melreTia.main.databinding.ActivityComposeBindingImpl;
import com.melreTia.main.databinding.ActivityConfigBindingImpl;
import com.melreTia.main.databinding.ActivityFfmbD3ParameterSetBindingImpl;
import com.melreTia.main.databinding.ActivityFfmbparamsetBtScanBindingImpl;
import com.melreTia.main.databinding.ActivityFfxyParameterDdtSetBindingImpl;
import com.melreTia.main.databinding.ActivityForgotPasswordBindingImpl;
import com.melreTia.main.databinding.ActivityFoundDeviceListBindingImpl;
import com.melreTia.main.databinding.ActivityHomeBindingImpl;
import com.melreTia.main.databinding.ActivityInstallationBindingImpl;
import com.melreTia.main.databinding.ActivityLoginBindingImpl;
import com.melreTia.main.databinding.ActivityMainBindingImpl;
import com.melreTia.main.databinding.ActivityMainImageBindingImpl;
import com.melreTia.main.databinding.ActivityNewdashboardBindingImpl;
import com.melreTia.main.databinding.ActivityPreferencesViewBindingImpl;
import com.melreTia.main.databinding.ActivityReDashBoardBindingImpl;
import com.melreTia.main.databinding.ActivityReimageValidationBindingImpl;
import com.melreTia.main.databinding.ActivityRetutorialBindingImpl;
import com.melreTia.main.databinding.ActivityReverificationBindingImpl;
import com.melreTia.main.databinding.ActivitySettingsBindingImpl;
import com.melreTia.main.databinding.ActivityStoreDetailsBindingImpl;
import com.melreTia.main.databinding.AdapterMessageListItemBindingImpl;
import com.melreTia.main.databinding.AppProgressbarBindingImpl;
import com.melreTia.main.databinding.AssociationMultipleDoorSelectionBindingImpl;
import com.melreTia.main.databinding.AssociationProcessBindingImpl;
import com.melreTia.main.databinding.AssociationViewPagerLayoutBindingImpl;
import com.melreTia.main.databinding.CabinetPositionSelectionDialogBindingImpl;
import com.melreTia.main.databinding.CameraConfigBindingImpl;
import com.melreTia.main.databinding.CameraConfigSlotBindingImpl;
import com.melreTia.main.databinding.BrivotecLogFragmentBindingImpl;
import com.melreTia.main.databinding.CommandDataDialogBindingImpl;
import com.melreTia.main.databinding.CoolerList1BindingImpl;
import com.melreTia.main.databinding.CustomProgressBindingImpl;
import com.melreTia.main.databinding.DashboardActivityBindingImpl;
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBindingImpl;
import com.melreTia.main.databinding.DeviceScanDialogBindingImpl;
import com.melreTia.main.databinding.DialogDfuBindingImpl;
import com.melreTia.main.databinding.DialogDfuProcessBindingImpl;
import com.melreTia.main.databinding.DialogFdeParamChangeBindingImpl;
import com.melreTia.main.databinding.DialogFdeParametersBindingImpl;
import com.melreTia.main.databinding.DialogGmc4v2ParamChangeBindingImpl;
import com.melreTia.main.databinding.DialogGmc4v2ParametersBindingImpl;
import com.melreTia.main.databinding.DialogMultifixUploadProgressBindingImpl;
import com.melreTia.main.databinding.DialogSearchSmartDeviceBindingImpl;
import com.melreTia.main.databinding.DoorCloseDayLayoutBindingImpl;
import com.melreTia.main.databinding.EddystoneTlmConfigurationBindingImpl;
import com.melreTia.main.databinding.EddystoneUidConfigurationBindingImpl;
import com.melreTia.main.databinding.EddystoneUrlConfigurationBindingImpl;
import com.melreTia.main.databinding.EmdParameterDialogBindingImpl;
import com.melreTia.main.databinding.EventDataItemBindingImpl;
import com.melreTia.main.databinding.FcrParameterDialogBindingImpl;
import com.melreTia.main.databinding.FfaParameterDialogBindingImpl;
import com.melreTia.main.databinding.FragmentAssociationDoorOneBindingImpl;
import com.melreTia.main.databinding.FragmentAssociationDoorThreeBindingImpl;
import com.melreTia.main.databinding.FragmentAssociationDoorTwoBindingImpl;
import com.melreTia.main.databinding.FragmentReassociationDoorOneBindingImpl;
import com.melreTia.main.databinding.FragmentReverificationBindingImpl;
import com.melreTia.main.databinding.FragmentTutorialOneBindingImpl;
import com.melreTia.main.databinding.HeaderBundlesListBindingImpl;
import com.melreTia.main.databinding.IbeaconConfigurationBindingImpl;
import com.melreTia.main.databinding.IceoIceCamAonBindingImpl;
import com.melreTia.main.databinding.ImageCalibrationInputDialogBindingImpl;
import com.melreTia.main.databinding.ImageCaptureEnableOptionBindingImpl;
import com.melreTia.main.databinding.InstallationCommandExecutionBindingImpl;
import com.melreTia.main.databinding.ItemDoorSelectionBindingImpl;
import com.melreTia.main.databinding.ItemStockSensorBindingImpl;
import com.melreTia.main.databinding.ItemThresholdsBindingImpl;
import com.melreTia.main.databinding.ItemVisionInstallationBindingImpl;
import com.melreTia.main.databinding.LayoutSocialDistancingBindingImpl;
import com.melreTia.main.databinding.ListitemDeviceBindingImpl;
import com.melreTia.main.databinding.RawLogsBindingImpl;
import com.melreTia.main.databinding.SearchPanelLayoutBindingImpl;
import com.melreTia.main.databinding.SetupSmarttrackBindingImpl;
import com.melreTia.main.databinding.ShApnLayoutBindingImpl;
import com.melreTia.main.databinding.SlotViewBindingImpl;
import com.melreTia.main.databinding.SmartDeviceConfigLayoutBindingImpl;
import com.melreTia.main.databinding.SollatekDeviceAssociationTypeSelectorBindingImpl;
import com.melreTia.main.databinding.SollatekEmdParameterItemLayoutBindingImpl;
import com.melreTia.main.databinding.StoreListBindingImpl;
import com.melreTia.main.databinding.ToolbarAssociationBindingImpl;
import com.melreTia.main.databinding.ToolbarBindingImpl;
import com.melreTia.main.databinding.VisionAssociationPopUpBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper and keeps no per-instance state, so every instance answers
 * each lookup in the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 rather than 0 because SparseIntArray.get returns 0 for an id it does not
   * hold, and getDataBinder treats 0 as an unknown layout; a layout given the number 0 could never
   * be bound.
   */
  private static final int LAYOUT_AAA = 1;

  private static final int LAYOUT_ACTIVITYASSETS = 2;

  /**
   * The static block pairs number 3 with a dashboard layout whose resource name differs from this
   * constant's name. Matching goes by that pairing and by the tag string in the case, so this name
   * only labels the case.
   */
  private static final int LAYOUT_ACTIVITYCARELDASHBOARD = 3;

  private static final int LAYOUT_ACTIVITYCOMPOSE = 4;

  private static final int LAYOUT_ACTIVITYCONFIG = 5;

  private static final int LAYOUT_ACTIVITYFFMBD3PARAMETERSET = 6;

  private static final int LAYOUT_ACTIVITYFFMBPARAMSETBTSCAN = 7;

  private static final int LAYOUT_ACTIVITYFFXYPARAMETERDDTSET = 8;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 9;

  private static final int LAYOUT_ACTIVITYFOUNDDEVICELIST = 10;

  private static final int LAYOUT_ACTIVITYHOME = 11;

  private static final int LAYOUT_ACTIVITYINSTALLATION = 12;

  private static final int LAYOUT_ACTIVITYLOGIN = 13;

  private static final int LAYOUT_ACTIVITYMAIN = 14;

  private static final int LAYOUT_ACTIVITYMAINIMAGE = 15;

  private static final int LAYOUT_ACTIVITYNEWDASHBOARD = 16;

  private static final int LAYOUT_ACTIVITYPREFERENCESVIEW = 17;

  private static final int LAYOUT_ACTIVITYREDASHBOARD = 18;

  private static final int LAYOUT_ACTIVITYREIMAGEVALIDATION = 19;

  private static final int LAYOUT_ACTIVITYRETUTORIAL = 20;

  private static final int LAYOUT_ACTIVITYREVERIFICATION = 21;

  private static final int LAYOUT_ACTIVITYSETTINGS = 22;

  private static final int LAYOUT_ACTIVITYSTOREDETAILS = 23;

  private static final int LAYOUT_ADAPTERMESSAGELISTITEM = 24;

  private static final int LAYOUT_APPPROGRESSBAR = 25;

  private static final int LAYOUT_ASSOCIATIONMULTIPLEDOORSELECTION = 26;

  private static final int LAYOUT_ASSOCIATIONPROCESS = 27;

  private static final int LAYOUT_ASSOCIATIONVIEWPAGERLAYOUT = 28;

  private static final int LAYOUT_CABINETPOSITIONSELECTIONDIALOG = 29;

  private static final int LAYOUT_CAMERACONFIG = 30;

  private static final int LAYOUT_CAMERACONFIGSLOT = 31;

  /**
   * Numbers run in alphabetical order of the constant names rather than the layout names, which is
   * why this one sits between the camera and command entries. The values matter in two places: the
   * division by 50 in getDataBinder and the case labels, so any renumbering must keep each case in
   * the switch method for its group.
   */
  private static final int LAYOUT_CARELLOGFRAGMENT = 32;

  private static final int LAYOUT_COMMANDDATADIALOG = 33;

  private static final int LAYOUT_COOLERLIST1 = 34;

  private static final int LAYOUT_CUSTOMPROGRESS = 35;

  private static final int LAYOUT_DASHBOARDACTIVITY = 36;

  private static final int LAYOUT_DEVICEASSOCIATIONTYPESELECTOR = 37;

  private static final int LAYOUT_DEVICESCANDIALOG = 38;

  private static final int LAYOUT_DIALOGDFU = 39;

  private static final int LAYOUT_DIALOGDFUPROCESS = 40;

  private static final int LAYOUT_DIALOGFDEPARAMCHANGE = 41;

  private static final int LAYOUT_DIALOGFDEPARAMETERS = 42;

  private static final int LAYOUT_DIALOGGMC4V2PARAMCHANGE = 43;

  private static final int LAYOUT_DIALOGGMC4V2PARAMETERS = 44;

  private static final int LAYOUT_DIALOGMULTIFIXUPLOADPROGRESS = 45;

  private static final int LAYOUT_DIALOGSEARCHSMARTDEVICE = 46;

  private static final int LAYOUT_DOORCLOSEDAYLAYOUT = 47;

  private static final int LAYOUT_EDDYSTONETLMCONFIGURATION = 48;

  private static final int LAYOUT_EDDYSTONEUIDCONFIGURATION = 49;

  /**
   * Number 50 is the last value of the first group, since (50 - 1) / 50 = 0 by integer division.
   * Every constant from 1 to 50 must have its case in internalGetViewDataBinding0 and not in the
   * other method, or getDataBinder returns null for it.
   */
  private static final int LAYOUT_EDDYSTONEURLCONFIGURATION = 50;

  /**
   * Number 51 opens the second group: (51 - 1) / 50 = 1 sends it to internalGetViewDataBinding1,
   * which holds the cases for 51 through 84.
   */
  private static final int LAYOUT_EMDPARAMETERDIALOG = 51;

  private static final int LAYOUT_EVENTDATAITEM = 52;

  private static final int LAYOUT_FCRPARAMETERDIALOG = 53;

  private static final int LAYOUT_FFAPARAMETERDIALOG = 54;

  private static final int LAYOUT_FRAGMENTASSOCIATIONDOORONE = 55;

  private static final int LAYOUT_FRAGMENTASSOCIATIONDOORTHREE = 56;

  private static final int LAYOUT_FRAGMENTASSOCIATIONDOORTWO = 57;

  private static final int LAYOUT_FRAGMENTREASSOCIATIONDOORONE = 58;

  private static final int LAYOUT_FRAGMENTREVERIFICATION = 59;

  private static final int LAYOUT_FRAGMENTTUTORIALONE = 60;

  private static final int LAYOUT_HEADERBUNDLESLIST = 61;

  private static final int LAYOUT_IBEACONCONFIGURATION = 62;

  private static final int LAYOUT_ICEOICECAMAON = 63;

  private static final int LAYOUT_IMAGECALIBRATIONINPUTDIALOG = 64;

  private static final int LAYOUT_IMAGECAPTUREENABLEOPTION = 65;

  private static final int LAYOUT_INSTALLATIONCOMMANDEXECUTION = 66;

  private static final int LAYOUT_ITEMDOORSELECTION = 67;

  private static final int LAYOUT_ITEMSTOCKSENSOR = 68;

  private static final int LAYOUT_ITEMTHRESHOLDS = 69;

  private static final int LAYOUT_ITEMVISIONINSTALLATION = 70;

  private static final int LAYOUT_LAYOUTSOCIALDISTANCING = 71;

  private static final int LAYOUT_LISTITEMDEVICE = 72;

  private static final int LAYOUT_RAWLOGS = 73;

  private static final int LAYOUT_SEARCHPANELLAYOUT = 74;

  private static final int LAYOUT_SETUPSMARTTRACK = 75;

  private static final int LAYOUT_SHAPNLAYOUT = 76;

  /**
   * Slot_view is the only layout that also has a case in the View[] overload of getDataBinder; its
   * binding class is built from an array of views in both overloads.
   */
  private static final int LAYOUT_SLOTVIEW = 77;

  private static final int LAYOUT_SMARTDEVICECONFIGLAYOUT = 78;

  private static final int LAYOUT_SOLLATEKDEVICEASSOCIATIONTYPESELECTOR = 79;

  private static final int LAYOUT_SOLLATEKEMDPARAMETERITEMLAYOUT = 80;

  private static final int LAYOUT_STORELIST = 81;

  private static final int LAYOUT_TOOLBAR = 82;

  private static final int LAYOUT_TOOLBARASSOCIATION = 83;

  /**
   * 84 is the highest number and equals the capacity given to both layout tables. A layout
   * numbered 85 would still land in group 1, since (85 - 1) / 50 = 1. A number above 100 would
   * give a quotient of 2 or more, which matches neither case in getDataBinder, so that method
   * would return null for it.
   */
  private static final int LAYOUT_VISIONASSOCIATIONPOPUP = 84;

  /**
   * Maps each R.layout id to its dense number from 1 to 84. SparseIntArray keeps its keys sorted
   * and finds one by binary search, so a lookup among 84 keys takes at most seven probes (2^7 =
   * 128). The capacity equals the entry count, so the static block fills it without growing the
   * arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(84);

  static {
    // This block runs when the outer class is initialized, before any getDataBinder call can read
    // the table. Each R.layout id is put once; a second put with the same key would replace the
    // first number rather than add an entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aaa, LAYOUT_AAA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_assets, LAYOUT_ACTIVITYASSETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_brivotec_dash_board, LAYOUT_ACTIVITYCARELDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_compose, LAYOUT_ACTIVITYCOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_config, LAYOUT_ACTIVITYCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ffmb_d3_parameter_set, LAYOUT_ACTIVITYFFMBD3PARAMETERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ffmbparamset_bt_scan, LAYOUT_ACTIVITYFFMBPARAMSETBTSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ffxy_parameter_ddt_set, LAYOUT_ACTIVITYFFXYPARAMETERDDTSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_found_device_list, LAYOUT_ACTIVITYFOUNDDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_installation, LAYOUT_ACTIVITYINSTALLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_image, LAYOUT_ACTIVITYMAINIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_newdashboard, LAYOUT_ACTIVITYNEWDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preferences_view, LAYOUT_ACTIVITYPREFERENCESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_re_dash_board, LAYOUT_ACTIVITYREDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reimage_validation, LAYOUT_ACTIVITYREIMAGEVALIDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_retutorial, LAYOUT_ACTIVITYRETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reverification, LAYOUT_ACTIVITYREVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_store_details, LAYOUT_ACTIVITYSTOREDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_message_list_item, LAYOUT_ADAPTERMESSAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_progressbar, LAYOUT_APPPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.association_multiple_door_selection, LAYOUT_ASSOCIATIONMULTIPLEDOORSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.association_process, LAYOUT_ASSOCIATIONPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.association_view_pager_layout, LAYOUT_ASSOCIATIONVIEWPAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cabinet_position_selection_dialog, LAYOUT_CABINETPOSITIONSELECTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_config, LAYOUT_CAMERACONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_config_slot, LAYOUT_CAMERACONFIGSLOT);
    // The log fragment layout takes constant 32, so its tag check sits in the first switch method
    // even though its layout name sorts near the top of the list.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.brivotec_log_fragment, LAYOUT_CARELLOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.command_data_dialog, LAYOUT_COMMANDDATADIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cooler_list_1, LAYOUT_COOLERLIST1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_progress, LAYOUT_CUSTOMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_activity, LAYOUT_DASHBOARDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_association_type_selector, LAYOUT_DEVICEASSOCIATIONTYPESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_scan_dialog, LAYOUT_DEVICESCANDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dfu, LAYOUT_DIALOGDFU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dfu_process, LAYOUT_DIALOGDFUPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fde_param_change, LAYOUT_DIALOGFDEPARAMCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fde_parameters, LAYOUT_DIALOGFDEPARAMETERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gmc4v2_param_change, LAYOUT_DIALOGGMC4V2PARAMCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gmc4v2_parameters, LAYOUT_DIALOGGMC4V2PARAMETERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_multifix_upload_progress, LAYOUT_DIALOGMULTIFIXUPLOADPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_search_smart_device, LAYOUT_DIALOGSEARCHSMARTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.door_close_day_layout, LAYOUT_DOORCLOSEDAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eddystone_tlm_configuration, LAYOUT_EDDYSTONETLMCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eddystone_uid_configuration, LAYOUT_EDDYSTONEUIDCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eddystone_url_configuration, LAYOUT_EDDYSTONEURLCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emd_parameter_dialog, LAYOUT_EMDPARAMETERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_data_item, LAYOUT_EVENTDATAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcr_parameter_dialog, LAYOUT_FCRPARAMETERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ffa_parameter_dialog, LAYOUT_FFAPARAMETERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_association_door_one, LAYOUT_FRAGMENTASSOCIATIONDOORONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_association_door_three, LAYOUT_FRAGMENTASSOCIATIONDOORTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_association_door_two, LAYOUT_FRAGMENTASSOCIATIONDOORTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reassociation_door_one, LAYOUT_FRAGMENTREASSOCIATIONDOORONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reverification, LAYOUT_FRAGMENTREVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial_one, LAYOUT_FRAGMENTTUTORIALONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_bundles_list, LAYOUT_HEADERBUNDLESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ibeacon_configuration, LAYOUT_IBEACONCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iceo_ice_cam_aon, LAYOUT_ICEOICECAMAON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_calibration_input_dialog, LAYOUT_IMAGECALIBRATIONINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_capture_enable_option, LAYOUT_IMAGECAPTUREENABLEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.installation_command_execution, LAYOUT_INSTALLATIONCOMMANDEXECUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_door_selection, LAYOUT_ITEMDOORSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stock_sensor, LAYOUT_ITEMSTOCKSENSOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_thresholds, LAYOUT_ITEMTHRESHOLDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vision_installation, LAYOUT_ITEMVISIONINSTALLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_social_distancing, LAYOUT_LAYOUTSOCIALDISTANCING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_device, LAYOUT_LISTITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raw_logs, LAYOUT_RAWLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_panel_layout, LAYOUT_SEARCHPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setup_smarttrack, LAYOUT_SETUPSMARTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sh_apn_layout, LAYOUT_SHAPNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slot_view, LAYOUT_SLOTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_device_config_layout, LAYOUT_SMARTDEVICECONFIGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sollatek_device_association_type_selector, LAYOUT_SOLLATEKDEVICEASSOCIATIONTYPESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sollatek_emd_parameter_item_layout, LAYOUT_SOLLATEKEMDPARAMETERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_list, LAYOUT_STORELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_association, LAYOUT_TOOLBARASSOCIATION);
    // Last of the 84 entries. This table, the 84 keys of InnerLayoutIdLookup and the cases of the
    // two switch methods all describe the same set of layouts; a layout added to one place but not
    // the others makes getDataBinder and getLayoutId disagree about it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vision_association_pop_up, LAYOUT_VISIONASSOCIATIONPOPUP);
  }

  /**
   * Builds the binding for one root view of a known layout. The R.layout id becomes its dense
   * number, and ids outside the table give 0 and a null result. For a known id the view's tag is
   * read, the number goes to a switch method chosen by (number - 1) / 50, and that method returns
   * a new binding or throws if the tag does not match. Example: activity_home has number 11, and
   * (11 - 1) / 50 = 0, so internalGetViewDataBinding0 handles it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an id it does not hold, so any layout id not put in the
    // static block arrives here as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive number names a layout in this table. The view is not read when the number is
    // 0, so an unknown id with a null view returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so the chosen switch method compares the same object
      // this method checked for null.
      final Object tag = view.getTag();
      // A missing tag fails here with a plain RuntimeException before any case is chosen, whereas
      // a tag that is present but wrong fails later with IllegalArgumentException naming the
      // expected layout. A caller that catches only IllegalArgumentException does not catch the
      // missing-tag case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into lookup methods of 50 each
      switch((localizedLayoutId - 1) / 50) {
        // Numbers 1 to 50 give a quotient of 0; for example LAYOUT_AAA is 1, giving 0 / 50 = 0,
        // and 50 gives 49 / 50 = 0 by integer division.
        case 0:  {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Numbers 51 to 84 give a quotient of 1; for example 84 gives 83 / 50 = 1. The table's
        // numbers can produce only the quotients 0 and 1, so these two cases cover every known
        // layout.
        case 1:  {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for any layout id not in the table, and for a number whose quotient matches neither
    // case.
    return null;
  }

  /**
   * Handles numbers 1 to 50. Each case compares the tag to one exact string made of "layout/", the
   * layout name and "_0". It builds that layout's binding from the component and view only on a
   * match; otherwise it throws IllegalArgumentException naming the layout and echoing the tag
   * received. Because the string literal is the receiver of equals, a tag that is not a String
   * compares false and ends in that exception rather than in a ClassCastException.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // getDataBinder passes this method only numbers from the first group, so the case labels here
    // must be exactly the constants from 1 to 50.
    switch(localizedLayoutId) {
        // A view tagged "layout/aaa_0" yields a new AaaBindingImpl. A view handed in under this
        // layout id but tagged "layout/activity_home_0" reaches the throw with the message "The
        // tag for aaa is invalid. Received: layout/activity_home_0".
        case LAYOUT_AAA: {
          if ("layout/aaa_0".equals(tag)) {
            return new AaaBindingImpl(component, view);
          }
          // The message is built by string concatenation, so a tag that is not a String shows up
          // through its toString().
          throw new IllegalArgumentException("The tag for aaa is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYASSETS: {
          if ("layout/activity_assets_0".equals(tag)) {
            return new ActivityAssetsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_assets is invalid. Received: " + tag);
        }
        // The tag and the message here use the layout's own name, not the constant's, so the
        // constant's name has no effect on matching.
        case LAYOUT_ACTIVITYCARELDASHBOARD: {
          if ("layout/activity_brivotec_dash_board_0".equals(tag)) {
            return new ActivityBrivotecDashBoardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_brivotec_dash_board is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCOMPOSE: {
          if ("layout/activity_compose_0".equals(tag)) {
            return new ActivityComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_compose is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCONFIG: {
          if ("layout/activity_config_0".equals(tag)) {
            return new ActivityConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_config is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYFFMBD3PARAMETERSET: {
          if ("layout/activity_ffmb_d3_parameter_set_0".equals(tag)) {
            return new ActivityFfmbD3ParameterSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ffmb_d3_parameter_set is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYFFMBPARAMSETBTSCAN: {
          if ("layout/activity_ffmbparamset_bt_scan_0".equals(tag)) {
            return new ActivityFfmbparamsetBtScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ffmbparamset_bt_scan is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYFFXYPARAMETERDDTSET: {
          if ("layout/activity_ffxy_parameter_ddt_set_0".equals(tag)) {
            return new ActivityFfxyParameterDdtSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ffxy_parameter_ddt_set is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYFORGOTPASSWORD: {
          if ("layout/activity_forgot_password_0".equals(tag)) {
            return new ActivityForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYFOUNDDEVICELIST: {
          if ("layout/activity_found_device_list_0".equals(tag)) {
            return new ActivityFoundDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_found_device_list is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYINSTALLATION: {
          if ("layout/activity_installation_0".equals(tag)) {
            return new ActivityInstallationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_installation is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Tags are compared whole, so "layout/activity_main_0" matches only this case and not the
        // activity_main_image case below, and no prefix matching takes place.
        case LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYMAINIMAGE: {
          if ("layout/activity_main_image_0".equals(tag)) {
            return new ActivityMainImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_image is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYNEWDASHBOARD: {
          if ("layout/activity_newdashboard_0".equals(tag)) {
            return new ActivityNewdashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_newdashboard is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYPREFERENCESVIEW: {
          if ("layout/activity_preferences_view_0".equals(tag)) {
            return new ActivityPreferencesViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preferences_view is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYREDASHBOARD: {
          if ("layout/activity_re_dash_board_0".equals(tag)) {
            return new ActivityReDashBoardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_re_dash_board is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYREIMAGEVALIDATION: {
          if ("layout/activity_reimage_validation_0".equals(tag)) {
            return new ActivityReimageValidationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimage_validation is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYRETUTORIAL: {
          if ("layout/activity_retutorial_0".equals(tag)) {
            return new ActivityRetutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_retutorial is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYREVERIFICATION: {
          if ("layout/activity_reverification_0".equals(tag)) {
            return new ActivityReverificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reverification is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSTOREDETAILS: {
          if ("layout/activity_store_details_0".equals(tag)) {
            return new ActivityStoreDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_details is invalid. Received: " + tag);
        }
        case LAYOUT_ADAPTERMESSAGELISTITEM: {
          if ("layout/adapter_message_list_item_0".equals(tag)) {
            return new AdapterMessageListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_message_list_item is invalid. Received: " + tag);
        }
        case LAYOUT_APPPROGRESSBAR: {
          if ("layout/app_progressbar_0".equals(tag)) {
            return new AppProgressbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_progressbar is invalid. Received: " + tag);
        }
        case LAYOUT_ASSOCIATIONMULTIPLEDOORSELECTION: {
          if ("layout/association_multiple_door_selection_0".equals(tag)) {
            return new AssociationMultipleDoorSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for association_multiple_door_selection is invalid. Received: " + tag);
        }
        case LAYOUT_ASSOCIATIONPROCESS: {
          if ("layout/association_process_0".equals(tag)) {
            return new AssociationProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for association_process is invalid. Received: " + tag);
        }
        case LAYOUT_ASSOCIATIONVIEWPAGERLAYOUT: {
          if ("layout/association_view_pager_layout_0".equals(tag)) {
            return new AssociationViewPagerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for association_view_pager_layout is invalid. Received: " + tag);
        }
        case LAYOUT_CABINETPOSITIONSELECTIONDIALOG: {
          if ("layout/cabinet_position_selection_dialog_0".equals(tag)) {
            return new CabinetPositionSelectionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cabinet_position_selection_dialog is invalid. Received: " + tag);
        }
        // Exact comparison keeps camera_config apart from camera_config_slot, whose tag
        // "layout/camera_config_slot_0" would fail here with IllegalArgumentException if passed
        // under this layout's id.
        case LAYOUT_CAMERACONFIG: {
          if ("layout/camera_config_0".equals(tag)) {
            return new CameraConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_config is invalid. Received: " + tag);
        }
        case LAYOUT_CAMERACONFIGSLOT: {
          if ("layout/camera_config_slot_0".equals(tag)) {
            return new CameraConfigSlotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_config_slot is invalid. Received: " + tag);
        }
        // Its constant is 32, which puts this case in the first group regardless of where the
        // layout name would sort.
        case LAYOUT_CARELLOGFRAGMENT: {
          if ("layout/brivotec_log_fragment_0".equals(tag)) {
            return new BrivotecLogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brivotec_log_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_COMMANDDATADIALOG: {
          if ("layout/command_data_dialog_0".equals(tag)) {
            return new CommandDataDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for command_data_dialog is invalid. Received: " + tag);
        }
        // The layout name itself ends in "_1", so the full tag is "layout/cooler_list_1_0"; as in
        // every other case, only the trailing "_0" is added to the name.
        case LAYOUT_COOLERLIST1: {
          if ("layout/cooler_list_1_0".equals(tag)) {
            return new CoolerList1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cooler_list_1 is invalid. Received: " + tag);
        }
        case LAYOUT_CUSTOMPROGRESS: {
          if ("layout/custom_progress_0".equals(tag)) {
            return new CustomProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_progress is invalid. Received: " + tag);
        }
        case LAYOUT_DASHBOARDACTIVITY: {
          if ("layout/dashboard_activity_0".equals(tag)) {
            return new DashboardActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_activity is invalid. Received: " + tag);
        }
        case LAYOUT_DEVICEASSOCIATIONTYPESELECTOR: {
          if ("layout/device_association_type_selector_0".equals(tag)) {
            return new DeviceAssociationTypeSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_association_type_selector is invalid. Received: " + tag);
        }
        case LAYOUT_DEVICESCANDIALOG: {
          if ("layout/device_scan_dialog_0".equals(tag)) {
            return new DeviceScanDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_scan_dialog is invalid. Received: " + tag);
        }
        // A view tagged "layout/dialog_dfu_process_0" does not pass this check, because equals
        // compares the whole string rather than its start.
        case LAYOUT_DIALOGDFU: {
          if ("layout/dialog_dfu_0".equals(tag)) {
            return new DialogDfuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_dfu is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGDFUPROCESS: {
          if ("layout/dialog_dfu_process_0".equals(tag)) {
            return new DialogDfuProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_dfu_process is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGFDEPARAMCHANGE: {
          if ("layout/dialog_fde_param_change_0".equals(tag)) {
            return new DialogFdeParamChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fde_param_change is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGFDEPARAMETERS: {
          if ("layout/dialog_fde_parameters_0".equals(tag)) {
            return new DialogFdeParametersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fde_parameters is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGGMC4V2PARAMCHANGE: {
          if ("layout/dialog_gmc4v2_param_change_0".equals(tag)) {
            return new DialogGmc4v2ParamChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gmc4v2_param_change is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGGMC4V2PARAMETERS: {
          if ("layout/dialog_gmc4v2_parameters_0".equals(tag)) {
            return new DialogGmc4v2ParametersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gmc4v2_parameters is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGMULTIFIXUPLOADPROGRESS: {
          if ("layout/dialog_multifix_upload_progress_0".equals(tag)) {
            return new DialogMultifixUploadProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_multifix_upload_progress is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGSEARCHSMARTDEVICE: {
          if ("layout/dialog_search_smart_device_0".equals(tag)) {
            return new DialogSearchSmartDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_search_smart_device is invalid. Received: " + tag);
        }
        case LAYOUT_DOORCLOSEDAYLAYOUT: {
          if ("layout/door_close_day_layout_0".equals(tag)) {
            return new DoorCloseDayLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for door_close_day_layout is invalid. Received: " + tag);
        }
        case LAYOUT_EDDYSTONETLMCONFIGURATION: {
          if ("layout/eddystone_tlm_configuration_0".equals(tag)) {
            return new EddystoneTlmConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eddystone_tlm_configuration is invalid. Received: " + tag);
        }
        case LAYOUT_EDDYSTONEUIDCONFIGURATION: {
          if ("layout/eddystone_uid_configuration_0".equals(tag)) {
            return new EddystoneUidConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eddystone_uid_configuration is invalid. Received: " + tag);
        }
        // Last case of the first group, number 50.
        case LAYOUT_EDDYSTONEURLCONFIGURATION: {
          if ("layout/eddystone_url_configuration_0".equals(tag)) {
            return new EddystoneUrlConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eddystone_url_configuration is invalid. Received: " + tag);
        }
    }
    // getDataBinder sends only 1 to 50 here and each has a case above, so this null is returned
    // only if a number with no case reaches the method.
    return null;
  }

  /**
   * Handles numbers 51 to 84 with the same tag-check pattern as the first group, so any layout
   * numbered in this range needs its case here. Every case except slot_view passes the single view
   * straight to the binding constructor.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The order of the case labels does not affect the switch; together they only need to cover 51
    // to 84.
    switch(localizedLayoutId) {
        // First number of this group: 51, since (51 - 1) / 50 = 1.
        case LAYOUT_EMDPARAMETERDIALOG: {
          if ("layout/emd_parameter_dialog_0".equals(tag)) {
            return new EmdParameterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for emd_parameter_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_EVENTDATAITEM: {
          if ("layout/event_data_item_0".equals(tag)) {
            return new EventDataItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_data_item is invalid. Received: " + tag);
        }
        case LAYOUT_FCRPARAMETERDIALOG: {
          if ("layout/fcr_parameter_dialog_0".equals(tag)) {
            return new FcrParameterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fcr_parameter_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_FFAPARAMETERDIALOG: {
          if ("layout/ffa_parameter_dialog_0".equals(tag)) {
            return new FfaParameterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ffa_parameter_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTASSOCIATIONDOORONE: {
          if ("layout/fragment_association_door_one_0".equals(tag)) {
            return new FragmentAssociationDoorOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_association_door_one is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTASSOCIATIONDOORTHREE: {
          if ("layout/fragment_association_door_three_0".equals(tag)) {
            return new FragmentAssociationDoorThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_association_door_three is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTASSOCIATIONDOORTWO: {
          if ("layout/fragment_association_door_two_0".equals(tag)) {
            return new FragmentAssociationDoorTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_association_door_two is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTREASSOCIATIONDOORONE: {
          if ("layout/fragment_reassociation_door_one_0".equals(tag)) {
            return new FragmentReassociationDoorOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reassociation_door_one is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTREVERIFICATION: {
          if ("layout/fragment_reverification_0".equals(tag)) {
            return new FragmentReverificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reverification is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTUTORIALONE: {
          if ("layout/fragment_tutorial_one_0".equals(tag)) {
            return new FragmentTutorialOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial_one is invalid. Received: " + tag);
        }
        case LAYOUT_HEADERBUNDLESLIST: {
          if ("layout/header_bundles_list_0".equals(tag)) {
            return new HeaderBundlesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_bundles_list is invalid. Received: " + tag);
        }
        case LAYOUT_IBEACONCONFIGURATION: {
          if ("layout/ibeacon_configuration_0".equals(tag)) {
            return new IbeaconConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ibeacon_configuration is invalid. Received: " + tag);
        }
        case LAYOUT_ICEOICECAMAON: {
          if ("layout/iceo_ice_cam_aon_0".equals(tag)) {
            return new IceoIceCamAonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iceo_ice_cam_aon is invalid. Received: " + tag);
        }
        case LAYOUT_IMAGECALIBRATIONINPUTDIALOG: {
          if ("layout/image_calibration_input_dialog_0".equals(tag)) {
            return new ImageCalibrationInputDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_calibration_input_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_IMAGECAPTUREENABLEOPTION: {
          if ("layout/image_capture_enable_option_0".equals(tag)) {
            return new ImageCaptureEnableOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_capture_enable_option is invalid. Received: " + tag);
        }
        case LAYOUT_INSTALLATIONCOMMANDEXECUTION: {
          if ("layout/installation_command_execution_0".equals(tag)) {
            return new InstallationCommandExecutionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installation_command_execution is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDOORSELECTION: {
          if ("layout/item_door_selection_0".equals(tag)) {
            return new ItemDoorSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_door_selection is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMSTOCKSENSOR: {
          if ("layout/item_stock_sensor_0".equals(tag)) {
            return new ItemStockSensorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stock_sensor is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMTHRESHOLDS: {
          if ("layout/item_thresholds_0".equals(tag)) {
            return new ItemThresholdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_thresholds is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMVISIONINSTALLATION: {
          if ("layout/item_vision_installation_0".equals(tag)) {
            return new ItemVisionInstallationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vision_installation is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSOCIALDISTANCING: {
          if ("layout/layout_social_distancing_0".equals(tag)) {
            return new LayoutSocialDistancingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_social_distancing is invalid. Received: " + tag);
        }
        case LAYOUT_LISTITEMDEVICE: {
          if ("layout/listitem_device_0".equals(tag)) {
            return new ListitemDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_device is invalid. Received: " + tag);
        }
        case LAYOUT_RAWLOGS: {
          if ("layout/raw_logs_0".equals(tag)) {
            return new RawLogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for raw_logs is invalid. Received: " + tag);
        }
        case LAYOUT_SEARCHPANELLAYOUT: {
          if ("layout/search_panel_layout_0".equals(tag)) {
            return new SearchPanelLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_panel_layout is invalid. Received: " + tag);
        }
        case LAYOUT_SETUPSMARTTRACK: {
          if ("layout/setup_smarttrack_0".equals(tag)) {
            return new SetupSmarttrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setup_smarttrack is invalid. Received: " + tag);
        }
        case LAYOUT_SHAPNLAYOUT: {
          if ("layout/sh_apn_layout_0".equals(tag)) {
            return new ShApnLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sh_apn_layout is invalid. Received: " + tag);
        }
        // Slot_view is handled by both overloads of getDataBinder; this case serves the
        // single-view one.
        case LAYOUT_SLOTVIEW: {
          if ("layout/slot_view_0".equals(tag)) {
            // Slot_view's binding is built from an array of views, so the single root view is
            // wrapped in a one-element array; the View[] overload passes its whole array to the
            // same constructor.
            return new SlotViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for slot_view is invalid. Received: " + tag);
        }
        case LAYOUT_SMARTDEVICECONFIGLAYOUT: {
          if ("layout/smart_device_config_layout_0".equals(tag)) {
            return new SmartDeviceConfigLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smart_device_config_layout is invalid. Received: " + tag);
        }
        case LAYOUT_SOLLATEKDEVICEASSOCIATIONTYPESELECTOR: {
          if ("layout/sollatek_device_association_type_selector_0".equals(tag)) {
            return new SollatekDeviceAssociationTypeSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sollatek_device_association_type_selector is invalid. Received: " + tag);
        }
        case LAYOUT_SOLLATEKEMDPARAMETERITEMLAYOUT: {
          if ("layout/sollatek_emd_parameter_item_layout_0".equals(tag)) {
            return new SollatekEmdParameterItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sollatek_emd_parameter_item_layout is invalid. Received: " + tag);
        }
        case LAYOUT_STORELIST: {
          if ("layout/store_list_0".equals(tag)) {
            return new StoreListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for store_list is invalid. Received: " + tag);
        }
        // Exact comparison keeps "layout/toolbar_0" apart from "layout/toolbar_association_0" even
        // though one layout name begins with the other.
        case LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        case LAYOUT_TOOLBARASSOCIATION: {
          if ("layout/toolbar_association_0".equals(tag)) {
            return new ToolbarAssociationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_association is invalid. Received: " + tag);
        }
        // Highest number, 84; (84 - 1) / 50 = 1 places it in this method.
        case LAYOUT_VISIONASSOCIATIONPOPUP: {
          if ("layout/vision_association_pop_up_0".equals(tag)) {
            return new VisionAssociationPopUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vision_association_pop_up is invalid. Received: " + tag);
        }
    }
    // Only 51 to 84 are sent here and each has a case, so this null is returned only for a number
    // with no case.
    return null;
  }

  /**
   * Builds a binding from several root views of one layout, and handles only slot_view. A null or
   * empty array returns null at once, an unknown layout id returns null, and a known layout other
   * than slot_view also returns null because the switch has no case for it. Only the first view's
   * tag is checked; the tags of later views are not read here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked before the lookup so that views[0] below cannot be an out-of-range index.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table, and the same rule that 0 means an unknown layout, as in the single-view
    // overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check comes before the switch, so a known layout other than slot_view whose first
      // view has no tag throws here instead of returning null; for instance untagged activity_home
      // views throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the dense number directly, without the division by 50, because only one case
      // is handled.
      switch(localizedLayoutId) {
        case  LAYOUT_SLOTVIEW: {
          if ("layout/slot_view_0".equals(tag)) {
            // The whole array, including the views after the first, goes to the binding
            // constructor.
            return new SlotViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for slot_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown ids and for every known layout except slot_view.
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag string such as "layout/activity_login_0" into the
   * R.layout id of activity_login. Null and any string not in the table both give 0, the same
   * value SparseIntArray gives for a missing key, so 0 means no layout throughout this file.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so without this check the result would still be 0; the check
    // returns before the map is touched.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static block, so the 84-entry map is built
    // on the first getLayoutId call rather than when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test guards the unboxing: unboxing a null Integer throws NullPointerException, so
    // an unknown tag gives 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id from 0 to 7 into its name; for example 3 gives "device" and 0
   * gives "_all". Any other id gives null, since SparseArray.get returns null for a missing key,
   * and the result is returned without a fallback.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As in getLayoutId, this first access initializes InnerBrLookup, so this table is also built
    // on first use.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the further mappers to consult alongside this one: the base-adapters mapper from the
   * androidx data binding library and the mapper in a second module's package. Each call builds a
   * new list holding new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.galdero.multifix.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of the eight binding-variable ids in a nested class so the table is built on
   * the first call to convertBrIdToString rather than when the outer class loads; Java runs a
   * nested class's static block only when that class is first used.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 8 matches the eight keys 0 to 7 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 maps to "_all", so 0 is a valid key in this table, unlike in the layout tables where
      // 0 means unknown.
      sKeys.put(0, "_all");
      sKeys.put(1, "alertType");
      sKeys.put(2, "constant");
      sKeys.put(3, "device");
      sKeys.put(4, "isLoading");
      sKeys.put(5, "isWindowDisabled");
      sKeys.put(6, "message");
      // Highest id is 7, so convertBrIdToString returns null for 8 or above.
      sKeys.put(7, "smartDevice");
    }
  }

  /**
   * Reverse table for getLayoutId, from tag string to R.layout id, also built on first use. Its
   * keys are the strings the switch methods compare against and its values are the R.layout ids
   * put in INTERNAL_LAYOUT_ID_LOOKUP, so a tag that getDataBinder accepts maps back to the layout
   * id that chose its case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a requested capacity of 84 becomes a table of
     * 128 buckets with a resize threshold of 96, so all 84 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(84);

    static {
      // Each key wraps the layout name as "layout/" + name + "_0"; for aaa that gives
      // "layout/aaa_0".
      sKeys.put("layout/aaa_0", com.melreTia.main.R.layout.aaa);
      sKeys.put("layout/activity_assets_0", com.melreTia.main.R.layout.activity_assets);
      // Keyed by the layout's own name, which matches the tag string in the case for constant 3
      // rather than the constant's name.
      sKeys.put("layout/activity_brivotec_dash_board_0", com.melreTia.main.R.layout.activity_brivotec_dash_board);
      sKeys.put("layout/activity_compose_0", com.melreTia.main.R.layout.activity_compose);
      sKeys.put("layout/activity_config_0", com.melreTia.main.R.layout.activity_config);
      sKeys.put("layout/activity_ffmb_d3_parameter_set_0", com.melreTia.main.R.layout.activity_ffmb_d3_parameter_set);
      sKeys.put("layout/activity_ffmbparamset_bt_scan_0", com.melreTia.main.R.layout.activity_ffmbparamset_bt_scan);
      sKeys.put("layout/activity_ffxy_parameter_ddt_set_0", com.melreTia.main.R.layout.activity_ffxy_parameter_ddt_set);
      sKeys.put("layout/activity_forgot_password_0", com.melreTia.main.R.layout.activity_forgot_password);
      sKeys.put("layout/activity_found_device_list_0", com.melreTia.main.R.layout.activity_found_device_list);
      sKeys.put("layout/activity_home_0", com.melreTia.main.R.layout.activity_home);
      sKeys.put("layout/activity_installation_0", com.melreTia.main.R.layout.activity_installation);
      sKeys.put("layout/activity_login_0", com.melreTia.main.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.melreTia.main.R.layout.activity_main);
      sKeys.put("layout/activity_main_image_0", com.melreTia.main.R.layout.activity_main_image);
      sKeys.put("layout/activity_newdashboard_0", com.melreTia.main.R.layout.activity_newdashboard);
      sKeys.put("layout/activity_preferences_view_0", com.melreTia.main.R.layout.activity_preferences_view);
      sKeys.put("layout/activity_re_dash_board_0", com.melreTia.main.R.layout.activity_re_dash_board);
      sKeys.put("layout/activity_reimage_validation_0", com.melreTia.main.R.layout.activity_reimage_validation);
      sKeys.put("layout/activity_retutorial_0", com.melreTia.main.R.layout.activity_retutorial);
      sKeys.put("layout/activity_reverification_0", com.melreTia.main.R.layout.activity_reverification);
      sKeys.put("layout/activity_settings_0", com.melreTia.main.R.layout.activity_settings);
      sKeys.put("layout/activity_store_details_0", com.melreTia.main.R.layout.activity_store_details);
      sKeys.put("layout/adapter_message_list_item_0", com.melreTia.main.R.layout.adapter_message_list_item);
      sKeys.put("layout/app_progressbar_0", com.melreTia.main.R.layout.app_progressbar);
      sKeys.put("layout/association_multiple_door_selection_0", com.melreTia.main.R.layout.association_multiple_door_selection);
      sKeys.put("layout/association_process_0", com.melreTia.main.R.layout.association_process);
      sKeys.put("layout/association_view_pager_layout_0", com.melreTia.main.R.layout.association_view_pager_layout);
      sKeys.put("layout/cabinet_position_selection_dialog_0", com.melreTia.main.R.layout.cabinet_position_selection_dialog);
      sKeys.put("layout/camera_config_0", com.melreTia.main.R.layout.camera_config);
      sKeys.put("layout/camera_config_slot_0", com.melreTia.main.R.layout.camera_config_slot);
      sKeys.put("layout/brivotec_log_fragment_0", com.melreTia.main.R.layout.brivotec_log_fragment);
      sKeys.put("layout/command_data_dialog_0", com.melreTia.main.R.layout.command_data_dialog);
      sKeys.put("layout/cooler_list_1_0", com.melreTia.main.R.layout.cooler_list_1);
      sKeys.put("layout/custom_progress_0", com.melreTia.main.R.layout.custom_progress);
      sKeys.put("layout/dashboard_activity_0", com.melreTia.main.R.layout.dashboard_activity);
      sKeys.put("layout/device_association_type_selector_0", com.melreTia.main.R.layout.device_association_type_selector);
      sKeys.put("layout/device_scan_dialog_0", com.melreTia.main.R.layout.device_scan_dialog);
      sKeys.put("layout/dialog_dfu_0", com.melreTia.main.R.layout.dialog_dfu);
      sKeys.put("layout/dialog_dfu_process_0", com.melreTia.main.R.layout.dialog_dfu_process);
      sKeys.put("layout/dialog_fde_param_change_0", com.melreTia.main.R.layout.dialog_fde_param_change);
      sKeys.put("layout/dialog_fde_parameters_0", com.melreTia.main.R.layout.dialog_fde_parameters);
      sKeys.put("layout/dialog_gmc4v2_param_change_0", com.melreTia.main.R.layout.dialog_gmc4v2_param_change);
      sKeys.put("layout/dialog_gmc4v2_parameters_0", com.melreTia.main.R.layout.dialog_gmc4v2_parameters);
      sKeys.put("layout/dialog_multifix_upload_progress_0", com.melreTia.main.R.layout.dialog_multifix_upload_progress);
      sKeys.put("layout/dialog_search_smart_device_0", com.melreTia.main.R.layout.dialog_search_smart_device);
      sKeys.put("layout/door_close_day_layout_0", com.melreTia.main.R.layout.door_close_day_layout);
      sKeys.put("layout/eddystone_tlm_configuration_0", com.melreTia.main.R.layout.eddystone_tlm_configuration);
      sKeys.put("layout/eddystone_uid_configuration_0", com.melreTia.main.R.layout.eddystone_uid_configuration);
      sKeys.put("layout/eddystone_url_configuration_0", com.melreTia.main.R.layout.eddystone_url_configuration);
      sKeys.put("layout/emd_parameter_dialog_0", com.melreTia.main.R.layout.emd_parameter_dialog);
      sKeys.put("layout/event_data_item_0", com.melreTia.main.R.layout.event_data_item);
      sKeys.put("layout/fcr_parameter_dialog_0", com.melreTia.main.R.layout.fcr_parameter_dialog);
      sKeys.put("layout/ffa_parameter_dialog_0", com.melreTia.main.R.layout.ffa_parameter_dialog);
      sKeys.put("layout/fragment_association_door_one_0", com.melreTia.main.R.layout.fragment_association_door_one);
      sKeys.put("layout/fragment_association_door_three_0", com.melreTia.main.R.layout.fragment_association_door_three);
      sKeys.put("layout/fragment_association_door_two_0", com.melreTia.main.R.layout.fragment_association_door_two);
      sKeys.put("layout/fragment_reassociation_door_one_0", com.melreTia.main.R.layout.fragment_reassociation_door_one);
      sKeys.put("layout/fragment_reverification_0", com.melreTia.main.R.layout.fragment_reverification);
      sKeys.put("layout/fragment_tutorial_one_0", com.melreTia.main.R.layout.fragment_tutorial_one);
      sKeys.put("layout/header_bundles_list_0", com.melreTia.main.R.layout.header_bundles_list);
      sKeys.put("layout/ibeacon_configuration_0", com.melreTia.main.R.layout.ibeacon_configuration);
      sKeys.put("layout/iceo_ice_cam_aon_0", com.melreTia.main.R.layout.iceo_ice_cam_aon);
      sKeys.put("layout/image_calibration_input_dialog_0", com.melreTia.main.R.layout.image_calibration_input_dialog);
      sKeys.put("layout/image_capture_enable_option_0", com.melreTia.main.R.layout.image_capture_enable_option);
      sKeys.put("layout/installation_command_execution_0", com.melreTia.main.R.layout.installation_command_execution);
      sKeys.put("layout/item_door_selection_0", com.melreTia.main.R.layout.item_door_selection);
      sKeys.put("layout/item_stock_sensor_0", com.melreTia.main.R.layout.item_stock_sensor);
      sKeys.put("layout/item_thresholds_0", com.melreTia.main.R.layout.item_thresholds);
      sKeys.put("layout/item_vision_installation_0", com.melreTia.main.R.layout.item_vision_installation);
      sKeys.put("layout/layout_social_distancing_0", com.melreTia.main.R.layout.layout_social_distancing);
      sKeys.put("layout/listitem_device_0", com.melreTia.main.R.layout.listitem_device);
      sKeys.put("layout/raw_logs_0", com.melreTia.main.R.layout.raw_logs);
      sKeys.put("layout/search_panel_layout_0", com.melreTia.main.R.layout.search_panel_layout);
      sKeys.put("layout/setup_smarttrack_0", com.melreTia.main.R.layout.setup_smarttrack);
      sKeys.put("layout/sh_apn_layout_0", com.melreTia.main.R.layout.sh_apn_layout);
      // Slot_view resolves like any other layout here; its multi-view handling matters only when
      // the binding is built.
      sKeys.put("layout/slot_view_0", com.melreTia.main.R.layout.slot_view);
      sKeys.put("layout/smart_device_config_layout_0", com.melreTia.main.R.layout.smart_device_config_layout);
      sKeys.put("layout/sollatek_device_association_type_selector_0", com.melreTia.main.R.layout.sollatek_device_association_type_selector);
      sKeys.put("layout/sollatek_emd_parameter_item_layout_0", com.melreTia.main.R.layout.sollatek_emd_parameter_item_layout);
      sKeys.put("layout/store_list_0", com.melreTia.main.R.layout.store_list);
      sKeys.put("layout/toolbar_0", com.melreTia.main.R.layout.toolbar);
      sKeys.put("layout/toolbar_association_0", com.melreTia.main.R.layout.toolbar_association);
      // Last of the 84 entries; the count equals the capacity passed to this HashMap and to
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/vision_association_pop_up_0", com.melreTia.main.R.layout.vision_association_pop_up);
    }
  }
}
