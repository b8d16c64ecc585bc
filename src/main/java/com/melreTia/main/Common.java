/*
 * Static helpers and shared state for the app's screens and its Bluetooth device lists. The dialog
 * helpers first check that the activity is not finishing, then build and show the dialog on the UI
 * thread, and route button presses to the caller's callbacks. Two shared lists back the UI: a log
 * of messages, newest first, and a list of virtual hub devices keyed by MAC address. Each list's
 * adapter is optional, so updates land in the list and the adapter is refreshed only when one is
 * registered. Status strings are fanned out to registered listeners. The remaining helpers convert
 * bytes and hex, zip files, validate hex input, format times and save offline associations.
 */
package com.melreTia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.adapter.MessageListAdapter;
import com.melreTia.adapter.VirtualHubDeviceListAdapter;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.common.Message;
import com.melreTia.common.MessageList;
import com.melreTia.common.VirtualHubMessage;
import com.melreTia.common.VirtualHubMessageList;
import com.melreTia.utils.MyClickCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.CommonText;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Common {

    private static final String TAG = Common.class.getName();

    /**
     * Default value for stmDfuCommandTimeout below.
     */
    public static final int DFU_SCANTIME = 120000;

    public static HarborCredentials harborCredentials;

    public static final int commandDelay = 0;
    public static String bleTagPassword;
    public static LeDeviceListAdapter mLeDeviceListAdapter = null;
    /**
     * Log shared by the whole app. addToMessageList inserts at index 0, so iteration order is
     * newest first.
     */
    private static final MessageList mMessageList = new MessageList(2000);
    /**
     * Optional. While it is null, addToMessageList still records entries but refreshes no view.
     */
    private static MessageListAdapter mMessageListAdapter = null;
    /**
     * One entry per device, matched by MAC address without regard to case in
     * updateVirtualHubStatus.
     */
    private static final VirtualHubMessageList mVirtualHubMessageList = new VirtualHubMessageList(2000);
    /**
     * When set, new hub entries are added through this adapter rather than straight into
     * mVirtualHubMessageList.
     */
    private static VirtualHubDeviceListAdapter mVirtualHubDeviceListAdapter = null;
    /**
     * Holds the last string passed to updateVirtualHubStatus(String). It is written only after
     * every listener has been called without throwing.
     */
    public static String lastUpdatedMessage = "";
    public static String smartDeviceSerialPrefix = null;
    public static int apnPacket = 0;
    public static int apnUsernameAndPasswordPacket = 0;
    public static int stmDfuCommandTimeout = DFU_SCANTIME;


    public static ArrayList<String> apnList = new ArrayList<>();
    public static ArrayList<String> apnUsernameAndPasswordList = new ArrayList<>();


    // class common is used to store functions that are used commonly

    private static List<IUpdateMessageListener> virtualHubStatusListeners = new ArrayList<>();


    /**
     * Returns 15000 for the Bluebird branch and for every other manufacturer. The context argument
     * is not read.
     */
    public static synchronized int getVHScanTimeOut(Context c) {
        if (AppInfoUtils.getDeviceManufacturer().equalsIgnoreCase("Bluebird")) { // Bluebird devices
            return 15000;
        } else {
            return 15000;
        }
    }


    /**
     * With isExists true the dialog cannot be dismissed except by its button, and that button also
     * finishes the activity. With isExists false the back key may close the dialog, but a touch
     * outside it never does. A null message is shown as the text "null" because of the string
     * concatenation.
     */
    public static synchronized void showAlertDialog(final Activity activity, final String message, final String buttonText, final boolean isExists) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    // Checked again inside the runnable because the activity may start finishing
                    // between posting and running.
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        builder1.setMessage(message + "");
                        builder1.setCancelable(!isExists);

                        Language language = Language.getInstance();
                        String defaultButton = language.get("OK", "Ok");
                        // A null buttonText falls back to the localized "OK" key, whose default is
                        // "Ok".
                        builder1.setPositiveButton(buttonText == null ? defaultButton : buttonText,
                                (dialog, which) -> {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // The finish is skipped if the activity is already
                                        // finishing, so it is not requested twice.
                                        if (isExists && !activity.isFinishing()) {
                                            activity.finish();
                                        }

                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                });


                        AlertDialog alert11 = builder1.create();
                        // These dialog-level settings repeat the builder's cancelable choice and
                        // add a rule that a touch outside never cancels.
                        if (isExists) {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(false);
                        } else {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(true);
                        }

                        alert11.show();
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The caller's listener handles the only button. message must not be null, because isEmpty is
     * called on it inside the runnable.
     */
    public static synchronized void showAlertDialog(final Activity activity, final String Title, final String message, final String buttonText,
                                                    final boolean cancelable, final DialogInterface.OnClickListener listener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The title is set only when it is non-empty. Otherwise the dialog has no
                        // title bar text.
                        if (!TextUtils.isEmpty(Title))
                            builder.setTitle(Title);
                        builder.setMessage(message.isEmpty() ? "" : message);
                        builder.setCancelable(cancelable);
                        Language language = Language.getInstance();
                        String defaultButton = language.get("OK", "Ok");
                        builder.setPositiveButton(buttonText == null ? defaultButton : buttonText, listener);

                        AlertDialog alert11 = builder.create();
                        if (cancelable) {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(true);
                        } else {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(false);
                        }

                        alert11.show();
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The positive button always dismisses and then calls onPositiveClick. A negative button
     * exists only when isNegativeButtonNeed is true, and it dismisses and then calls
     * onNegativeClick. A null callback still lets both buttons close the dialog.
     */
    public static synchronized void showAlertDialog(final Activity activity, final String Title, final String message, final String positiveText,
                                                    final String cancelText, boolean isNegativeButtonNeed, final boolean cancelable, final MyClickCallback myClickCallback) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        if (!TextUtils.isEmpty(Title)) {
                            // The empty-string prefix turns a null into "null" rather than
                            // throwing. The same holds for the message below.
                            builder1.setTitle("" + Title);
                        }
                        builder1.setMessage("" + message);
                        builder1.setCancelable(cancelable);


                        Language language = Language.getInstance();
                        String defaultButton = language.get("OK", "Ok");
                        builder1.setPositiveButton(positiveText == null ? defaultButton : positiveText,
                                (dialog, which) -> {
                                    try {

                                        if (dialog != null) {
                                            dialog.dismiss();

                                        }

                                        if (myClickCallback != null) {
                                            myClickCallback.onPositiveClick();
                                        }

                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                });

                        // Without this button the only exits are the positive button and, when
                        // cancelable, the back key.
                        if (isNegativeButtonNeed) {
                            String defaultCancel = language.get("CANCEL", "Cancel");
                            builder1.setNegativeButton(cancelText == null ? defaultCancel : cancelText,
                                    (dialog, which) -> {
                                        try {

                                            if (dialog != null) {
                                                dialog.dismiss();

                                            }

                                            if (myClickCallback != null) {
                                                myClickCallback.onNegativeClick();
                                            }

                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }
                                    });
                        }


                        AlertDialog alert11 = builder1.create();
                        if (cancelable) {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(true);
                        } else {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(false);
                        }

                        alert11.show();
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Same button contract as the callback overload above, but the content comes from a custom
     * layout, and the layout's own Okay and Cancel buttons carry the click handling. image is a
     * drawable resource id, which is passed to setImageResource.
     */
    public static synchronized void showAlertImageDialog(final Activity activity, final String Title, final String message, final int image,
                                                         final String positiveText, final String cancelText, boolean isNegativeButtonNeed, final boolean cancelable, final MyClickCallback myClickCallback) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing()) {
                        View customLayout;
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        customLayout = inflater.inflate(R.layout.custom_image_alert_dialog, null);
                        Language language = Language.getInstance();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        builder1.setView(customLayout);
                        builder1.setCancelable(cancelable);

                        // The dialog is created before the layout's listeners are wired so that
                        // those click handlers can dismiss it by reference.
                        AlertDialog alert11 = builder1.create();

                        TextView dialogTitle = customLayout.findViewById(R.id.dialogTitle);
                        TextView dialogMessage = customLayout.findViewById(R.id.dialogMessage);
                        ImageView imageView = customLayout.findViewById(R.id.dialogImage);
                        Button buttonOkay = customLayout.findViewById(R.id.buttonOkay);
                        Button buttonCancel = customLayout.findViewById(R.id.buttonCancel);

                        // When the title is empty, the layout's title view keeps whatever text it
                        // already has.
                        if (!TextUtils.isEmpty(Title)) {
                            dialogTitle.setText(Title + "");
                        }
                        dialogMessage.setText(message + "");
                        imageView.setImageResource(image);


                        String defaultButton = language.get("OK", "Ok");
                        builder1.setPositiveButton(positiveText == null ? defaultButton : positiveText,
                                (dialog, which) -> {
                                });

                        // A null positiveText falls back to the localized "OK" text, as in the
                        // other overloads.
                        buttonOkay.setText(positiveText != null ? positiveText : defaultButton);
                        buttonOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    if (alert11 != null) {
                                        alert11.dismiss();
                                    }

                                    if (myClickCallback != null) {
                                        myClickCallback.onPositiveClick();
                                    }

                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        });

                        if (isNegativeButtonNeed) {
                            String defaultCancel = language.get("CANCEL", "Cancel");
                            buttonCancel.setText(cancelText != null ? cancelText : defaultCancel);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {

                                        if (alert11 != null) {
                                            alert11.dismiss();
                                        }

                                        if (myClickCallback != null) {
                                            myClickCallback.onNegativeClick();
                                        }

                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                }
                            });
                        } else {
                            // The cancel view is removed from layout, not just hidden, so the Okay
                            // button has the row to itself.
                            buttonCancel.setVisibility(View.GONE);
                        }


                        if (cancelable) {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(true);
                        } else {
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.setCancelable(false);
                        }

                        alert11.show();
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns the live shared list, so callers see and affect the same entries that
     * addToMessageList writes.
     */
    public static MessageList getLogList() {
        return mMessageList;
    }

    public static void setMessageListAdapter(MessageListAdapter adapter) {
        mMessageListAdapter = adapter;
    }

    /**
     * Synchronized on Common, so concurrent calls insert one at a time. Each new entry goes to the
     * head of the list before the adapter, if any, is told to refresh.
     */
    public static synchronized void addToMessageList(String message, Date dateTime, String Tag) {
        mMessageList.add(0, new Message(message, dateTime, Tag));
        if (mMessageListAdapter != null) {
            mMessageListAdapter.notifyDataSetChanged();
        }
    }

    public static VirtualHubMessageList getVirtualHubMessageList() {
        return mVirtualHubMessageList;
    }

    public static void setVirtualHubListAdapter(VirtualHubDeviceListAdapter adapter) {
        mVirtualHubDeviceListAdapter = adapter;
    }

    /**
     * Clears both the backing list and the registered adapter, so that neither keeps stale rows.
     */
    public static void clearVirtualHubList() {
        try {
            if (mVirtualHubMessageList != null) {
                mVirtualHubMessageList.clear();
                if (mVirtualHubDeviceListAdapter != null) {
                    mVirtualHubDeviceListAdapter.clear();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener registered twice is still called
     * only once per update.
     */
    public static void addVirtualHubStatusListener(IUpdateMessageListener listener) {
        try {
            if (!virtualHubStatusListeners.contains(listener)) {
                virtualHubStatusListeners.add(listener);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    public static void removeVirtualHubStatusListener(IUpdateMessageListener listener) {
        try {
            virtualHubStatusListeners.remove(listener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Listeners are called in the order they were registered. If one throws, the rest are skipped,
     * lastUpdatedMessage keeps its old value, and the exception is only logged.
     */
    public static synchronized void updateVirtualHubStatus(String s) {
        try {
            for (IUpdateMessageListener listener : virtualHubStatusListeners) {
                listener.update(s);
            }
            lastUpdatedMessage = s;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Clears the updating flag on every hub entry, then refreshes the adapter so the view drops
     * its highlight.
     */
    public static synchronized void resetVirtualHubStatus() {
        try {
            for (VirtualHubMessage message : mVirtualHubMessageList) {
                message.setUpdating(false);
            }

            if (mVirtualHubDeviceListAdapter != null) {
                mVirtualHubDeviceListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    // Update Virtual hub list status; a new entry is only created from a scan record.
    public static synchronized void updateVirtualHubStatus(Context mContext, SmartDevice smartDevice, VirtualHubUpdateType updateType, VirtualHubUpdateData virtualHubUpdateData) {
        // A null device or context makes the call a silent no-op.
        if (smartDevice == null || mContext == null) {
            return;
        }
        try {
            // The address is trimmed only for matching. The untrimmed address is what gets stored
            // below.
            String mac = smartDevice.getAddress().trim();
            boolean isAdd = false;
            VirtualHubMessage virtualHubMessage = null;
            if (mVirtualHubMessageList != null) {
                // Every entry is visited: matches are flagged as updating and all others are
                // cleared. If several entries match, the last one found is the one updated.
                for (VirtualHubMessage message : mVirtualHubMessageList) {
                    if (message.getMacAddress().equalsIgnoreCase(mac)) {
                        virtualHubMessage = message;
                        message.setUpdating(true);
                    } else {
                        message.setUpdating(false);
                    }
                }
            }
            // An unknown MAC is added only for a scan record. Any other update type for an
            // unlisted device returns here, after the flags of all other entries have already been
            // cleared.
            if (virtualHubMessage == null) {
                if (updateType == VirtualHubUpdateType.ScanRecord) {
                    virtualHubMessage = new VirtualHubMessage();
                    isAdd = true;
                } else {
                    return;
                }

            }

            // Name, address and the updating flag are refreshed for every update type, not just
            // scans.
            virtualHubMessage.setDeviceName(smartDevice.getName(), smartDevice.getDeviceTypeId());
            virtualHubMessage.setMacAddress(smartDevice.getAddress());
            virtualHubMessage.setUpdating(true);
            // Color changes only when the update data supplies one, so a null Color keeps the
            // previous value.
            if (virtualHubUpdateData != null && virtualHubUpdateData.Color != null) {
                virtualHubMessage.setColor(virtualHubUpdateData.Color);
            }

            switch (updateType) {
                case ScanRecord:
                    // A fresh scan record rewrites the tags and RSSI and resets data, data status
                    // and image status to empty. Any download progress shown earlier is therefore
                    // cleared.
                    virtualHubMessage.setTags(getTags(mContext, smartDevice));
                    // intValue truncates the running average toward zero before it is turned into
                    // text.
                    virtualHubMessage.setRssi(Integer.toString(smartDevice.getObjectRunningAverageRssiAccurate().intValue()));
                    if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                        if (SmartDeviceType.isSmartCameraVision(smartDevice.getSmartDeviceType())) {
                            // Only smart camera vision devices of SMART_DEVICE type get the "Img"
                            // or "NoImg" marker. All others get an empty string.
                            virtualHubMessage.setDeviceImage(smartDevice.isImageDataAvailable() ? "Img" : "NoImg");
                        } else {
                            virtualHubMessage.setDeviceImage("");
                        }
                    } else {
                        virtualHubMessage.setDeviceImage("");
                    }
                    virtualHubMessage.setDeviceData("");
                    virtualHubMessage.setDeviceDataStatus("");
                    virtualHubMessage.setDeviceImageStatus("");
                    break;
                case Message:
                    if (virtualHubUpdateData != null) {
                        virtualHubMessage.setDeviceStatus(virtualHubUpdateData.DeviceStatus);
                    }
                    break;
                case DataDownload:
                    if (virtualHubUpdateData != null) {
                        // The record count and the current index are stored as text for display.
                        virtualHubMessage.setDeviceData(Integer.toString(virtualHubUpdateData.DataCount));
                        virtualHubMessage.setDeviceDataStatus(Integer.toString(virtualHubUpdateData.DataIndex));
                    }
                    break;
                case ImageDownload:
                    if (virtualHubUpdateData != null) {
                        virtualHubMessage.setDeviceImageStatus(virtualHubUpdateData.ImageStatus);
                    }
                    break;
            }
            // Only entries created in this call are inserted. Existing entries were changed in
            // place above.
            if (isAdd) {
                if (mVirtualHubDeviceListAdapter != null) {
                    mVirtualHubDeviceListAdapter.add(virtualHubMessage);
                } else {
                    mVirtualHubMessageList.add(virtualHubMessage);
                }
            }

            if (mVirtualHubDeviceListAdapter != null) {
                mVirtualHubDeviceListAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Unlike most helpers here, failures in this method are only printed, not sent to
            // MyBugfender.
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-element command list for reading either standby or take-picture status. The
     * incoming enable value is kept only when isStandBy and isGetCurrentStatus are both true;
     * every other path overwrites it. Example: isStandBy false and isFromButton true give Data
     * equal to stringify. isStandBy false, isFromButton false and a null picture flag give an
     * empty Data.
     */
    public static ArrayList<CommandDataModel> getStandByAndTakePictureStatusData(SmartDevice smartDevice, boolean isStandBy, boolean isGetCurrentStatus,
                                                                                 String enable, boolean isFromButton, String stringify) {
        ArrayList<CommandDataModel> dataModels = new ArrayList<>();
        CommandDataModel dataModel = new CommandDataModel();
        dataModel.Command = isStandBy ? Commands.READ_STANDBY_STATUS : Commands.READ_TAKE_PICTURE_STATUS;
        dataModel.CommandId = dataModel.Command.getCommandsIndex();
        if (isStandBy) {
            if (!isGetCurrentStatus) {
                enable = smartDevice.isStandByControlStatus().toString();
            }
        } else {
            if (isFromButton) { //its a change data
                enable = stringify;
            } else {
                if (smartDevice.isTakePictureEnable() == null) {
                    enable = "";
                } else {
                    enable = smartDevice.isTakePictureEnable().toString();
                }
            }
        }
        dataModel.Data = enable;
        Language language = Language.getInstance();
        dataModel.Title = language.get(isStandBy ? "StandByStatus" : "TakePictureStatus",
                isStandBy ? "StandBy Status" : "Take Picture Status");
        dataModel.StatusId = 1; //Static
        dataModels.add(dataModel);
        return dataModels;
    }

    /**
     * Builds the multi-line label shown for a device. For SMART_DEVICE the first line is the
     * server name, or failing that the device type name. Flags follow, each ending in a comma, and
     * the text ends in Open or Close unless the device is a SmartBLETracker. Example: server name
     * X, health and motion set, no other flags, not a camera, door open gives
     * "X\nHealth,Motion,Open". Any BLE type not handled below gets an empty string.
     */
    private synchronized static String getTags(Context mContext, SmartDevice smartDevice) {
        String tags = "";

        if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
            String serverName = smartDevice.getSmartDeviceServerName();
            if (!TextUtils.isEmpty(serverName)) {
                tags = serverName + "\n";
            } else if (smartDevice.getSmartDeviceType() != null) {
                tags = smartDevice.getSmartDeviceType().getDeviceType() + "\n";
            }
            tags += smartDevice.isHealthEventAvailable() ? Language.getInstance().get("Health", "Health") + "," : "";
            tags += smartDevice.isMotionEventAvailable() ? Language.getInstance().get("Motion", "Motion") + "," : "";
            tags += smartDevice.isStandByControlStatus() ? Language.getInstance().get("Standby", "Standby") + "," : "";
            tags += smartDevice.isDoorTimeout() ? Language.getInstance().get("DoorTimeout", "Door Timeout") + "," : "";

            if (SmartDeviceType.isSmartCameraVision(smartDevice.getSmartDeviceType())) {
                // A null picture flag adds nothing, not even a comma. Otherwise the text is Pic or
                // No Pic followed by a comma.
                tags += smartDevice.isTakePictureEnable() == null ? "" : (smartDevice.isTakePictureEnable() ? Language.getInstance().get("Pic", "Pic") : Language.getInstance().get("NoPic", "No Pic")) + ",";
            }

            tags += smartDevice.isImageDataAvailable() ? Language.getInstance().get("Image", "Image") + "," : "";
            // For SmartBLETracker devices the text can end with a trailing comma left by the last
            // flag.
            if (smartDevice.getSmartDeviceType() != SmartDeviceType.SmartBLETracker) {
                tags += smartDevice.isDoorOpen() ? Language.getInstance().get("OPEN", "Open") : Language.getInstance().get("CLOSE", "Close");
            }
        } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
            // Wellington, Brivotec and Retail Eye devices show only the server name, or the type's
            // fixed text when there is none. Thinc devices also add a second line for event data.
            String serverName = smartDevice.getSmartDeviceServerName();
            if (!TextUtils.isEmpty(serverName)) {
                tags += serverName;
            } else {
                tags += CommonText.COMMON_TEXT_WELLINGTON;
            }
        } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {

            String serverName = smartDevice.getSmartDeviceServerName();
            if (!TextUtils.isEmpty(serverName)) {
                tags += (serverName + "\n");
            } else {
                tags += (CommonText.COMMON_TEXT_THINC + "\n");
            }
            // Unlike the SMART_DEVICE flags, this one has no comma after it.
            tags += smartDevice.isEventDataAvailable() ? Language.getInstance().get("EventData", "Event Data") : "";

        } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {

            String serverName = smartDevice.getSmartDeviceServerName();
            if (!TextUtils.isEmpty(serverName)) {
                tags += serverName;
            } else {
                tags += CommonText.COMMON_TEXT_BRIVOTEC;
            }
        } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {

            String serverName = smartDevice.getSmartDeviceServerName();
            if (!TextUtils.isEmpty(serverName)) {
                tags += serverName;
            } else {
                tags += CommonText.COMMON_TEXT_RETAIL_EYE;
            }
        }
        return tags;
    }

    /**
     * Dates always go through CustomDateDeserializer. With the flag set, only transient fields are
     * excluded. That replaces Gson's default exclusion of both transient and static fields, so
     * static fields are then included.
     */
    public static Gson getGsonBuilder(boolean isUpdateOrStuff) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
        if (isUpdateOrStuff) {
            return builder.excludeFieldsWithModifiers(Modifier.TRANSIENT).create();
        } else {
            return builder.create();
        }
    }

    /**
     * Despite the parameter names, message becomes the dialog title and positiveText becomes the
     * body. The button always reads the localized OK. With isExists true the dialog is not
     * cancelable and the button finishes the activity.
     */
    public static void showAlertDialog(final String message, final String positiveText, final Activity activity, final boolean isExists) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    try {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        Language language = Language.getInstance();
                        // The dialog-level settings below override this builder value, so with
                        // isExists true the dialog ends up not cancelable.
                        builder1.setCancelable(isExists);
                        builder1.setPositiveButton(language.get("OK", "Ok"),
                                (dialog, which) -> {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        if (isExists && !activity.isFinishing()) {
                                            activity.finish();
                                        }

                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                });


                        builder1.setTitle(message);
                        builder1.setMessage(positiveText);

                        AlertDialog alert11 = builder1.create();
                        if (alert11 != null) {
                            if (isExists) {
                                alert11.setCanceledOnTouchOutside(false);
                                alert11.setCancelable(false);
                            } else {
                                alert11.setCanceledOnTouchOutside(false);
                                alert11.setCancelable(true);
                            }
                            alert11.show();
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });


            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    // Density scale, computed once from the first context passed in
    private static float scale = 0f;
    /**
     * Scales the value by densityDpi / 160. On a 480 dpi screen the scale is 3.0, so 8 becomes 24.
     * The scale is not synchronized, and a later change of display density is not picked up.
     */
    public static float dpToPx(Context context, float realPx) {
        if (scale == 0) {
            scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        }
        return realPx * scale;
    }

    /**
     * Plain holder of row view references. Its fields are package-private and nothing in Common
     * fills them.
     */
    public static class CoolerItemViewHolder {
        ImageView lightImageView;
        TextView lightTextView;
        ImageView tempImageView;
        TextView tempratureTextView;
        ImageView summary_stock_img;
        TextView summary_stock_txt;
        TextView summary_stock_txt_row2;
        ImageView summary_purity_img;
        TextView summary_purity_txt;
        TextView summary_purity_txt_row2;
        TextView summary_light_txt_row2;
        TextView tempratureTextView_row2;
    }

    /**
     * Returns a one-element filter array that caps text at length characters, ready for
     * setFilters.
     */
    public static InputFilter[] getFilter(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        return FilterArray;
    }

    /**
     * Copies the string's bytes, in the platform default charset, into a 16-byte buffer padded
     * with zeros. For example, "abc" yields three bytes followed by thirteen zeros. Input longer
     * than 16 bytes throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] getPassword(String PW) {
        byte[] PW_BYTE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] array = PW.getBytes();
        for (int i = 0; i < array.length; i++) {
            PW_BYTE[i] = array[i];
        }
        return PW_BYTE;
    }

    /**
     * Same zero-padding as getPassword, but into 6 bytes. More than 6 bytes of input throws.
     */
    public static byte[] getLatLong(String Latlong) {
        byte[] PW_BYTE = {0, 0, 0, 0, 0, 0};
        byte[] array = Latlong.getBytes();
        for (int i = 0; i < array.length; i++) {
            PW_BYTE[i] = array[i];
        }
        return PW_BYTE;
    }

    /**
     * ByteBuffer writes big-endian by default, so 258 becomes {0, 0, 1, 2}.
     */
    public static byte[] getIntBytes(int myInt) {
        return ByteBuffer.allocate(4).putInt(myInt).array();
    }

    /**
     * Reads each pair of characters as one byte, high nibble first. For example, "1aff" gives
     * {0x1a, (byte) 0xff}, since 1<<4 plus 10 is 26. The length must be even, because an odd
     * length throws on the last pair. A non-hex character yields a digit of -1, which corrupts
     * that byte without any error.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static String bytesToHexString(byte[] arr) {
        StringBuilder sb2 = new StringBuilder();
        for (byte b : arr) {
            // Masking with 255 stops negative bytes from being sign-extended, so -1 prints as "ff"
            // rather than a long hex run. Output is lowercase, two characters per byte.
            sb2.append(String.format("%02x", b & 255));
        }
        return sb2.toString();
    }

    /**
     * Writes each path as a zip entry named after the text following its last "/". Two inputs with
     * the same file name make putNextEntry throw, which is logged and ends the loop. Any failure
     * is only logged, so the caller gets no signal that the archive is incomplete.
     */
    public static void zip(String[] files, String zipFile) {
        try {
            BufferedInputStream origin;
            final int BUFFER_SIZE = 2048;

            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER_SIZE];

            for (int i = 0; i < files.length; i++) {
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                // Copies in 2048-byte chunks until read returns -1 at end of file.
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Caps the field at 32 characters. If any character is not a hex digit, the whole text is
     * cleared, so typing "ab" and then "g" leaves the field empty. The setText inside
     * onTextChanged fires the watcher again with empty text, which passes the check and stops the
     * recursion.
     */
    public static void HexValidator(TextView txt) {
        txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String[] HexaDecimalValues = {"A", "a", "B", "b", "C", "c", "D", "d", "E", "e", "F", "f", "0",
                        "1", "2", "3", "4", "5", "6", "7", "8", "9"};
                List<String> list = Arrays.asList(HexaDecimalValues);

                for (int i = 0; i < s.length(); i++) {
                    if (!list.contains(Character.toString(s.charAt(i)))) {
                        txt.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Returns "--:--" unchanged. Otherwise the text must be at least two characters long, and its
     * last two characters are used as the AM/PM marker. A string ending in "2:05:00 PM" parses to
     * hour 14, which is shown as "02:05 PM". Hour 0 comes out as "00" and hour 12 stays "12".
     */
    public static String getFormattedTimeString(String date) {
        if ("--:--".equalsIgnoreCase(date)) {
            return date;
        }
        String Martial = date.substring(date.length() - 2);
        Date currentTime;
        try {
            // This uses the deprecated Date(String) parser, so the hour reflects the device's
            // local time zone. On failure a fixed fallback value is used, and the original marker
            // is still appended.
            currentTime = new Date(date);
        } catch (Exception e) {
            currentTime = new Date("01/01/1970 05:30:00 AM");
            MyBugfender.Log.e(TAG, e);
        }


        String time1;
        if (currentTime.getHours() > 12) {
            time1 = String.valueOf(currentTime.getHours() - 12).length() == 1 ? "0" + String.valueOf(currentTime.getHours() - 12)
                    : String.valueOf(currentTime.getHours() - 12);
        } else {
            time1 = String.valueOf(currentTime.getHours()).length() == 1 ? "0" + String.valueOf(currentTime.getHours())
                    : String.valueOf(currentTime.getHours());
        }
        String time2 = String.valueOf(currentTime.getMinutes()).length() == 1 ? "0" + String.valueOf(currentTime.getMinutes()) : String.valueOf(currentTime.getMinutes());
        return time1 + ":" + time2 + " " + Martial.trim();
    }

    /**
     * Returns {hour, minute} in local time for the parsed text. Unlike getFormattedTimeString, a
     * parse failure is thrown to the caller.
     */
    public static int[] getMinMaxValueForTimeValidation(String date) {
        Date currentTime = new Date(date);
        int[] time = new int[2];
        time[0] = currentTime.getHours();
        time[1] = currentTime.getMinutes();
        return time;
    }


    /**
     * Same clearing rule as HexValidator, but with a length cap chosen by the caller.
     */
    public static void CustomHexValidator(TextView txt, int TEXT_LENGTH) {

        txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LENGTH)});
        txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String[] HexaDecimalValues = {"A", "a", "B", "b", "C", "c", "D", "d", "E", "e", "F", "f", "0",
                        "1", "2", "3", "4", "5", "6", "7", "8", "9"};
                List<String> list = Arrays.asList(HexaDecimalValues);

                for (int i = 0; i < s.length(); i++) {
                    if (!list.contains(Character.toString(s.charAt(i)))) {
                        txt.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Saves a local association between a MAC address and a cooler serial, with store and smart
     * device ids fixed at 0. Any failure is logged and nothing is saved.
     */
    public static void CreateOfflineAssociation(String MAC_ADDRESS, String CoolerSerial, Context context, SmartDeviceType smartDeviceType) {
        try {
            SqLiteAssignedDeviceModel assign = new SqLiteAssignedDeviceModel();
            assign.setCoolerId(CoolerSerial);
            assign.setMacAddress(MAC_ADDRESS);
            assign.setStoreId(0);
            assign.setSmartDeviceId(0);

            Date currentTime = new Date();
            // The timestamp is formatted in GMT with English month and AM/PM text, whatever the
            // device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            assign.setAssociatedOn(sdf.format(currentTime));

            // Only for the device type tested here, and only when a stored choice exists (not -1):
            // 0 maps to "Yes" and any other value to "No". The stored value is then reset to -1,
            // so it is consumed by one association.
            if (smartDeviceType == SmartDeviceType.SollatekFFXY && SPreferences.getPluginInfo(context) != -1) {
                assign.setPluginInfo(SPreferences.getPluginInfo(context) == 0 ? "Yes" : "No");
                SPreferences.setPluginInfo(context, -1);
            }

            assign.save(context);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns true only if the app is already exempt from battery optimizations. Otherwise it
     * opens the system request and returns false, so the result never reflects the user's answer
     * to that request. Any exception also yields false.
     */
    public static final boolean isDozeWhiteListing(Activity context) {
        try {
            Intent intent = new Intent();
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName))
                return true;
            else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    public static synchronized void hideSoftKeyboard(View textEditor) {
        try {
            InputMethodManager imm = (InputMethodManager) textEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flag value 0 hides the keyboard for this view's window whatever way it was
            // shown. Failures are only printed.
            imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Position 0 is "Yes" and position 1 is "No"; the listener receives that index. The labels are
     * not localized.
     */
    private final static CharSequence[] choosePluginOptions = {"Yes", "No"};

    /**
     * The context must be an Activity; anything else fails the cast and is only logged. No item is
     * preselected, and the dialog cannot be cancelled, so closing it is left to clickListener.
     */
    public static void choosePluginType(Context activity, String title, DialogInterface.OnClickListener clickListener) {
        try {
            Activity boardResultActivity1 = (Activity) activity;
            boardResultActivity1.runOnUiThread(() -> {
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(title)
                        .setSingleChoiceItems(choosePluginOptions, -1, clickListener)
                        .setCancelable(false)
                        .show();

            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

}
