package com.melreTia.main.storeDetails

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.association.AssociationViewPager
import com.melreTia.association.MultiDoorSelection
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding
import com.melreTia.main.databinding.DeviceScanDialogBinding
import com.melreTia.main.databinding.SollatekDeviceAssociationTypeSelectorBinding
import com.melreTia.reassociation.REMultiDoorSelection
import com.melreTia.reassociation.resdk.RETutorialActivity
import com.melreTia.utils.DialogUtils
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel

class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback, SmartDeviceCallback,
    DFUCallback, CoolerListAdapter.BarcodeScanRequester {
    private var scanDialog: Dialog? = null
    private var mScanner: BluetoothLeScanner? = null
    private var binding: ActivityStoreDetailsBinding? = null
    private var storeId = 0

    private var isDeviceFound = false

    var deviceListItemClickListener: AdapterView.OnItemClickListener? = null



    /**
     * Type-0 coolers go through InternetONRetry. All other types start the association screen
     * directly.
     */
    private fun startAssociationProcess(
        scanType: ScanType, sqLiteCoolerModel: SqLiteCoolerModel, currentDoorNumber: Int, typeOfCooler: Int,
        parentAssetId: Int
    ) {
        if (typeOfCooler == 0) {
            InternetONRetry(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId, true)
        } else {
            this.startAssociationProcessIntent(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId)
        }
    }

    private fun startAssociationProcessIntent(
        scanType: ScanType, sqLiteCoolerModel: SqLiteCoolerModel, currentDoorNumber: Int, typeOfCooler: Int,
        parentAssetId: Int
    ) {
        // Screen choice: with the RE scan type, type 0 opens REMultiDoorSelection and any other
        // type opens RETutorialActivity. With any other scan type, type 0 opens MultiDoorSelection
        // and any other type opens AssociationViewPager.
        val intent =
            if (scanType === ScanType.SingleCamAONREInstallation) if (typeOfCooler == 0) Intent(
                this,
                REMultiDoorSelection::class.java
            ) else Intent(this, RETutorialActivity::class.java) else if (typeOfCooler == 0) Intent(
                this,
                MultiDoorSelection::class.java
            ) else Intent(this, AssociationViewPager::class.java)

        //Setup Cooler Details
        val bundle = Bundle()
        // Any non-zero cooler type is treated as updating an existing association.
        bundle.putBoolean("key_update_association", typeOfCooler != 0)
        bundle.putInt("key_door_number", currentDoorNumber)
        bundle.putInt("key_parent_asset_id", parentAssetId)
        // The whole cooler model is passed, not just its id, so the receiver can read it without
        // querying again.
        bundle.putParcelable("key_cooler_id", sqLiteCoolerModel)

        intent.putExtras(bundle)
        // Needed when the intent is started from a non-Activity context. Here it also starts the
        // screen in a new task if its affinity differs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * The gateway and smart-device options are disjoint, except the last one in the first group,
     * which is enabled when either flag is true. Passing false for both disables every option.
     */
    private fun enableDisable(
        deviceBinding: DeviceAssociationTypeSelectorBinding,
        isGateway: Boolean,
        isSmartDevice: Boolean
    ) {
        deviceBinding.iceCamAssociation.isEnabled = isSmartDevice
        deviceBinding.beaconAssociation.isEnabled = isSmartDevice
        deviceBinding.tagAssociation.isEnabled = isSmartDevice
        deviceBinding.temperatureTracker.isEnabled = isSmartDevice
        deviceBinding.imberaCMDAssociation.isEnabled = isSmartDevice
        deviceBinding.visionAssociation.isEnabled = isSmartDevice
        deviceBinding.singleCamAONRE.isEnabled = isSmartDevice
        deviceBinding.sollatekAssociation.isEnabled = isGateway || isSmartDevice

        deviceBinding.hubAssociation.isEnabled = isGateway
        deviceBinding.smartTagAon.isEnabled = isGateway
        deviceBinding.visionAonAssociation.isEnabled = isGateway
        deviceBinding.temperatureGateway.isEnabled = isGateway
        deviceBinding.smartHubBat.isEnabled = isGateway

        deviceBinding.smartTrackOnAssociation.isEnabled = isGateway
        deviceBinding.smartTrackAON4G.isEnabled = isGateway
    }

    /**
     * No option here is enabled by both flags. false/false disables all options and true/true
     * enables all.
     */
    private fun enableDisableSollatek(
        deviceBinding: SollatekDeviceAssociationTypeSelectorBinding,
        isGateway: Boolean,
        isSmartDevice: Boolean
    ) {
        deviceBinding.sollatekFFAAssociation.isEnabled = isSmartDevice
        deviceBinding.sollatekGBR1Association.isEnabled = isSmartDevice
        deviceBinding.sollatekGBR3Association.isEnabled = isSmartDevice
        deviceBinding.sollatekJEAAssociation.isEnabled = isSmartDevice
        deviceBinding.sollatekGBR4Association.isEnabled = isSmartDevice

        deviceBinding.sollatekFFM2BBAssociation.isEnabled = isGateway
        deviceBinding.sollatekFFXAssociation.isEnabled = isGateway
        deviceBinding.sollatekFFXV2Association.isEnabled = isGateway
        deviceBinding.sollatekFFXYAssociation.isEnabled = isGateway
        deviceBinding.sollatekFFXYV2Association.isEnabled = isGateway
        deviceBinding.sollatekFDEAssociation.isEnabled = isGateway
        deviceBinding.sollatekFDEx2V2Association.isEnabled = isGateway
        deviceBinding.sollatekFDEx3Association.isEnabled = isGateway
        deviceBinding.sollatekGMC4Association.isEnabled = isGateway
        deviceBinding.sollatekGMC4V2Association.isEnabled = isGateway
    }

    private fun showSollatekAssociation(assetSerialValue: String) {
        val dialog = Dialog(this)
        val binding = DataBindingUtil.inflate<SollatekDeviceAssociationTypeSelectorBinding>(
            LayoutInflater.from(this),
            R.layout.sollatek_device_association_type_selector,
            null,
            false
        )
        // requestWindowFeature must run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.getRoot())

        val params = WindowManager.LayoutParams()
        val window = dialog.getWindow()
        // If the window is null, the params keep their defaults apart from the three fields set
        // below.
        params.copyFrom(window?.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER

        binding.deviceAssociationSelectorDialogTitle.setText(
            language.get(
                "SollatekDeviceType",
                "Sollatek Device Type"
            )
        )
        binding.deviceAssociationSelectorDialogCancel.setText(language.get("CLOSE", "Close"))
        binding.deviceAssociationSelectorDialogCancel.setOnClickListener { v ->
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss()
                }
            } catch (ex: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", ex)
            }

        }

        val sqliteCooler: List<SqLiteCoolerModel>

        // Quotes are doubled so the serial stays inside its SQL string literal.
        val escapedSerial = assetSerialValue.replace("'", "''")
        // Matches the scanned serial against this store's coolers in four ways, all
        // case-insensitive: the CoolerId prefix before the first '---' (or the whole CoolerId when
        // there is none), the full CoolerId, TechnicalId, or equipmentNumber. For CoolerId
        // "ABC123---2", INSTR gives 7, and SQLite's SUBSTR with start 0 returns 6 characters,
        // "ABC123". The outer parentheses make the StoreId filter apply to every OR branch.
        val whereClause =
            "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" + escapedSerial + "' COLLATE NOCASE OR CoolerId = '" + escapedSerial + "' COLLATE NOCASE OR TechnicalId = '" + escapedSerial + "' COLLATE NOCASE OR equipmentNumber = '" + escapedSerial + "' COLLATE NOCASE)"

        val obj = SqLiteCoolerModel()
        sqliteCooler = obj.list(applicationContext, 0, whereClause, arrayOf<String>())

        // When no cooler matches, nothing is shown and the method returns silently. The dialog
        // built above is dropped without being displayed.
        if (!sqliteCooler.isEmpty()) {
            //enable or disable option based on Gatway/Smart Device.

            val activeCooler = sqliteCooler[0]

            // A cooler counts as already associated when it has both a controller and a
            // smart-device serial, or when its serial contains "Beacon". The method returns before
            // the selector is shown.
            if (!TextUtils.isEmpty(activeCooler.controllerId) && !TextUtils.isEmpty(activeCooler.smartDeviceSerial)) {
                //Show already Assoicated message.
                showAlreadyAssociatedMsg()
                return
            } else if (activeCooler.smartDeviceSerial != null && activeCooler.smartDeviceSerial.contains("Beacon")) {
                //Show already Assoicated message.
                showAlreadyAssociatedMsg()
                return
            } else {
                // Set globally as soon as a usable cooler is found, before the user picks an
                // option. It stays set even if the dialog is closed with Close.
                Utils.CoolerSerial =
                    activeCooler.coolerId
                val typeOfCooler = activeCooler.typeOfCooler
                val doorNumber = activeCooler.doorNumber
                // For cooler types 2 and 3, only door 0 gets gateway-only options. Door 1 matches
                // this branch but calls nothing, so the buttons keep the enabled states from the
                // layout.
                if ((typeOfCooler == 2 || typeOfCooler == 3) && (doorNumber == 0 || doorNumber == 1)) {
                    if (doorNumber == 0) {
                        //Only special door type cooler & first door can be allowed for navigation for these devices
                        enableDisableSollatek(binding, true, false)
                    }
                } else
                    if (!TextUtils.isEmpty(activeCooler.tagType) && !TextUtils.isEmpty(
                            activeCooler.controllerType
                        )
                    ) {
                        // A tag and a controller are both already present, so every option is
                        // disabled.
                        enableDisableSollatek(
                            binding,
                            false,
                            false
                        )
                    } else if (!TextUtils.isEmpty(activeCooler.tagType))
                    {
                        // The controller is empty here because the previous branch failed, so this
                        // always enables the gateway options only.
                        enableDisableSollatek(
                            binding,
                            TextUtils.isEmpty(activeCooler.controllerType),
                            false
                        )
                    } else if (!TextUtils.isEmpty(activeCooler.controllerType))
                    {
                        // The tag is empty here because the earlier branches failed, so this
                        // always enables the smart-device options only.
                        enableDisableSollatek(
                            binding,
                            false,
                            TextUtils.isEmpty(activeCooler.tagType)
                        )
                    } else
                    {
                        // Neither a tag nor a controller is present, so every option is enabled.
                        enableDisableSollatek(binding, true, true)
                    }
                // Every option follows the same pattern: open the scan dialog with its own
                // ScanType, then dismiss this selector. Listeners are attached even to disabled
                // buttons, but a disabled view does not deliver clicks.
                binding.sollatekFFAAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFM-B " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFMBInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGBR1Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GBR1 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GBR1Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGBR3Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GBR3 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GBR3Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGBR4Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GBR4 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GBR4Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFDEAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FDE " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FDEInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFDEx2V2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FDEx2 V2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FDEx2V2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFDEx3Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FDEx3 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FDEx3Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGMC4Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GMC4 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GMC4Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGMC4V2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GMC4 V2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GMC4V2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFM2BBAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFM2BB " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFM2BBInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFX " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXV2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFXV2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXV2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXYAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFXY " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXYInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXYV2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFXYV2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXYV2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                // Not cancelable, so only Close or picking an option dismisses the selector.
                dialog.setCancelable(false)
                dialog.show()

                // The params were copied from the window before show(). They are applied to the
                // shown window so that the full width and centering take effect.
                val shownWindow = dialog.getWindow()
                if (shownWindow != null) {
                    shownWindow.setAttributes(params)
                }
            }
        }
    }

    /**
     * The OK button only dismisses the error dialog. No other state changes.
     */
    private fun showAlreadyAssociatedMsg() {
        DialogUtils.errorDialog(this, language["AlreadyAssociatedCooler", "Cooler already associated."],
            { di, i -> di.dismiss() }, language["OK", "Ok"],
        )
    }

    /**
     * A new scanner replaces mScanner on every call. The previous one is not stopped here.
     */
    private fun openScanDialog(title: String?, scanType: ScanType) {
        try {
            mScanner = BluetoothLeScanner(
                "StoreDetailsActivity",
                this as ScannerCallback,
                this@StoreDetailsActivity,
                false,
                SPreferences.getIsLimitLocation(this)
            )
            val isOn = BluetoothUtils.isBluetoothOn(this)
            val supported = BluetoothUtils.isBluetoothLeSupported(this)
            // isOn was read before this prompt. If Bluetooth was off, this call does nothing
            // further, and the user has to pick the option again after enabling it.
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this as Activity)

            // Only proceed if Bluetooth is on and BLE is supported.
            if (isOn && supported) {
                scanDialog = Dialog(this)
                // A dialog that was just constructed is never showing, so this always stops the
                // new scanner before the list is set up.
                if (scanDialog != null && !scanDialog!!.isShowing) {
                    if (mScanner != null) {
                        mScanner!!.stopScanDevice()
                    }
                }
                if (scanDialog != null) {
                    // Must precede setContentView below.
                    scanDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                }

                val binding =
                    DataBindingUtil.inflate<DeviceScanDialogBinding>(
                        LayoutInflater.from(this),
                        R.layout.device_scan_dialog,
                        null,
                        false
                    )

                scanDialog?.setContentView(binding.getRoot())

               // The scan dialog fills the screen.
               if(scanDialog?.window!=null) scanDialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                if (title != null && title!!.isNotEmpty()) {
                    binding.deviceScanDialogTitle.setText(title)
                }
                binding.cbAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom in Scanning"))
                binding.btnScanBarcode.setText(language.get("ScanBarcode", "Scan Barcode"))

                binding.btnScanBarcode.setOnClickListener { v ->
                    this@StoreDetailsActivity.handleScanner(96, binding.cbAutoZoom.isChecked)
                }

                if (mScanner != null) {
                    if (mScanner!!.deviceStore != null) {
                        if (mScanner != null) {
                            if (mScanner!!.deviceStore != null) {
                                // Clearing the store makes the list start empty for this scan.
                                mScanner!!.deviceStore.clear()
                            }
                        }
                    }
                }
                // The shared adapter is replaced for every dialog and built on the scanner's live
                // device list. It falls back to an empty list when the scanner or store is null.
                Common.mLeDeviceListAdapter = null
                Common.mLeDeviceListAdapter = LeDeviceListAdapter(
                    this as Activity, mScanner?.deviceStore?.deviceList ?: emptyList())

                // A cache color hint of 0 stops the list from drawing a solid color behind rows
                // while scrolling.
                binding.deviceScanDialogList.setCacheColorHint(0)
                // Detaching first drops any previous adapter before the new one is attached.
                binding.deviceScanDialogList.setAdapter(null)
                binding.deviceScanDialogList.setAdapter(Common.mLeDeviceListAdapter)
                // When no listener has been assigned, tapping a found device does nothing.
                binding.deviceScanDialogList.setOnItemClickListener(deviceListItemClickListener)

                if (mScanner != null) {
                    // The progress bar is only ever made visible here. Nothing in this method
                    // hides it again.
                    mScanner!!.setScanStatus {
                        binding.progressBar1.setVisibility(
                            View.VISIBLE
                        )
                    }
                }
                binding.deviceScanDialogCancel.setText(language.get("CANCEL", "Cancel"))
                binding.deviceScanDialogCancel.setOnClickListener { v -> this@StoreDetailsActivity.stopAllScanning() }
                scanDialog!!.show()

                // Returns true for every key, so all keys are consumed. Back stops scanning
                // instead of simply closing the dialog.
                scanDialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        this@StoreDetailsActivity.stopAllScanning()
                    }
                    true
                })
                // Reset just before scanning, so only devices reported by this scan count.
                isDeviceFound = false
                mScanner!!.startScanDevice(-1, true, scanType)
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

 }
