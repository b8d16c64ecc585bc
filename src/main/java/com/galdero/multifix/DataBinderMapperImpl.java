/*
 * Translates between Android layout resource IDs, root-view tag strings and binding classes for
 * twenty layouts, and between BR property IDs and their names. A resource ID goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local index from 1 to 20; the switch in getDataBinder then checks
 * the root view's tag against the one string accepted for that layout and constructs the matching
 * binding. getLayoutId runs the other way, from tag to resource ID, through InnerLayoutIdLookup.
 * The two layout tables, the LAYOUT_ constants and the switch cases must list the same layouts,
 * and InnerBrLookup must match BR number for number.
 */
package com.galdero.multifix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.databinding.ActivityAonConnectionBindingImpl;
import com.galdero.multifix.databinding.ActivityConnectionBindingImpl;
import com.galdero.multifix.databinding.ActivityDeviceInfoBindingImpl;
import com.galdero.multifix.databinding.ActivityDownloadDataBindingImpl;
import com.galdero.multifix.databinding.ActivityScanBarcodeBindingImpl;
import com.galdero.multifix.databinding.ActivityScanDeviceBindingImpl;
import com.galdero.multifix.databinding.ActivityVerifyConfigurationBindingImpl;
import com.galdero.multifix.databinding.AppProgressBarBindingImpl;
import com.galdero.multifix.databinding.CoolerInfoLayoutBindingImpl;
import com.galdero.multifix.databinding.DialogCommonBindingImpl;
import com.galdero.multifix.databinding.DialogTechnicalNumberMultiFixBindingImpl;
import com.galdero.multifix.databinding.ItemDeviceInfoBindingImpl;
import com.galdero.multifix.databinding.ItemScanDeviceBindingImpl;
import com.galdero.multifix.databinding.MultiEventDataItemBindingImpl;
import com.galdero.multifix.databinding.MultiFixDialogEventBindingImpl;
import com.galdero.multifix.databinding.RemoveAssociationBindingImpl;
import com.galdero.multifix.databinding.StatusLayoutBindingImpl;
import com.galdero.multifix.databinding.StepVerificationLayoutBindingImpl;
import com.galdero.multifix.databinding.ToolbarBindingImpl;
import com.galdero.multifix.databinding.ToolbarMultiFixBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table is static and filled once, so one instance can serve every
 * lookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * must stay free to mean the layout does not belong to this mapper; each index has to be unique
   * and match one switch case below.
   */
  private static final int LAYOUT_ACTIVITYAONCONNECTION = 1;

  private static final int LAYOUT_ACTIVITYCONNECTION = 2;

  private static final int LAYOUT_ACTIVITYDEVICEINFO = 3;

  private static final int LAYOUT_ACTIVITYDOWNLOADDATA = 4;

  private static final int LAYOUT_ACTIVITYSCANBARCODE = 5;

  private static final int LAYOUT_ACTIVITYSCANDEVICE = 6;

  private static final int LAYOUT_ACTIVITYVERIFYCONFIGURATION = 7;

  private static final int LAYOUT_APPPROGRESSBAR = 8;

  private static final int LAYOUT_COOLERINFOLAYOUT = 9;

  private static final int LAYOUT_DIALOGCOMMON = 10;

  private static final int LAYOUT_DIALOGTECHNICALNUMBERMULTIFIX = 11;

  private static final int LAYOUT_ITEMDEVICEINFO = 12;

  private static final int LAYOUT_ITEMSCANDEVICE = 13;

  private static final int LAYOUT_MULTIEVENTDATAITEM = 14;

  private static final int LAYOUT_MULTIFIXDIALOGEVENT = 15;

  private static final int LAYOUT_REMOVEASSOCIATION = 16;

  private static final int LAYOUT_STATUSLAYOUT = 17;

  private static final int LAYOUT_STEPVERIFICATIONLAYOUT = 18;

  private static final int LAYOUT_TOOLBAR = 19;

  private static final int LAYOUT_TOOLBARMULTIFIX = 20;

  /**
   * Keyed by R.layout resource ID and valued by the LAYOUT_ index; sized for the twenty entries
   * put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each layout needs one entry here, one tag in InnerLayoutIdLookup and one switch case; a
    // layout missing here makes getDataBinder return null for it even if its case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_aon_connection, LAYOUT_ACTIVITYAONCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection, LAYOUT_ACTIVITYCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_info, LAYOUT_ACTIVITYDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_data, LAYOUT_ACTIVITYDOWNLOADDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_barcode, LAYOUT_ACTIVITYSCANBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_device, LAYOUT_ACTIVITYSCANDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_configuration, LAYOUT_ACTIVITYVERIFYCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_progress_bar, LAYOUT_APPPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cooler_info_layout, LAYOUT_COOLERINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common, LAYOUT_DIALOGCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_technical_number_multi_fix, LAYOUT_DIALOGTECHNICALNUMBERMULTIFIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_info, LAYOUT_ITEMDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scan_device, LAYOUT_ITEMSCANDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_event_data_item, LAYOUT_MULTIEVENTDATAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_fix_dialog_event, LAYOUT_MULTIFIXDIALOGEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remove_association, LAYOUT_REMOVEASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.status_layout, LAYOUT_STATUSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.step_verification_layout, LAYOUT_STEPVERIFICATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_multi_fix, LAYOUT_TOOLBARMULTIFIX);
  }

  /**
   * Builds the binding object for a single root view. Example: R.layout.toolbar looks up to 19,
   * reaches the LAYOUT_TOOLBAR case, and with tag "layout/toolbar_0" yields a ToolbarBindingImpl;
   * the same layout with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero index means the ID is not one of the twenty layouts, so the view is not inspected and
    // the method falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag is compared with equals against a String literal, so a tag object that is not an
      // equal String never matches and ends in the case's IllegalArgumentException.
      final Object tag = view.getTag();
      // An untagged root view cannot be checked against the expected layout, so it is rejected
      // outright instead of being bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so control leaves the switch only for
      // an index with no case, which the lookup table never produces.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAONCONNECTION: {
          // Each layout accepts exactly one tag string, and that literal is kept equal to the
          // layout's key in InnerLayoutIdLookup.
          if ("layout/activity_aon_connection_0".equals(tag)) {
            return new ActivityAonConnectionBindingImpl(component, view);
          }
          // Reached when the view carries a tag other than the one this resource ID expects; the
          // received tag is included in the message.
          throw new IllegalArgumentException("The tag for activity_aon_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECTION: {
          if ("layout/activity_connection_0".equals(tag)) {
            return new ActivityConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEINFO: {
          if ("layout/activity_device_info_0".equals(tag)) {
            return new ActivityDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOADDATA: {
          if ("layout/activity_download_data_0".equals(tag)) {
            return new ActivityDownloadDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_download_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANBARCODE: {
          if ("layout/activity_scan_barcode_0".equals(tag)) {
            return new ActivityScanBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANDEVICE: {
          if ("layout/activity_scan_device_0".equals(tag)) {
            return new ActivityScanDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCONFIGURATION: {
          if ("layout/activity_verify_configuration_0".equals(tag)) {
            return new ActivityVerifyConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_APPPROGRESSBAR: {
          if ("layout/app_progress_bar_0".equals(tag)) {
            return new AppProgressBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_COOLERINFOLAYOUT: {
          if ("layout/cooler_info_layout_0".equals(tag)) {
            return new CoolerInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cooler_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMON: {
          if ("layout/dialog_common_0".equals(tag)) {
            return new DialogCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTECHNICALNUMBERMULTIFIX: {
          if ("layout/dialog_technical_number_multi_fix_0".equals(tag)) {
            return new DialogTechnicalNumberMultiFixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_technical_number_multi_fix is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEINFO: {
          if ("layout/item_device_info_0".equals(tag)) {
            return new ItemDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANDEVICE: {
          if ("layout/item_scan_device_0".equals(tag)) {
            return new ItemScanDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_device is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIEVENTDATAITEM: {
          if ("layout/multi_event_data_item_0".equals(tag)) {
            return new MultiEventDataItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_event_data_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIFIXDIALOGEVENT: {
          if ("layout/multi_fix_dialog_event_0".equals(tag)) {
            return new MultiFixDialogEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_fix_dialog_event is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOVEASSOCIATION: {
          if ("layout/remove_association_0".equals(tag)) {
            return new RemoveAssociationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remove_association is invalid. Received: " + tag);
        }
        case  LAYOUT_STATUSLAYOUT: {
          if ("layout/status_layout_0".equals(tag)) {
            return new StatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for status_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_STEPVERIFICATIONLAYOUT: {
          if ("layout/step_verification_layout_0".equals(tag)) {
            return new StepVerificationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for step_verification_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARMULTIFIX: {
          if ("layout/toolbar_multi_fix_0".equals(tag)) {
            return new ToolbarMultiFixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_multi_fix is invalid. Received: " + tag);
        }
      }
    }
    // Returned for resource IDs absent from INTERNAL_LAYOUT_ID_LOOKUP, signalling that this mapper
    // has no binding for the layout.
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. It returns null for a null or empty
   * array and throws RuntimeException when one of the twenty layouts arrives with an untagged
   * first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-ID-to-index lookup as the single-view overload, so IDs outside the twenty
    // layouts skip the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Also reached after a successful tag check, because no case in this overload constructs a
    // binding.
    return null;
  }

  /**
   * Maps a root-view tag back to its R.layout ID; for example "layout/dialog_common_0" gives
   * R.layout.dialog_common. A null or unrecognised tag gives 0, the same value used for a miss in
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is turned into 0
    // before the value is returned as an int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR ID, for example 4 gives "isLoading"; an ID not in
   * InnerBrLookup yields null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new single-element list on every call, holding a fresh instance of the androidx data
   * binding base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR ID to name table in a nested class so that, under Java's class initialisation
   * rules, the table is only filled when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Entries must mirror BR exactly: if BR renumbers a property, convertBrIdToString returns
      // the wrong name for it until this table is changed to match.
      sKeys.put(0, "_all");
      sKeys.put(1, "alertType");
      sKeys.put(2, "constant");
      sKeys.put(3, "device");
      sKeys.put(4, "isLoading");
      sKeys.put(5, "isWindowDisabled");
      sKeys.put(6, "message");
      sKeys.put(7, "smartDevice");
    }
  }

  /**
   * Tag-to-resource-ID table used only by getLayoutId; as a nested class it is populated on first
   * access to sKeys rather than when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // Keys are the same tag strings the switch in getDataBinder accepts, so a tag resolved here
      // and then bound with the returned ID passes that check.
      sKeys.put("layout/activity_aon_connection_0", R.layout.activity_aon_connection);
      sKeys.put("layout/activity_connection_0", R.layout.activity_connection);
      sKeys.put("layout/activity_device_info_0", R.layout.activity_device_info);
      sKeys.put("layout/activity_download_data_0", R.layout.activity_download_data);
      sKeys.put("layout/activity_scan_barcode_0", R.layout.activity_scan_barcode);
      sKeys.put("layout/activity_scan_device_0", R.layout.activity_scan_device);
      sKeys.put("layout/activity_verify_configuration_0", R.layout.activity_verify_configuration);
      sKeys.put("layout/app_progress_bar_0", R.layout.app_progress_bar);
      sKeys.put("layout/cooler_info_layout_0", R.layout.cooler_info_layout);
      sKeys.put("layout/dialog_common_0", R.layout.dialog_common);
      sKeys.put("layout/dialog_technical_number_multi_fix_0", R.layout.dialog_technical_number_multi_fix);
      sKeys.put("layout/item_device_info_0", R.layout.item_device_info);
      sKeys.put("layout/item_scan_device_0", R.layout.item_scan_device);
      sKeys.put("layout/multi_event_data_item_0", R.layout.multi_event_data_item);
      sKeys.put("layout/multi_fix_dialog_event_0", R.layout.multi_fix_dialog_event);
      sKeys.put("layout/remove_association_0", R.layout.remove_association);
      sKeys.put("layout/status_layout_0", R.layout.status_layout);
      sKeys.put("layout/step_verification_layout_0", R.layout.step_verification_layout);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
      sKeys.put("layout/toolbar_multi_fix_0", R.layout.toolbar_multi_fix);
    }
  }
}
