/*
 * Shows a list of coolers and lets the user attach or detach devices on each one. Each row shows
 * the cooler's ids and its smart-device and gateway slots, plus up to two extra door rows that are
 * looked up in the local SQLite store. An association button opens a type-picker dialog. The
 * chosen type either starts a Bluetooth LE scan dialog or launches an association activity; for
 * type 0 coolers that launch waits for an outlet download first. A removal button asks for
 * confirmation and calls the delete-association API on an RxJava IO thread. On success it moves
 * the device from the whitelist table to the unassigned table, blanks the cooler's fields and
 * redraws the list. State is shared with the host activity through statics such as
 * Utils.CoolerSerial, Utils.CoolerRecordIndex and Common.mLeDeviceListAdapter, and the scanner and
 * scan-dialog fields hold only the latest scan session.
 */
package com.melreTia.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.association.AssociationViewPager;
import com.melreTia.association.MultiDoorSelection;
import com.melreTia.association.model.BaseCoolerModel;
import com.melreTia.base.BaseActivity;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.melreTia.main.databinding.CoolerList1Binding;
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding;
import com.melreTia.main.databinding.DeviceScanDialogBinding;
import com.melreTia.main.databinding.SollatekDeviceAssociationTypeSelectorBinding;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.main.storeDetails.StoreDetailsActivity;
import com.melreTia.model.RemoveAssociationModel;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.reassociation.REMultiDoorSelection;
import com.melreTia.reassociation.resdk.RETutorialActivity;
import com.melreTia.utils.DialogUtils;
import com.melreTia.utils.MyClickCallback;
import com.melreTia.utils.OutletDownload;
import com.melreTia.utils.OutletDownloadCallback;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * List adapter whose rows each hold one BaseCoolerModel. Every row button builds dialogs or starts
 * activities from the host activity, so all of its methods must run on the Android UI thread.
 * Removal results come back on the main thread through the Rx
 * observeOn(AndroidSchedulers.mainThread()) in requestRemoveAssociation.
 */
public class CoolerListAdapter extends ArrayAdapter<BaseCoolerModel> {

    private static final int SINGLE_CAMERA_RE_TYPE = 1;
    private static final int SMART_VISION_TYPE = 0;
    /**
     * Used as the MyBugfender log tag for every caught exception here, and also passed to
     * BluetoothLeScanner as the scanner's name in openScanDialog.
     */
    private static final String TAG = "CoolerListAdapter";
    /**
     * Used to inflate dialog layouts and to run the child-door SQLite lookups in getView.
     */
    private final Context context;
    /**
     * Holds the very same object as context, not the application context. InternetONRetry and
     * downloadOutlets cast it to BaseActivity, so the adapter must be built with an activity
     * context or those casts throw ClassCastException.
     */
    private final Context appContext;
    /**
     * Language singleton; every get(key, fallback) call here passes the English text as the second
     * argument, and that text is shown when the key has no translation.
     */
    private final Language language;
    private ScrollView scrollView = null;
    /**
     * Reset to 0 before a smart-device removal dialog and set to the tapped row's index in
     * removeGatewayAssociation.
     */
    private int coolerRecordIndex = 0;
    /**
     * Same list instance that backs the ArrayAdapter; removeGatewayAssociation indexes into it
     * with the position stored in the button tag, so it must stay in step with what getView
     * rendered.
     */
    private List<BaseCoolerModel> list = null;
    /**
     * Host activity used as the dialog parent and progress owner. openScanDialog also casts it to
     * ScannerCallback and StoreDetailsActivity, so the host must be both.
     */
    private BaseActivity parentActivity;
    /**
     * Asked by the scan dialog's Scan Barcode button to start a barcode scan; the host supplies
     * the implementation.
     */
    private BarcodeScanRequester barcodeScanRequester = null;
    private SmartDeviceManager connectionManager;
    /**
     * Most recent BLE scan dialog; each openScanDialog call replaces it, and dismissDialogStopScan
     * closes whichever one is current.
     */
    private Dialog scanDialog;
    /**
     * Subscription of the in-flight remove-association request; it is set in onSubscribe and
     * disposed on success or error.
     */
    private Disposable removeAssocationDisposable = null;
    /**
     * Scanner of the latest scan session; a new one is created on every openScanDialog call, and
     * dismissDialogStopScan stops it.
     */
    private BluetoothLeScanner mScanner;

    public CoolerListAdapter(int layoutResourceId, List<BaseCoolerModel> list,
                             Context context,
                             BaseActivity parentActivity,
                             SmartDeviceManager connectionManager,
                             BarcodeScanRequester barcodeScanRequester) {
        // Passes 0 as the layout resource because getView inflates cooler_list_1 itself through
        // data binding, so ArrayAdapter's own view creation is never used.
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.appContext = context;
        this.parentActivity = parentActivity;

        language = Language.getInstance();

        AlertDialog.Builder dialog = new AlertDialog.Builder(parentActivity);
        dialog.setTitle(language.get("INSTALL", "INSTALL"));

        coolerRecordIndex = 0;

        this.connectionManager = connectionManager;
        this.barcodeScanRequester = barcodeScanRequester;

        // Clears the shared static Utils.views collection each time an adapter is built, so
        // entries left from a previous list are dropped before rows are bound.
        Utils.views.clear();
    }

    /**
     * Picks the scan type for an extra door (two or three) and hands it to listener. If no child
     * row exists, the user chooses in a dialog. If a child exists but the parent cooler has
     * neither a smart-device serial nor a controller id, the dialog is shown too. Otherwise the
     * parent's controller type decides without asking. For example, a parent with controller type
     * "SingleCamAON" yields SingleCamAONREInstallation, and any other filled parent yields
     * SmartCameraVisionInstallation. An exception is logged and the listener is not called.
     */
    private void updateSelectDeviceType(BaseActivity parentActivity,
                                        SqLiteCoolerModel childAsset,
                                        SqLiteCoolerModel cooler,
                                        DeviceSelectedListener listener) {
        try {
            if(childAsset==null){
                showTypeSelectionDialog(parentActivity, listener);

            }else {
                // This test reads the parent cooler, not the child asset, so a filled first door
                // makes the extra door follow the first door's device family.
                if (TextUtils.isEmpty(cooler.getSmartDeviceSerial()) && TextUtils.isEmpty(cooler.getControllerId())) {
                    showTypeSelectionDialog(parentActivity, listener);
                }else{
                    if(isSingleCAMAON(cooler.getControllerType()))
                        listener.onDeviceSelected(ScanType.SingleCamAONREInstallation);
                    else
                        listener.onDeviceSelected(ScanType.SmartCameraVisionInstallation);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Offers two fixed choices whose labels are not run through language, while the title is. The
     * listener fires only when an item is tapped; if the dialog is dismissed in another way, no
     * scan type is delivered.
     */
    private void showTypeSelectionDialog(BaseActivity parentActivity, DeviceSelectedListener listener) {
        // Create list of options
        String[] options = {"Smart Pencil Vision", "Smart Vision"};

        // Build and show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(language.get("SelectDeviceTypeForUpdate", "Select Device Type for Update"));

        // The -1 leaves no item preselected. The selected index maps crosswise: index 0 ("Smart
        // Pencil Vision") gives SmartCameraVisionInstallation and index 1 ("Smart Vision") gives
        // SingleCamAONREInstallation. The dialog is dismissed before the listener runs.
        builder.setSingleChoiceItems(options, -1, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                if (which == 0) {
                    listener.onDeviceSelected(ScanType.SmartCameraVisionInstallation);
                } else if (which == 1) {
                    listener.onDeviceSelected(ScanType.SingleCamAONREInstallation);
                }
            }
        });

        builder.show();
    }

    // Callback interface
    private interface DeviceSelectedListener {
        /**
         * Receives the scan type chosen either by the user or by updateSelectDeviceType; the
         * getView callers forward it to startAssociationProcess.
         */
        void onDeviceSelected(ScanType scanType);
    }
    /**
     * True when the controller type equals either the library's SingleCamAONRE type string or the
     * literal "SingleCamAON". Both constants sit on the left of equals, so a null controllerType
     * gives false.
     */
    private synchronized boolean isSingleCAMAON(String controllerType){
        return SmartDeviceType.SingleCamAONRE.getDeviceType().equals(controllerType) || "SingleCamAON".equals(controllerType);
    }


    /**
     * Builds or recycles one row and fills it from the row's SqLiteCoolerModel. It then sets group
     * visibility by typeOfCooler (0 or 1: one door, 2: two doors, 3: three doors), fills the extra
     * door rows from child assets, and wires every button. Each button either starts association
     * or removes an association, depending on whether its slot is filled.
     */
    @Override
    public @NonNull
    View getView(int position, View convertView, ViewGroup parent) {
        CoolerList1Binding binding;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.cooler_list_1, parent, false);
            convertView = binding.getRoot();
            // The binding is kept as the row's tag, so a recycled convertView skips inflation and
            // reuses its bound views.
            convertView.setTag(binding);
        } else {
            binding = (CoolerList1Binding) convertView.getTag();
        }

        // Labels are set again on every bind, so a language change is picked up when the list
        // redraws.
        binding.txtSerialNumberLabel.setText(language.get("Serial", "Serial") + " #");
        binding.txtMacAddressLabel.setText(language.get("MAC", "MAC"));
        binding.txtDeviceModelLabel.setText(language.get("Model", "Model"));
        binding.txtDoorNumberLabel.setText(language.get("DoorNo", "Door No"));
        binding.btnAssociateDevice.setText(language.get("Association", "Association"));

        BaseCoolerModel item = getItem(position);
        if (item != null) {
            SqLiteCoolerModel sqLiteCoolerModel = item.getSqLiteCoolerModel();



            if (sqLiteCoolerModel != null) {
                // TextUtils.isEmpty treats null and "" alike, so either one is shown as "-".
                binding.txtCoolerSerialNumber.setText(TextUtils.isEmpty(sqLiteCoolerModel.getCoolerId()) ? "-" : sqLiteCoolerModel.getCoolerId());
                binding.txtTechnicalId.setText(TextUtils.isEmpty(sqLiteCoolerModel.getTechnicalId()) ? "-" : sqLiteCoolerModel.getTechnicalId());
                binding.txtCoolerModel.setText(TextUtils.isEmpty(sqLiteCoolerModel.getCoolerType()) ? "-" : sqLiteCoolerModel.getCoolerType());
                binding.txtDeviceSerialNumber.setText(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial()) ? "-" : sqLiteCoolerModel.getSmartDeviceSerial());
                binding.txtMacAddress.setText(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceMac()) ? "-" : sqLiteCoolerModel.getSmartDeviceMac());
                binding.txtDeviceTypeName.setText(TextUtils.isEmpty(sqLiteCoolerModel.getTagType()) ? "-" : sqLiteCoolerModel.getTagType());
                // A door number of 0 is shown as "-"; any other value is shown as its decimal
                // text.
                binding.txtDoorNumber.setText(sqLiteCoolerModel.getDoorNumber() == 0 ? "-" : String.valueOf(sqLiteCoolerModel.getDoorNumber()));

                // The gateway columns reuse the cooler's own door number, and the gateway MAC is
                // always "-" because the model is read for a controller id and type only.
                binding.txtGatewayDoorNumber.setText(sqLiteCoolerModel.getDoorNumber() == 0 ? "-" : String.valueOf(sqLiteCoolerModel.getDoorNumber()));
                binding.txtGatewaySerialNumber.setText(TextUtils.isEmpty(sqLiteCoolerModel.getControllerId()) ? "-" : sqLiteCoolerModel.getControllerId());
                binding.txtGatewayMacAddress.setText("-");
                binding.txtGatewayDeviceTypeName.setText(TextUtils.isEmpty(sqLiteCoolerModel.getControllerType()) ? "-" : sqLiteCoolerModel.getControllerType());

                // Type 0: only the main device and gateway groups are shown, and the door
                // information reads "-".
                if (sqLiteCoolerModel.getTypeOfCooler() == 0) {//Single asset
                    binding.smartDeviceGroup.setVisibility(View.VISIBLE);
                    binding.gatewayGroup.setVisibility(View.VISIBLE);
                    binding.doorTwoGroup.setVisibility(View.GONE);
                    binding.doorThreeGroup.setVisibility(View.GONE);
                    binding.btnUpdateDoorTwoAssociation.setVisibility(View.GONE);
                    binding.btnUpdateDoorThreeAssociation.setVisibility(View.GONE);
                    binding.txtDoorInformation.setText("-");

                    // A filled slot shows the close icon, whose tap removes the association; an
                    // empty slot hides the button entirely, because association for type 0 goes
                    // through btnAssociateDevice.
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim())){
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(android.R.color.transparent);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.GONE);
                    }else {
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.VISIBLE);
                    }
                    // Unlike the smart-device check above, this one also tolerates a null
                    // controller id.
                    if(sqLiteCoolerModel.getControllerId() == null || TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
                        binding.btnUpdateGatewayAssociation.setImageResource(android.R.color.transparent);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.GONE);
                    }else {
                        binding.btnUpdateGatewayAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.VISIBLE);
                    }


                    // The Associate button stays visible while at least one of the two slots is
                    // empty. For example, serial "ABC" with controller "" leaves it visible, and
                    // it is hidden only when both slots are filled.
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim()) || TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
                        binding.btnAssociateDevice.setVisibility(View.VISIBLE);
                    }
                    else{
                        binding.btnAssociateDevice.setVisibility(View.GONE);
                    }
                } else if (sqLiteCoolerModel.getTypeOfCooler() == 1) {
                    binding.smartDeviceGroup.setVisibility(View.VISIBLE);
                    binding.gatewayGroup.setVisibility(View.VISIBLE);
                    binding.doorTwoGroup.setVisibility(View.GONE);
                    binding.doorThreeGroup.setVisibility(View.GONE);
                    binding.btnUpdateDoorTwoAssociation.setVisibility(View.GONE);
                    binding.btnUpdateDoorThreeAssociation.setVisibility(View.GONE);
                    binding.txtDoorInformation.setText("1-D");
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim())){
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(android.R.color.transparent);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.GONE);
                    }else {
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
                        binding.btnUpdateGatewayAssociation.setImageResource(android.R.color.transparent);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.GONE);
                    }else {
                        binding.btnUpdateGatewayAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.VISIBLE);
                    }

                    // The same rule as for type 0, written in negated form: the button is hidden
                    // only when both the serial and the controller id are non-blank.
                    if(!TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim()) && !TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
                        binding.btnAssociateDevice.setVisibility(View.GONE);
                    }else{
                        binding.btnAssociateDevice.setVisibility(View.VISIBLE);
                    }

                } else if (sqLiteCoolerModel.getTypeOfCooler() == 2) {//Double asset
                    binding.smartDeviceGroup.setVisibility(View.VISIBLE);
                    binding.gatewayGroup.setVisibility(View.VISIBLE);
                    binding.doorTwoGroup.setVisibility(View.VISIBLE);
                    binding.doorThreeGroup.setVisibility(View.GONE);
                    binding.btnUpdateDoorTwoAssociation.setVisibility(View.VISIBLE);
                    binding.btnUpdateDoorThreeAssociation.setVisibility(View.GONE);
                    binding.txtDoorInformation.setText("2-D");
                    binding.btnAssociateDevice.setVisibility(View.GONE);

                    if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim())){
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(R.drawable.ic_update_association);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.VISIBLE);
                    }else {
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
                        binding.btnUpdateGatewayAssociation.setImageResource(R.drawable.ic_update_association);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.VISIBLE);
                    }else {
                        binding.btnUpdateGatewayAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.VISIBLE);
                    }
                } else if (sqLiteCoolerModel.getTypeOfCooler() == 3) {//Triple asset
                    binding.smartDeviceGroup.setVisibility(View.VISIBLE);
                    binding.gatewayGroup.setVisibility(View.VISIBLE);
                    binding.doorTwoGroup.setVisibility(View.VISIBLE);
                    binding.doorThreeGroup.setVisibility(View.VISIBLE);
                    binding.btnUpdateDoorTwoAssociation.setVisibility(View.VISIBLE);
                    binding.btnUpdateDoorThreeAssociation.setVisibility(View.VISIBLE);
                    binding.txtDoorInformation.setText("3-D");
                    binding.btnAssociateDevice.setVisibility(View.GONE);

                    if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim())){
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(R.drawable.ic_update_association);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.VISIBLE);
                    }else {
                        binding.btnUpdateSmartDeviceAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateSmartDeviceAssociation.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
                        binding.btnUpdateGatewayAssociation.setImageResource(R.drawable.ic_update_association);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.VISIBLE);
                    }else {
                        binding.btnUpdateGatewayAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                        binding.btnUpdateGatewayAssociation.setVisibility(View.VISIBLE);
                    }
                }

                // For two- and three-door coolers, each extra door is a separate cooler row that
                // checkIfChildAssetIsCreated looks up from its parent by a "_2" or "_3" cooler-id
                // suffix.
                if (sqLiteCoolerModel.getTypeOfCooler() == 2 || sqLiteCoolerModel.getTypeOfCooler() == 3) {//Double & Triple DDD
                    SqLiteCoolerModel doorTwo = checkIfChildAssetIsCreated(context, sqLiteCoolerModel, "_2");
                    // No child row yet: the door button offers association (update icon).
                    if (doorTwo == null) {
                        binding.btnUpdateDoorTwoAssociation.setImageResource(R.drawable.ic_update_association);
                        binding.btnUpdateDoorTwoAssociation.setVisibility(View.VISIBLE);
                    } else {
                        // A child shows its smart-device serial, MAC and tag type when it has a
                        // smart device. Otherwise it shows its controller id and type, with "-"
                        // for the MAC.
                        if (!TextUtils.isEmpty(doorTwo.getSmartDeviceSerial().trim())) {
                            binding.txtDoorTwoSerialNumber.setText(TextUtils.isEmpty(doorTwo.getSmartDeviceSerial()) ? "-" : doorTwo.getSmartDeviceSerial());
                            binding.txtDoorTwoMacAddress.setText(TextUtils.isEmpty(doorTwo.getSmartDeviceMac()) ? "-" : doorTwo.getSmartDeviceMac());
                            binding.txtDoorTwoDeviceTypeName.setText(TextUtils.isEmpty(doorTwo.getTagType()) ? "-" : doorTwo.getTagType());
                        } else {
                            binding.txtDoorTwoSerialNumber.setText(TextUtils.isEmpty(doorTwo.getControllerId()) ? "-" : doorTwo.getControllerId());
                            binding.txtDoorTwoMacAddress.setText("-");
                            binding.txtDoorTwoDeviceTypeName.setText(TextUtils.isEmpty(doorTwo.getControllerType()) ? "-" : doorTwo.getControllerType());
                        }

                        binding.txtDoorTwoDoorNumber.setText(doorTwo.getDoorNumber() == 0 ? "-" : String.valueOf(doorTwo.getDoorNumber()));

                        // The close icon appears when the child has either a smart device or a
                        // controller, so one tap removes whichever one is attached.
                        if (TextUtils.isEmpty(doorTwo.getSmartDeviceSerial().trim()) && TextUtils.isEmpty(doorTwo.getControllerId().trim())) {
                            binding.btnUpdateDoorTwoAssociation.setImageResource(R.drawable.ic_update_association);
                            binding.btnUpdateDoorTwoAssociation.setVisibility(View.VISIBLE);
                        } else {
                            binding.btnUpdateDoorTwoAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                            binding.btnUpdateDoorTwoAssociation.setVisibility(View.VISIBLE);
                        }
                    }

                    if (sqLiteCoolerModel.getTypeOfCooler() == 3) {
                        SqLiteCoolerModel doorThree = checkIfChildAssetIsCreated(context, sqLiteCoolerModel, "_3");
                        if (doorThree == null) {
                            binding.btnUpdateDoorThreeAssociation.setImageResource(R.drawable.ic_update_association);
                            binding.btnUpdateDoorThreeAssociation.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(doorThree.getSmartDeviceSerial().trim())) {
                                binding.txtDoorThreeSerialNumber.setText(TextUtils.isEmpty(doorThree.getSmartDeviceSerial()) ? "-" : doorThree.getSmartDeviceSerial());
                                binding.txtDoorThreeMacAddress.setText(TextUtils.isEmpty(doorThree.getSmartDeviceMac()) ? "-" : doorThree.getSmartDeviceMac());
                                binding.txtDoorThreeDeviceTypeName.setText(TextUtils.isEmpty(doorThree.getTagType()) ? "-" : doorThree.getTagType());
                            } else {
                                binding.txtDoorThreeSerialNumber.setText(TextUtils.isEmpty(doorThree.getControllerId()) ? "-" : doorThree.getControllerId());
                                binding.txtDoorThreeMacAddress.setText("-");
                                binding.txtDoorThreeDeviceTypeName.setText(TextUtils.isEmpty(doorThree.getControllerType()) ? "-" : doorThree.getControllerType());
                            }

                            binding.txtDoorThreeDoorNumber.setText(doorThree.getDoorNumber() == 0 ? "-" : String.valueOf(doorThree.getDoorNumber()));

                            if (TextUtils.isEmpty(doorThree.getSmartDeviceSerial().trim()) && TextUtils.isEmpty(doorThree.getControllerId().trim())) {
                                binding.btnUpdateDoorThreeAssociation.setImageResource(R.drawable.ic_update_association);
                                binding.btnUpdateDoorThreeAssociation.setVisibility(View.VISIBLE);
                            } else {
                                binding.btnUpdateDoorThreeAssociation.setImageResource(R.drawable.ic_baseline_close_24);
                                binding.btnUpdateDoorThreeAssociation.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // The row position is stored on every button; removeGatewayAssociation reads it
                // back to find the row's model in list.
                binding.btnAssociateDevice.setTag(position);
                binding.btnUpdateSmartDeviceAssociation.setTag(position);
                binding.btnUpdateGatewayAssociation.setTag(position);
                binding.btnUpdateDoorTwoAssociation.setTag(position);
                binding.btnUpdateDoorThreeAssociation.setTag(position);

                // Door one's smart-device slot: an empty serial starts association with door
                // number 1, and a filled serial removes the device by its MAC (removeGateway
                // false).
                binding.btnUpdateSmartDeviceAssociation.setOnClickListener(view -> {
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim()))
                        onClickForAssociationOrUpdateButton(view, sqLiteCoolerModel, 1, sqLiteCoolerModel.getTypeOfCooler());
                    else
                        removeSmartDeviceAssociation(sqLiteCoolerModel, position, false);//remove asset association
                });
                // Door one's gateway slot: an empty controller id starts association; otherwise
                // removeGatewayAssociation re-reads the model from list using the tag set above.
                binding.btnUpdateGatewayAssociation.setOnClickListener(view -> {
                    if(TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim()))
                        onClickForAssociationOrUpdateButton(view, sqLiteCoolerModel, 1, sqLiteCoolerModel.getTypeOfCooler());
                    else
                        removeGatewayAssociation(view);
                });
                // The shared Associate button shown for type 0 and type 1 rows always starts
                // association for door 1.
                binding.btnAssociateDevice.setOnClickListener(view -> onClickForAssociationOrUpdateButton(view, sqLiteCoolerModel,
                        1, sqLiteCoolerModel.getTypeOfCooler()));
                // The door-two child is looked up again on each tap rather than captured at bind
                // time, so a child created after the row was drawn is found.
                binding.btnUpdateDoorTwoAssociation.setOnClickListener(v->{
                    SqLiteCoolerModel childAsset = checkIfChildAssetIsCreated(context, sqLiteCoolerModel, "_2");
                    // No child yet: the association is started on the parent model with door
                    // number 2, and the parent's asset id is passed as the parent id.
                    if(childAsset==null)
                        updateSelectDeviceType(parentActivity, childAsset, sqLiteCoolerModel,
                                scanType -> {
                                    startAssociationProcess(scanType, sqLiteCoolerModel,
                                            2,
                                            sqLiteCoolerModel.getTypeOfCooler(),
                                            sqLiteCoolerModel.getAssetId());
                                });
                    else {
                        // The child exists but is empty: the association targets the child model
                        // itself, still with door number 2 and the parent's asset id.
                        if (TextUtils.isEmpty(childAsset.getSmartDeviceSerial().trim()) && TextUtils.isEmpty(childAsset.getControllerId().trim())) {

                            updateSelectDeviceType(parentActivity, childAsset, sqLiteCoolerModel,
                                    scanType -> {
                                        startAssociationProcess(scanType, childAsset,
                                                2,
                                                sqLiteCoolerModel.getTypeOfCooler(),
                                                sqLiteCoolerModel.getAssetId());
                                    });
                        } else {
                            // Passing true means removeSmartDeviceAssociation removes the child's
                            // gateway by serial when the child has a controller id, and its smart
                            // device by MAC otherwise.
                            removeSmartDeviceAssociation(childAsset, position, true);
                        }
                    }
                });
                // Door three follows the same rules as door two, using the "_3" suffix and door
                // number 3.
                binding.btnUpdateDoorThreeAssociation.setOnClickListener(v->{
                    SqLiteCoolerModel childAsset = checkIfChildAssetIsCreated(context, sqLiteCoolerModel, "_3");
                    if(childAsset==null) {
                        updateSelectDeviceType(parentActivity, childAsset, sqLiteCoolerModel,
                                scanType -> {
                                    startAssociationProcess(scanType, sqLiteCoolerModel,
                                            3,
                                            sqLiteCoolerModel.getTypeOfCooler(),
                                            sqLiteCoolerModel.getAssetId());
                                });
                    }
                    else {
                        if (TextUtils.isEmpty(childAsset.getSmartDeviceSerial().trim()) && TextUtils.isEmpty(childAsset.getControllerId().trim())) {
                            updateSelectDeviceType(parentActivity, childAsset, sqLiteCoolerModel,
                                    scanType -> {
                                        startAssociationProcess(scanType, childAsset,
                                                3,
                                                sqLiteCoolerModel.getTypeOfCooler(),
                                                sqLiteCoolerModel.getAssetId());
                                    });
                        } else {
                            removeSmartDeviceAssociation(childAsset, position, true);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Finds the child cooler row for one extra door of parentAsset. It returns the first row whose
     * ParentAssetId is the parent's asset id and whose CoolerId matches a name derived from the
     * parent's id and doorPostfix. It returns null when the parent id is empty, nothing matches,
     * or any step throws; for example, "A---" splits into a single segment, so reading the second
     * segment fails and the exception is caught.
     */
    private SqLiteCoolerModel checkIfChildAssetIsCreated(Context mContext, SqLiteCoolerModel parentAsset, String doorPostfix) {
        try {

            if (!TextUtils.isEmpty(parentAsset.getCoolerId())) {
                // Ids joined with "---" carry the postfix on both segments. An id that already
                // holds the postfix is rebuilt from its first two segments; otherwise the postfix
                // is added to each. For example, "C1---T1" with "_2" looks up "C1_2---T1_2".
                if (parentAsset.getCoolerId().contains("---")) {
                    if (parentAsset.getCoolerId().contains(doorPostfix)) {
                        String[] calsses = parentAsset.getCoolerId().split("---");
                        // The asset id is concatenated into the SQL text, while the cooler id goes
                        // in as a bound "?" argument.
                        String whereClause = "ParentAssetId = " + parentAsset.getAssetId() + " AND CoolerId = ?";
                        List<SqLiteCoolerModel> sqLiteCoolerModels = new SqLiteCoolerModel().list(mContext, 0, whereClause,
                                new String[]{calsses[0] + "---" + calsses[1]});
                        if (sqLiteCoolerModels != null && !sqLiteCoolerModels.isEmpty()) {
                            return sqLiteCoolerModels.get(0);
                        }
                    } else {
                        String[] calsses = parentAsset.getCoolerId().split("---");
                        String whereClause = "ParentAssetId = " + parentAsset.getAssetId() + " AND CoolerId = ?";
                        List<SqLiteCoolerModel> sqLiteCoolerModels = new SqLiteCoolerModel().list(mContext, 0, whereClause,
                                new String[]{calsses[0] + doorPostfix + "---" + calsses[1] + doorPostfix});
                        if (sqLiteCoolerModels != null && !sqLiteCoolerModels.isEmpty()) {
                            return sqLiteCoolerModels.get(0);
                        }
                    }
                } else {
                    // Ids without "---" are matched as they are when they already contain the
                    // postfix; otherwise the postfix is appended, so "C1" with "_3" looks up
                    // "C1_3".
                    if (parentAsset.getCoolerId().contains(doorPostfix)) {
                        String whereClause = "ParentAssetId = " + parentAsset.getAssetId() + " AND CoolerId = ?";
                        List<SqLiteCoolerModel> sqLiteCoolerModels = new SqLiteCoolerModel().list(mContext, 0, whereClause,
                                new String[]{parentAsset.getCoolerId()});
                        if (sqLiteCoolerModels != null && !sqLiteCoolerModels.isEmpty()) {
                            return sqLiteCoolerModels.get(0);
                        }
                    } else {
                        String whereClause = "ParentAssetId = " + parentAsset.getAssetId() + " AND CoolerId = ?";
                        List<SqLiteCoolerModel> sqLiteCoolerModels = new SqLiteCoolerModel().list(mContext, 0, whereClause,
                                new String[]{parentAsset.getCoolerId() + doorPostfix});
                        if (sqLiteCoolerModels != null && !sqLiteCoolerModels.isEmpty()) {
                            return sqLiteCoolerModels.get(0);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return null;
    }

    /**
     * Opens the association-type picker for one cooler slot. The view v (which row button was
     * tapped), the door number and toc (the cooler's type) decide which device types are enabled.
     * Each option then either opens a BLE scan dialog or starts the association activity flow. A
     * second tap arriving too soon after the first is dropped by Utils.isDoubleTappedIgnore.
     */
    private void onClickForAssociationOrUpdateButton(View v, SqLiteCoolerModel sqLiteCoolerModel, int doorNumber, int toc) {
        if (Utils.isDoubleTappedIgnore()) {
            return;
        }

        DeviceAssociationTypeSelectorBinding dialogBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.device_association_type_selector, null, false);

        Dialog dialog = new Dialog(this.parentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogBinding.getRoot());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window layout is prepared here but applied only after show() at the end of the
        // method. requireNonNull turns a missing dialog window into an immediate
        // NullPointerException.
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogBinding.deviceAssociationSelectorDialogTitle.setText(language.get("AssociationType", "Association Type"));
        dialogBinding.deviceAssociationSelectorDialogCancel.setText(language.get("CLOSE", "Close"));
        dialogBinding.deviceAssociationSelectorDialogCancel.setOnClickListener(v14 -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        // The shared static Utils.CoolerSerial is set to this cooler's id before any option is
        // picked, so whatever scan flow follows reads the cooler that was tapped.
        Utils.CoolerSerial = sqLiteCoolerModel.getCoolerId();

        // Three-door cooler, extra door: every option is disabled, then setDoor1Visibility
        // re-enables at most the two camera options, depending on which slots of this model are
        // free.
        if (toc == 3 && doorNumber > 1) {//DDD
            enableDisable(dialogBinding, false, false);
            setDoor1Visibility(dialogBinding, sqLiteCoolerModel);
        }else if ((toc == 2 || toc == 3) && (doorNumber == 0 || doorNumber==1)) {
            if (v.getId() == R.id.btnUpdateSmartDeviceAssociation) {
                enableDisable(dialogBinding, false, false);
                setDoor1Visibility(dialogBinding, sqLiteCoolerModel);
            } else if (v.getId() == R.id.btnUpdateGatewayAssociation) {
                enableDisable(dialogBinding, true, false);
                dialogBinding.sollatekAssociation.setVisibility(View.VISIBLE);
            }
        }else{
            if (!TextUtils.isEmpty(sqLiteCoolerModel.getTagType())
                    && !TextUtils.isEmpty(sqLiteCoolerModel.getControllerType())) {
                enableDisable(dialogBinding, false, false);
            } else if (!TextUtils.isEmpty(sqLiteCoolerModel.getTagType())
                    && TextUtils.isEmpty(sqLiteCoolerModel.getControllerType())) {
                // Inside this branch the controller type is known to be empty, so both conditional
                // expressions evaluate to true and VISIBLE.
                enableDisable(dialogBinding, (TextUtils.isEmpty(sqLiteCoolerModel.getControllerType())), false);
                dialogBinding.sollatekAssociation.setVisibility((TextUtils.isEmpty(sqLiteCoolerModel.getControllerType()) ? View.VISIBLE : View.INVISIBLE));
            } else if (TextUtils.isEmpty(sqLiteCoolerModel.getTagType())
                    && !TextUtils.isEmpty(sqLiteCoolerModel.getControllerType())) {
                enableDisable(dialogBinding, false, (TextUtils.isEmpty(sqLiteCoolerModel.getTagType())));
            } else {
                enableDisable(dialogBinding, true, true);
            }
        }

        //Association Type Listener Starting
        dialogBinding.tagAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Smart Tag Association
            openScanDialog("Smart Tag Association", ScanType.SmartTagInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.smartTagAon.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Smart Tag AON Association
            openScanDialog("Smart Tag AON Association", ScanType.SmartTagAONInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }

        });

        // The camera options skip the scan dialog and go through startAssociationProcess with this
        // slot's door number and toc.
        dialogBinding.singleCamAONRE.setOnClickListener(view -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ob) {
                MyBugfender.Log.e(TAG, ob);
            }
            startAssociationProcess(ScanType.SingleCamAONREInstallation, sqLiteCoolerModel, doorNumber, toc, sqLiteCoolerModel.getAssetId());
        });

        dialogBinding.temperatureTracker.setOnClickListener(v12 -> {
            //Calling Scan Dialog Window For Temperature Tracker Association
            openScanDialog("Temperature Tracker Association", ScanType.TemperatureTrackerInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.smartBleTracker.setOnClickListener(v13 -> {
            //Calling Scan Dialog Window For SmartBLETracker Association
            openScanDialog("SmartBLETracker Association", ScanType.SmartBLETrackerInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        // For a type 1 cooler the camera is found by BLE scan. For every other type the
        // association activity is started directly, and type 0 first needs an outlet download.
        dialogBinding.visionAssociation.setOnClickListener(view -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ob) {
                MyBugfender.Log.e(TAG, ob);
            }

            if(toc==1) {
                //Calling Scan Dialog Window For Smart Camera Vision Association
                openScanDialog("Smart Camera Vision Association", ScanType.SmartCameraVisionInstallation);

            } else {
                startAssociationProcess(ScanType.SmartCameraVisionInstallation, sqLiteCoolerModel, doorNumber, toc, sqLiteCoolerModel.getAssetId());
            }

        });

        dialogBinding.singleCamAONRE.setOnClickListener(view -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ob) {
                MyBugfender.Log.e(TAG, ob);
            }
            startAssociationProcess(ScanType.SingleCamAONREInstallation, sqLiteCoolerModel, doorNumber, toc, sqLiteCoolerModel.getAssetId());
        });

        dialogBinding.iceCamAssociation.setOnClickListener(v1 -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ob) {
                MyBugfender.Log.e(TAG, ob);
            }
            //Calling Scan Dialog Window For Ice Cam Association
            openScanDialog("Ice Cam Association", ScanType.IceCamVisionInstallation);
        });

        dialogBinding.imberaCMDAssociation.setOnClickListener(v1 -> {
            //Calling Scan Dialog Window For Imbera CMD Association
            openScanDialog("Imbera CMD Association", ScanType.ImberaInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        // The tapped row view v is passed on, so the Sollatek dialog can apply the same
        // smart-device-versus-gateway rule as this one.
        dialogBinding.sollatekAssociation.setOnClickListener(v1 -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }

            showSollatekAssociation(v, sqLiteCoolerModel, doorNumber, toc);
        });

        dialogBinding.beaconAssociation.setOnClickListener(v1 -> {
            //Calling Scan Dialog Window For Smart Beacon Association
            openScanDialog("Smart Beacon Association", ScanType.SmartBeaconInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.hubAssociation.setOnClickListener(v1 -> {
            //Calling Scan Dialog Window For Smart Hub Association
            openScanDialog("Smart Hub Association", ScanType.SmartHubInstallation);

            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.temperatureGateway.setOnClickListener(v1 -> {
            //Calling Scan Dialog Window For Temperature Gateway Association
            openScanDialog("Temperature Gateway Association", ScanType.TemperatureGatewayInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }

        });

        dialogBinding.smartHubBat.setOnClickListener(v14 -> {
            //Calling Scan Dialog Window For SmartHub Bat
            openScanDialog("SmartHub Bat Association", ScanType.SmartHubBat);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.visionAonAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Ice Cam AON Association
            openScanDialog("Ice Cam AON", ScanType.IceCam_AON);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.smartTrackOnAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Smart Track AON Association
            openScanDialog("Smart Track AON Association", ScanType.SmartTrackAONInstallation);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.smartTrackAON4G.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Smart TrackAON 4G Association
            openScanDialog("Smart TrackAON 4G \nAssociation", ScanType.SmartTrackAON4GInstallation);

            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        // Not cancelable, so back presses and outside touches are ignored; only Close or an option
        // closes the picker.
        dialog.setCancelable(false);
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setAttributes(lp);

    }

    /**
     * Enables the two camera options according to which slots of the model are free. Both empty:
     * both enabled. Both filled: both disabled. Only the controller filled: Vision only. Only the
     * serial filled: Single Cam only. For example, serial "" with controller "G1" enables
     * visionAssociation and disables singleCamAONRE. Callers first disable everything with
     * enableDisable, so no other option is affected.
     */
    private synchronized void setDoor1Visibility(DeviceAssociationTypeSelectorBinding dialogBinding, SqLiteCoolerModel sqLiteCoolerModel){
        if(TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim()) && TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
            dialogBinding.visionAssociation.setEnabled(true);
            dialogBinding.singleCamAONRE.setEnabled(true);

        }else if (!TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim()) && !TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
            dialogBinding.visionAssociation.setEnabled(false);
            dialogBinding.singleCamAONRE.setEnabled(false);
        }else if ((TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim())) && !TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
            dialogBinding.visionAssociation.setEnabled(true);
            dialogBinding.singleCamAONRE.setEnabled(false);
        }else if (!TextUtils.isEmpty(sqLiteCoolerModel.getSmartDeviceSerial().trim()) && TextUtils.isEmpty(sqLiteCoolerModel.getControllerId().trim())){
            dialogBinding.visionAssociation.setEnabled(false);
            dialogBinding.singleCamAONRE.setEnabled(true);
        }
    }

    /**
     * Downloads outlets when the device is online. Offline, it shows an alert whose Yes button
     * checks again and either downloads or calls this method again, so the alert reappears until
     * the network is back or the user closes it.
     */
    private synchronized void InternetONRetry(ScanType scanType, SqLiteCoolerModel sqLiteCoolerModel, int doorNumber, int toc, int parentAssetId, boolean isInitialLoad) {
        boolean internetOn = Utils.isNetworkAvailable(appContext);
        if (internetOn) {
            downloadOutlets(scanType, sqLiteCoolerModel, doorNumber, toc, parentAssetId);
        } else {
            // appContext is cast to BaseActivity because Common.showAlertDialog needs an activity
            // here.
            Common.showAlertDialog((BaseActivity) appContext, null,
                    language.get("CheckInternet", "Please check your internet connection and try again."),
                    language.get("YES", "Yes"), language.get("CLOSE", "Close"), true, false, new MyClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            boolean internetOn = Utils.isNetworkAvailable(appContext);
                            if (internetOn) {
                                try {
                                    downloadOutlets(scanType, sqLiteCoolerModel, doorNumber, toc, parentAssetId);

                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            } else {
                                InternetONRetry(scanType, sqLiteCoolerModel, doorNumber, toc, parentAssetId, true);
                            }
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }
    }

    /**
     * Runs the outlet download on the AsyncTask thread pool, showing the host's progress UI while
     * it runs. On success the cooler is read back by AssetId so the association activity gets the
     * freshly stored row. On failure an error dialog is shown, with a default message when the
     * server sent none.
     */
    private void downloadOutlets(ScanType scanType, SqLiteCoolerModel cooler, int doorNumber, int toc, int parentAssetId) {
        OutletDownload outletDownload = new OutletDownload(this.appContext, new OutletDownloadCallback() {
            @Override
            public void onProgressShow(String title) {
                ((BaseActivity) appContext).showProgress(title);
            }

            @Override
            public void onProgressDismiss() {
                ((BaseActivity) appContext).dismissProgress();
            }

            @Override
            public void onResponse(boolean isSuccess, String message) {
                if (isSuccess) {
                    if (cooler != null) {
                        SqLiteCoolerModel sqLiteCooler = new SqLiteCoolerModel();
                        String whereClause = "AssetId = " + cooler.getAssetId();
                        // The type passed on is taken from the reloaded row, not from the toc
                        // argument. A cooler that reached here as type 0 but is stored with type 2
                        // after the download therefore opens AssociationViewPager with the update
                        // flag set.
                        List<SqLiteCoolerModel> coolerModels = sqLiteCooler.list(appContext, 0, whereClause, new String[0]);
                        if (!coolerModels.isEmpty()) {
                            sqLiteCooler = coolerModels.get(0);
                            if (sqLiteCooler != null) {
                                startAssociationProcessIntent(scanType, sqLiteCooler, doorNumber, sqLiteCooler.getTypeOfCooler(), parentAssetId);
                            }
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(message)) {
                        message = language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.");
                    }
                    DialogUtils.errorDialog(appContext, message, (dialog, id) -> dialog.dismiss(), language.get("OK", "Ok"));
                }
            }
        });
        outletDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Type 0 coolers need a network check and an outlet download before the activity starts; all
     * other types start it at once.
     */
    private void startAssociationProcess(ScanType scanType, SqLiteCoolerModel cooler, int doorNumber, int toc, int parentAssetId) {
        if (toc == 0) {
            InternetONRetry(scanType, cooler, doorNumber, toc, parentAssetId, true);
        } else {
            startAssociationProcessIntent(scanType, cooler, doorNumber, toc, parentAssetId);
        }
    }

    /**
     * Chooses the activity from the scan type and cooler type, then passes the slot through a
     * Bundle. SingleCamAONRE goes to REMultiDoorSelection for type 0 and RETutorialActivity
     * otherwise. Every other scan type goes to MultiDoorSelection for type 0 and
     * AssociationViewPager otherwise.
     */
    private void startAssociationProcessIntent(ScanType scanType, SqLiteCoolerModel sqLiteCoolerModel, int doorNumber, int toc, int parentAssetId) {
        Intent intent;
        if(scanType == ScanType.SingleCamAONREInstallation) {
            if (toc == 0) {
                intent = new Intent(this.appContext, REMultiDoorSelection.class);
            } else {
                intent = new Intent(this.appContext, RETutorialActivity.class);
            }
        }else{
            if (toc == 0) {
                intent = new Intent(this.appContext, MultiDoorSelection.class);
            } else {
                intent = new Intent(this.appContext, AssociationViewPager.class);
            }
        }

        Bundle bundle = new Bundle();
        // The update flag is true for every type except 0; the model travels as a Parcelable under
        // "key_cooler_id".
        bundle.putBoolean("key_update_association", (toc != 0));
        bundle.putInt("key_door_number", doorNumber);
        bundle.putInt("key_parent_asset_id", parentAssetId);
        bundle.putParcelable("key_cooler_id", sqLiteCoolerModel);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run whatever kind of context appContext holds.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.appContext.startActivity(intent);
    }

    /**
     * Splits the picker's options into a device group and a gateway group. The Sollatek entry is
     * enabled when either group is, because its own dialog holds types from both groups.
     */
    private void enableDisable(DeviceAssociationTypeSelectorBinding dialogBinding,
                               boolean tocGatewayEnabled,
                               boolean tocDeviceEnabled) {

        dialogBinding.iceCamAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.beaconAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.tagAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.temperatureTracker.setEnabled(tocDeviceEnabled);
        dialogBinding.imberaCMDAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.smartBleTracker.setEnabled(tocDeviceEnabled);
        dialogBinding.visionAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.sollatekAssociation.setEnabled((tocGatewayEnabled || tocDeviceEnabled));

        dialogBinding.hubAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.smartTagAon.setEnabled(tocGatewayEnabled);
        dialogBinding.singleCamAONRE.setEnabled(tocGatewayEnabled);
        dialogBinding.visionAonAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.temperatureGateway.setEnabled(tocGatewayEnabled);
        dialogBinding.smartHubBat.setEnabled(tocGatewayEnabled);

        dialogBinding.smartTrackOnAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.smartTrackAON4G.setEnabled(tocGatewayEnabled);
    }

    /**
     * Sollatek counterpart of enableDisable: FFA, GBR1, GBR3, JEA and GBR4 form the device group,
     * and the remaining types form the gateway group.
     */
    private void enableDisableSollatek(SollatekDeviceAssociationTypeSelectorBinding dialogBinding,
                                       boolean tocGatewayEnabled,
                                       boolean tocDeviceEnabled) {
        dialogBinding.sollatekFFAAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.sollatekGBR1Association.setEnabled(tocDeviceEnabled);
        dialogBinding.sollatekGBR3Association.setEnabled(tocDeviceEnabled);
        dialogBinding.sollatekJEAAssociation.setEnabled(tocDeviceEnabled);
        dialogBinding.sollatekGBR4Association.setEnabled(tocDeviceEnabled);

        dialogBinding.sollatekFFM2BBAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFFXAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFFXV2Association.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFFXYAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFFXYV2Association.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFDEAssociation.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFDEx2V2Association.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekFDEx3Association.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekGMC4Association.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekGMC4V2Association.setEnabled(tocGatewayEnabled);
        dialogBinding.sollatekGMC43Association.setEnabled(tocGatewayEnabled);
    }

    /**
     * Second-level picker for Sollatek device types. It applies the enable rules of the main
     * picker (without the three-door extra-door case) and opens a BLE scan dialog for the chosen
     * type.
     */
    private void showSollatekAssociation(View v, SqLiteCoolerModel sqLiteCooler, int doorNumber, int toc) {
        Dialog sollatekDialog = new Dialog(this.parentActivity);

        SollatekDeviceAssociationTypeSelectorBinding dialogBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sollatek_device_association_type_selector, null, false);
        sollatekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sollatekDialog.setContentView(dialogBinding.getRoot());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(sollatekDialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogBinding.deviceAssociationSelectorDialogTitle.setText(language.get("SollatekDeviceType", "Sollatek Device Type"));
        dialogBinding.deviceAssociationSelectorDialogCancel.setText(language.get("CLOSE", "Close"));
        dialogBinding.deviceAssociationSelectorDialogCancel.setOnClickListener(v17 -> {
            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        Utils.CoolerSerial = sqLiteCooler.getCoolerId();
        // On a two- or three-door first door, the tapped row button decides. If v is neither
        // update button, neither group is changed, and the layout's own enabled states remain.
        if ((toc == 2 || toc == 3) && (doorNumber == 0 || doorNumber==1)) {
            if (v.getId() == R.id.btnUpdateSmartDeviceAssociation) {
                enableDisableSollatek(dialogBinding, false, false);
            } else if (v.getId() == R.id.btnUpdateGatewayAssociation) {
                enableDisableSollatek(dialogBinding, true, false);
            }
        } else {
            if (!TextUtils.isEmpty(sqLiteCooler.getTagType())
                    && !TextUtils.isEmpty(sqLiteCooler.getControllerType())) {
                enableDisableSollatek(dialogBinding, false, false);

            } else if (!TextUtils.isEmpty(sqLiteCooler.getTagType())
                    && TextUtils.isEmpty(sqLiteCooler.getControllerType())) {
                enableDisableSollatek(dialogBinding, (TextUtils.isEmpty(sqLiteCooler.getControllerType())), false);

            } else if (TextUtils.isEmpty(sqLiteCooler.getTagType())
                    && !TextUtils.isEmpty(sqLiteCooler.getControllerType())) {
                enableDisableSollatek(dialogBinding, false, (TextUtils.isEmpty(sqLiteCooler.getTagType())));

            } else {
                enableDisableSollatek(dialogBinding, true, true);

            }
        }
        dialogBinding.sollatekFFAAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FFM-B Association
            openScanDialog("Sollatek FFM-B Association", ScanType.FFMBInstallation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekGBR1Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek GBR1 Association
            openScanDialog("Sollatek GBR1 Association", ScanType.GBR1Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekGBR3Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek GBR3 Association
            openScanDialog("Sollatek GBR3 Association", ScanType.GBR3Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekJEAAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek JEA Association
            openScanDialog("Sollatek JEA Association", ScanType.JEAInstallation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFFM2BBAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FFM2BB Association
            openScanDialog("Sollatek FFM2BB Association", ScanType.FFM2BBInstallation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFFXAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FFX Association
            openScanDialog("Sollatek FFX Association", ScanType.FFXInstallation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFFXV2Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FFXV2 Association
            openScanDialog("Sollatek FFXV2 Association", ScanType.FFXV2Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFFXYAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FFXY Association
            openScanDialog("Sollatek FFXY Association", ScanType.FFXYInstallation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFFXYV2Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FFXYV2 Association
            openScanDialog("Sollatek FFXYV2 Association", ScanType.FFXYV2Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekGBR4Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek GBR4 Association
            openScanDialog("Sollatek GBR4 Association", ScanType.GBR4Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFDEAssociation.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FDE Association
            openScanDialog("Sollatek FDE Association", ScanType.FDEInstallation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFDEx2V2Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FDEx2 V2 Association
            openScanDialog("Sollatek FDEx2 V2 Association", ScanType.FDEx2V2Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekFDEx3Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek FDEx3 Association
            openScanDialog("Sollatek FDEx3 Association", ScanType.FDEx3Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekGMC4Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek GMC4 Association
            openScanDialog("Sollatek GMC4 Association", ScanType.GMC4Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekGMC4V2Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek GMC4 V2 Association
            openScanDialog("Sollatek GMC4 V2 Association", ScanType.GMC4V2Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        dialogBinding.sollatekGMC43Association.setOnClickListener(view -> {
            //Calling Scan Dialog Window For Sollatek GMC43 Association
            openScanDialog("Sollatek GMC43 Association", ScanType.GMC43Installation);

            try {
                if (sollatekDialog.isShowing()) {
                    sollatekDialog.dismiss();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

        sollatekDialog.setCancelable(false);
        sollatekDialog.show();
        Objects.requireNonNull(sollatekDialog.getWindow()).setAttributes(lp);
    }

    //Association Type Listener Ending

    //Scan Window Creation Starting
    private void openScanDialog(String title, ScanType scanType) {
        // Starts a BLE scan session for scanType: a new scanner reports to the host activity, and
        // a full-screen dialog lists the devices it finds. When Bluetooth is off, the user is only
        // asked to enable it and no dialog opens, so the option must be tapped again. Any
        // exception is logged, and the dialog then stays unshown.
        try {
            // parentActivity is cast to ScannerCallback, so scan results go to the host activity
            // rather than to this adapter.
            mScanner = new BluetoothLeScanner(TAG,
                    (ScannerCallback) parentActivity,
                    appContext, false,
                    SPreferences.getIsLimitLocation(appContext));

            boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(appContext);
            boolean isBleSupported = BluetoothUtils.isBluetoothLeSupported(appContext);

            // The enable prompt is requested before the check below, but the check uses the state
            // read above, so the dialog opens only if Bluetooth was already on.
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(parentActivity);

            if (isBluetoothOn && isBleSupported) {
                this.scanDialog = new Dialog(parentActivity);
                // A freshly created Dialog is not showing yet, so this stops the newly created
                // scanner before the list is set up.
                if (!this.scanDialog.isShowing()) {
                    if (this.mScanner != null) {
                        this.mScanner.stopScanDevice();
                    }
                }

                scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                DeviceScanDialogBinding deviceScanDialogBinding =
                        DataBindingUtil.inflate(LayoutInflater.from(context),
                                R.layout.device_scan_dialog,
                                null,
                                false);
                scanDialog.setContentView(deviceScanDialogBinding.getRoot());
                Objects.requireNonNull(scanDialog.getWindow())
                        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                if (title != null && !title.isEmpty()) {
                    deviceScanDialogBinding.deviceScanDialogTitle.setText(title);
                }

                deviceScanDialogBinding.cbAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom in Scanning"));
                deviceScanDialogBinding.btnScanBarcode.setText(language.get("ScanBarcode", "Scan Barcode"));
                // The barcode scan is requested with StoreDetailsActivity's device-MAC request
                // code and the current Auto Zoom checkbox state, and its result is handled by the
                // host.
                deviceScanDialogBinding.btnScanBarcode.setOnClickListener(v -> barcodeScanRequester.requestBarcodeScan(StoreDetailsActivity.SCANNER_DEVICE_MAC_ADDRESS,
                        deviceScanDialogBinding.cbAutoZoom.isChecked()));

                // The device store is emptied and a new LeDeviceListAdapter is placed in the
                // shared static Common.mLeDeviceListAdapter over the scanner's device list, so
                // code outside this adapter can reach the list shown in the dialog.
                this.mScanner.getDeviceStore().clear();
                Common.mLeDeviceListAdapter = null;
                Common.mLeDeviceListAdapter = new LeDeviceListAdapter(parentActivity,
                        this.mScanner.getDeviceStore().getDeviceList());
                deviceScanDialogBinding.deviceScanDialogList.setCacheColorHint(0);
                deviceScanDialogBinding.deviceScanDialogList.setAdapter(null);
                deviceScanDialogBinding.deviceScanDialogList.setAdapter(Common.mLeDeviceListAdapter);
                // Taps on found devices are handled by StoreDetailsActivity's listener. A host of
                // any other class makes this cast throw before show(), and the exception is
                // logged.
                deviceScanDialogBinding.deviceScanDialogList.setOnItemClickListener(((StoreDetailsActivity) parentActivity).deviceListItemClickListener);
                this.mScanner.setScanStatus(() -> {
                    // Show the progress bar while scanning
                    deviceScanDialogBinding.progressBar1.setVisibility(View.VISIBLE);
                });

                deviceScanDialogBinding.deviceScanDialogCancel.setText(language.get("CANCEL", "Cancel"));
                deviceScanDialogBinding.deviceScanDialogCancel.setOnClickListener(v -> dismissDialogStopScan());

                this.scanDialog.show();

                // Returning true consumes every key event; only the back key acts, by stopping the
                // scan and closing the dialog.
                this.scanDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialogStopScan();
                    }
                    return true;
                });

                this.mScanner.startScanDevice(-1, true, scanType);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }
    //Scan Window Creation Ending

    private void removeSmartDeviceAssociation(SqLiteCoolerModel sqLiteCooler, int recordIndex, boolean removeGateway) {
        try {
            // A user whose role equals "SalesRep" (ignoring case) may not remove Sollatek devices.
            // A device counts as Sollatek when either type string contains "sollatek" in any case,
            // or when the controller type equals "FreotecFDEx2-2BBW". For example, controller type
            // "Sollatek FFX" is refused with an info dialog whose message is not localized.
            if (((!TextUtils.isEmpty(sqLiteCooler.getControllerType()) && sqLiteCooler.getControllerType().toLowerCase().contains("sollatek")) ||
                    (!TextUtils.isEmpty(sqLiteCooler.getTagType()) && sqLiteCooler.getTagType().toLowerCase().contains("sollatek")) ||
                    ("FreotecFDEx2-2BBW".equalsIgnoreCase(sqLiteCooler.getControllerType()))) &&
                    SPreferences.getRoleName(this.appContext).equalsIgnoreCase("SalesRep")) {
                AlertDialog permissionDlg = new AlertDialog.Builder(parentActivity).create();

                permissionDlg.setTitle(language.get("Info", "Info"));
                permissionDlg.setMessage("You do not have permission to remove the association of sollatek devices.");
                permissionDlg.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog1, which) -> dialog1.dismiss());
                permissionDlg.show();

                return;
            }
            // The network is checked here before the confirmation dialog and checked again in
            // requestRemoveAssociation, because the user may confirm after the connection drops.
            boolean internetOn = Utils.isNetworkAvailable(this.appContext);

            if (internetOn) {
                coolerRecordIndex = 0;

                AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();

                dialog.setTitle(language.get("Info", "Info"));
                dialog.setMessage(language.get("RemoveAssociationFrom", "Are you sure to remove association from") + " "
                        + sqLiteCooler.getCoolerId() + "?");

                // With removeGateway set, the gateway is removed only when the cooler has a
                // controller id; otherwise its smart device is removed by MAC. For example, a
                // door-two child with controller id "G7" sends SerialNumber "G7".
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog12, which) -> {
                    if(removeGateway)
                        requestRemoveAssociation(sqLiteCooler, recordIndex, !TextUtils.isEmpty(sqLiteCooler.getControllerId()));
                    else
                        requestRemoveAssociation(sqLiteCooler, recordIndex, false);
                });

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"),
                        (dialog1, which) -> {

                        });
                dialog.show();
                // setCancelable still applies to a dialog that is already showing, so the user
                // must pick OK or Cancel.
                dialog.setCancelable(false);
            } else {
                final AlertDialog dlg = new AlertDialog.Builder(parentActivity).create();

                dlg.setTitle(language.get("Info", "Info"));
                dlg.setMessage(language.get("CheckInternet", "Please check your internet connection and try again."));
                dlg.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {

                });
                dlg.show();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Removes the gateway of the row whose position is stored in the tapped button's tag. The
     * model is read from list both for the message and again when OK is pressed, and the request
     * always uses removeGateway true.
     */
    private void removeGatewayAssociation(View v) {
        try {
            int recordIndex = (Integer) v.getTag();
            // The row index is also written to the shared static Utils.CoolerRecordIndex, where
            // other code can read which row is in progress.
            Utils.CoolerRecordIndex = recordIndex;
            coolerRecordIndex = recordIndex;

            boolean internetOn = Utils.isNetworkAvailable(this.appContext);

            if (internetOn) {
                AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();

                dialog.setTitle(language.get("Info", "Info"));
                dialog.setMessage(language.get("RemoveAssociationFrom", "Are you sure to remove association from") + " "
                        + list.get(recordIndex).getSqLiteCoolerModel().getCoolerId() + "?");

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog12, which) -> requestRemoveAssociation(list.get(recordIndex).getSqLiteCoolerModel(), recordIndex, true));

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"),
                        (dialog1, which) -> {

                        });
                dialog.show();
                dialog.setCancelable(false);
            } else {
                final AlertDialog dlg = new AlertDialog.Builder(parentActivity).create();

                dlg.setTitle(language.get("Info", "Info"));
                dlg.setMessage(language.get("CheckInternet", "Please check your internet connection and try again."));
                dlg.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {

                });
                dlg.show();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    //region Remove Association API
    private void requestRemoveAssociation(SqLiteCoolerModel coolerModel, int recordIndex, boolean removeGateway) {
        boolean isNetworkAvailable = Utils.isNetworkAvailable(appContext);
        if (!isNetworkAvailable) {
            DialogUtils.errorDialog(parentActivity,
                    language.get("CheckInternet", "Please check your internet connection and try again."),
                    (dialog, id) -> {
                        dialog.dismiss();
                    }, language.get("OK", "Ok"));
            return;
        }

        Single<HttpModel> removeAssociationSingle =
                Single.fromCallable(() -> createRemoveAssociationRequest(coolerModel, recordIndex, removeGateway));

        removeAssociationSingle.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<HttpModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        removeAssocationDisposable = d;
                        parentActivity.showProgress("");
                    }

                    @Override
                    public void onSuccess(@NonNull HttpModel httpModel) {

                        disposeRemoveAssociation();
                        parentActivity.dismissProgress();
                        parseRemoveAssociationResponse(httpModel, removeGateway, recordIndex, coolerModel);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request, including an exception thrown inside the callable,
                        // only clears the subscription and the progress dialog; no message is
                        // shown.
                        disposeRemoveAssociation();

                        parentActivity.dismissProgress();
                    }
                });


    }

    /**
     * Builds the delete-association parameters from stored preferences and the cooler. A gateway
     * is named by its SerialNumber (the controller id) and a smart device by its MacAddress. The
     * call blocks, which is why it runs only inside the Rx callable.
     */
    private HttpModel createRemoveAssociationRequest(SqLiteCoolerModel coolerModel, int recordIndex, boolean removeGateway) {
        String baseUrl = Config.getBaseURL(appContext, SPreferences.getPrefix_Index(appContext));
        VHApiCallbackImpl callApi = new VHApiCallbackImpl(baseUrl, appContext);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("bdToken", SPreferences.getBdToken(appContext));
        parameters.put("userName", SPreferences.getUserName(appContext));
        parameters.put("CoolerId", coolerModel.getCoolerId());
        if (removeGateway) {
            parameters.put("SerialNumber", coolerModel.getControllerId());
        } else {
            parameters.put("MacAddress", coolerModel.getSmartDeviceMac());
        }
        return callApi.callDeleteAssociationV3(baseUrl, parameters);
    }

    /**
     * Disposing twice does no harm, because an already disposed or absent subscription is skipped.
     */
    private void disposeRemoveAssociation() {
        if (removeAssocationDisposable != null && !removeAssocationDisposable.isDisposed()) {
            removeAssocationDisposable.dispose();
        }
    }

    /**
     * Turns the API result into user feedback and local changes. Checks run in order: no model or
     * empty body, transport failure, and server-reported failure, each ending with an error
     * dialog. On success the device moves from the whitelist table to the unassigned table, the
     * cooler's slot is blanked and saved, and both this list and the home screen refresh.
     * Exceptions are logged without a dialog.
     */
    private synchronized void parseRemoveAssociationResponse(HttpModel httpModel, boolean removeGateway, int recordIndex, SqLiteCoolerModel coolerModel) {
        try {
            if (httpModel == null) {
                DialogUtils.errorDialog(parentActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        (dialog, id) -> dialog.dismiss(), language.get("OK", "Ok"));
                return;
            }
            if (TextUtils.isEmpty(httpModel.getResponse())) {
                DialogUtils.errorDialog(parentActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        (dialog, id) -> dialog.dismiss(), language.get("OK", "Ok"));
                return;
            }

            // The body is parsed before the transport flag is checked, so a non-JSON body throws
            // here and is only logged.
            RemoveAssociationModel removeAssociationModel = (new Gson()).fromJson(httpModel.getResponse(), RemoveAssociationModel.class);

            // Boolean.FALSE.equals counts only an explicit false as failure; a null flag falls
            // through and is treated as success.
            if (Boolean.FALSE.equals(httpModel.isSuccess())) {
                if (httpModel.getException() == null) {
                    DialogUtils.errorDialog(parentActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                            (dialog, id) -> dialog.dismiss(), language.get("OK", "Ok"));
                    Common.showAlertDialog(parentActivity, "", null, false);
                } else {
                    DialogUtils.errorDialog(parentActivity, httpModel.getException().getMessage(),
                            (dialog, id) -> dialog.dismiss(), language.get("OK", "Ok"));
                }
                return;
            }

            // The message is built before the success check, so the same code-based text serves
            // both the error dialog and the success dialog.
            String message = getMessageByCode(removeAssociationModel.getCode(),
                    removeAssociationModel.getAssetSerial(),
                    removeAssociationModel.getSmartDeviceSerial(),
                    removeAssociationModel.getGatewaySerialNumber(),
                    removeAssociationModel.getAssetAssociatedOnUtc());

            if (Boolean.FALSE.equals(removeAssociationModel.getSuccess())) {
                DialogUtils.errorDialog(parentActivity, message,
                        (dialog, id) -> dialog.dismiss(), language.get("OK", "Ok"));
                return;
            }

            String whereClause = " SerialNumber = ?";

            // The device is looked up by serial: the controller id for a gateway, the smart-device
            // serial otherwise. When no whitelist row matches, the table move is skipped and the
            // cooler is still blanked.
            List<SqLiteWhiteListDeviceModel> whiteListModelList = new SqLiteWhiteListDeviceModel()
                    .load(appContext, whereClause, new String[]{(removeGateway ? coolerModel.getControllerId() : coolerModel.getSmartDeviceSerial())});

            if (!whiteListModelList.isEmpty()) {
                SqLiteWhiteListDeviceModel whiteListDevice = whiteListModelList.get(0);

                SqLiteUnassignedDeviceModel unassignedDevice = new SqLiteUnassignedDeviceModel();
                unassignedDevice.setSmartDeviceId(whiteListDevice.getSmartDeviceId());
                unassignedDevice.setSmartDeviceTypeId(whiteListDevice.getSmartDeviceTypeId());
                unassignedDevice.setSerialNumber(whiteListDevice.getSerialNumber());
                unassignedDevice.setMacAddress(whiteListDevice.getMacAddress());
                unassignedDevice.setIBeaconUuid(whiteListDevice.getIBeaconUuid());
                unassignedDevice.setIBeaconMajor(whiteListDevice.getIBeaconMajor());
                unassignedDevice.setIBeaconMinor(whiteListDevice.getIBeaconMinor());
                unassignedDevice.setEddystoneUid(whiteListDevice.getEddystoneUid());
                unassignedDevice.setEddystoneNameSpace(whiteListDevice.getEddystoneNameSpace());
                unassignedDevice.setEddystoneURL(whiteListDevice.getEddystoneURL());
                unassignedDevice.setPrimarySASToken(whiteListDevice.getPrimarySASToken());
                unassignedDevice.setSecondrySASToken(whiteListDevice.getSecondrySASToken());
                // The copied row takes the current user's id rather than the whitelist row's
                // owner. It is saved before the whitelist row is deleted, so a failure between the
                // two steps leaves the device in both tables rather than in neither.
                unassignedDevice.setUserId(SPreferences.getUserId(appContext));
                unassignedDevice.setDefaultPassword(whiteListDevice.getDefaultPassword());
                unassignedDevice.setPasswordGroup1(whiteListDevice.getPasswordGroup1());
                unassignedDevice.setPasswordGroup2(whiteListDevice.getPasswordGroup2());
                unassignedDevice.setPasswordGroup3(whiteListDevice.getPasswordGroup3());
                unassignedDevice.setPasswordGroup4(whiteListDevice.getPasswordGroup4());
                unassignedDevice.setPasswordGroup5(whiteListDevice.getPasswordGroup5());

                unassignedDevice.save(appContext);
                whiteListDevice.delete(appContext);
            }

            // Fields are set to "" rather than null, because getView calls trim() on the serial
            // and controller id of every row.
            if (removeGateway) {
                coolerModel.setControllerId("");
                coolerModel.setControllerType("");
            } else {
                coolerModel.setSmartDeviceMac("");
                coolerModel.setSmartDeviceSerial("");
                coolerModel.setTagType("");
            }

            coolerModel.save(appContext);

            DialogUtils.successDialog(parentActivity, message,
                    (dialog, id) -> {
                        dialog.dismiss();

                    });

            if (HomeActivity.homeActivity != null && !HomeActivity.homeActivity.isFinishing()) {
                HomeActivity.homeActivity.onDataRefresh();
            }
            // coolerModel is the same object held by the row (or re-read from the database for a
            // child door), so redrawing shows the blanked slot with the association icon.
            this.notifyDataSetChanged();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Maps the server's result code to a localized message. The %S conversion upper-cases its
     * arguments, so code 1008 with asset serial "ab12" gives "Cooler AB12 association deleted",
     * and a null argument prints as "NULL". Codes outside 1000 to 1008 give "Unknown Error".
     */
    private String getMessageByCode(int code, String assetSerial, String smartDeviceSerial, String gatewaySerialNumber, String utcAssociated) {
        switch (code) {
            case 1000:
                return language.get("CoolerIdMissing", "CoolerId is missing parameter");

            case 1001:
                return language.get("TagIdMacAddressSerialNumberMissing", "tagId or MacAddress or Serial number is missing parameter");

            case 1002:
                return String.format(language.get("CoolerNotFound", "Cooler %S not found"), assetSerial);
            case 1003:
                return language.get("TagIdMacAddressSerialNumberInvalid", "tagId or MacAddress or Serial number is invalid");

            case 1004:
                return String.format(language.get("SmartDeviceAlreadyInstalled", "Smart Device %S already installed in another Cooler %S on %S"),
                        smartDeviceSerial, assetSerial, utcAssociated);
            case 1005:
                return String.format(language.get("CoolerAssociated", "Cooler %S associated"), assetSerial);
            case 1006:
                return String.format(language.get("SmartDeviceAlreadyInstalledInCooler", "Smart Device already installed in cooler %S"), assetSerial);
            case 1007:
                return String.format(language.get("SmartHubAlreadyInstalled", "Smart Hub %S already installed in cooler %S"),
                        gatewaySerialNumber, assetSerial);
            case 1008:
                return String.format(language.get("CoolerAssociationDeleted", "Cooler %S association deleted"), assetSerial);
            default:
                return language.get("UnknownError", "Unknown Error");
        }
    }
    //endregion

    public void dismissDialogStopScan() {
        // Stops the current scanner before closing the scan dialog. Either step is skipped when
        // its object is absent or the dialog is already hidden, and the host activity can call
        // this from outside the adapter.
        try {
            if (this.mScanner != null) {
                this.mScanner.stopScanDevice();
            }
            if (this.scanDialog != null && this.scanDialog.isShowing()) {
                this.scanDialog.dismiss();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Implemented by the host and called from the scan dialog's Scan Barcode button with the
     * request code and the Auto Zoom checkbox state.
     */
    public interface BarcodeScanRequester {
        void requestBarcodeScan(int requestCode, boolean autoZoom);
    }

    public interface BarcodeScanResultListener {
        void onScanResult(String result);

        void onScanCancelled();
    }

}
