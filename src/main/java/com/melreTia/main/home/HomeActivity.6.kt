package com.melreTia.main.home

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.melreTia.base.BaseActivity
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.Common
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.databinding.DialogSearchSmartDeviceBinding
import com.torneren.permissionutil.CPCallback
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Utils
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback, IUpdateMessageListener,
    ScanStopCallback, View.OnLongClickListener, CPCallback {
    var binding: ActivityHomeBinding? = null
    private var searchSmartDeviceBinding: DialogSearchSmartDeviceBinding? = null
    companion object {
        lateinit var homeActivity: HomeActivity
    }

    private val smartDeviceTypeSelected = AtomicInteger()
    private val smartDeviceList: MutableList<SmartDevice> = mutableListOf()
    private var filterSmartDeviceSN: String = ""
    private var filterSmartDeviceMACAddress: String = ""





    // Shows the search dialog; the typed text becomes a serial number or MAC address filter
    // depending on the selected device type, and a filtered scan is started.
    private fun searchSmartDevice() {
        // A new binding is inflated on every call and replaces the previous one in the field.
        searchSmartDeviceBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.dialog_search_smart_device,
            null, false
        )
        searchSmartDeviceBinding?.let {
            val dialog = Dialog(this, R.style.WideDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(it.getRoot())
            // This local copy shadows the field, so the radio buttons change only this value.
            // Cancel leaves the field's type as it was.
            val smartDeviceTypeSelected = AtomicInteger(smartDeviceTypeSelected.get())
            // A field value of 0 means no type has been committed yet. The dialog then opens with
            // type 1 chosen.
            if (smartDeviceTypeSelected.get() == 0) {
                smartDeviceTypeSelected.set(1)
            }
            updateSearchDialogUI(smartDeviceTypeSelected.get())
            it.rgSmartDeviceType.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    it.rdInsigma.id -> {
                        smartDeviceTypeSelected.set(1)
                    }
                    it.rdBrivotec.id -> {
                        smartDeviceTypeSelected.set(2)
                    }
                    it.rdWellington.id -> {
                        smartDeviceTypeSelected.set(3)
                    }
                    it.rdNexo.id -> {
                        smartDeviceTypeSelected.set(4)
                    }
                    it.rdRetailEye.id -> {
                        smartDeviceTypeSelected.set(5)
                    }
                    it.rdSmartBLETracker.id -> {
                        smartDeviceTypeSelected.set(6)
                    }
                }
                updateSearchDialogUI(smartDeviceTypeSelected.get())
            }
            it.btnScanBarcode.setOnClickListener { button ->
                if (smartDeviceTypeSelected.get() == 0) {
                    // Toasts use the companion homeActivity as their Context, so it must be
                    // assigned before any dialog button is pressed.
                    Toast.makeText(homeActivity, language.get("SelectDeviceType", "Please select device type"), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                handleScanner(button, 21)
            }
            it.btnCancel.text = language.get("CANCEL", "Cancel")
            // Cancel clears both filters and hides the filter label, so later scans are
            // unfiltered.
            it.btnCancel.setOnClickListener { p0 ->
                filterSmartDeviceSN = ""
                filterSmartDeviceMACAddress = ""
                binding?.txtSearchSmartDevice?.text = ""
                binding?.txtSearchSmartDevice?.visibility = View.GONE
                Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                dialog.dismiss()
            }

            it.btnSearch.setOnClickListener { p0 ->
                var serialNumber = it.edtSearchSerialNumber.text.toString()
                if (TextUtils.isEmpty(serialNumber)) {
                    Toast.makeText(
                        homeActivity,
                        language.get("EnterCorrectInput", "Please enter correct input"),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                // Results from the previous scan are dropped so they do not mix with the new
                // filtered list.
                smartDeviceList.clear()

                // Inside let, `this` is still the activity, so this copies the dialog's local
                // choice into the field. The choice is only committed here, when Search is
                // pressed.
                this.smartDeviceTypeSelected.set(smartDeviceTypeSelected.get())

                if (this.smartDeviceTypeSelected.get() == 3) {
                    filterSmartDeviceSN = serialNumber
                    filterSmartDeviceMACAddress = ""

                    // The filter is saved and the dialog closes even when the input has fewer than
                    // 5 characters, but the scan only starts at 5 or more.
                    if (Utils.characterCount(serialNumber) >= 5) {
                        showScanList(
                            "HomeActivity",
                            ScanType.SmartDevices,
                            filterSmartDeviceSN,
                            filterSmartDeviceMACAddress
                        )
                    }

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                }else if (this.smartDeviceTypeSelected.get() == 1) {
                    // Input for which Utils.isNaN returns 0 is rejected, and the dialog stays
                    // open. Otherwise the text is parsed with toLong below.
                    if (Utils.isNaN(serialNumber) == 0) {
                        Toast.makeText(
                            homeActivity,
                            language.get("EnterValidSerialNumber", "Please enter valid serial number"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }

                    filterSmartDeviceSN = ""
                    // The serial is converted to a MAC and matched by address instead of serial.
                    // Locale.ENGLISH keeps the uppercasing independent of the device locale.
                    filterSmartDeviceMACAddress = Utils.getMacFormat(Utils.getSerialToMac(serialNumber.toLong()).uppercase(Locale.ENGLISH))

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + serialNumber
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 2) {
                    filterSmartDeviceSN = ""
                    // For this type the typed text is used as the MAC filter exactly as entered.
                    filterSmartDeviceMACAddress = serialNumber

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceMACAddress
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 4) {
                    filterSmartDeviceSN = serialNumber
                    filterSmartDeviceMACAddress = ""

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 5) {

                    // The raw input is kept unless a branch below rewrites it. The start of the
                    // check after this uses the untrimmed text, while the lengths use the trimmed
                    // text.
                    filterSmartDeviceSN = serialNumber.trim()
                    filterSmartDeviceMACAddress = ""

                    if (serialNumber.startsWith(SmartDeviceType.SingleCamAONRE.serialNumberPrefix) &&
                        serialNumber.trim().length == 12) {
                        // Both branches keep the prefix plus the last 6 characters of the trimmed
                        // text. For example, a 10-character input "XY12345678" becomes prefix +
                        // "345678".
                        filterSmartDeviceSN =
                            SmartDeviceType.SingleCamAONRE.serialNumberPrefix +
                                    serialNumber.trim()
                                        .substring(serialNumber.trim().length - 6)
                    } else if (serialNumber.trim().length >= 6) {
                        filterSmartDeviceSN =
                            SmartDeviceType.SingleCamAONRE.serialNumberPrefix +
                                    serialNumber.trim()
                                        .substring(serialNumber.trim().length - 6)
                    } else {
                        // A too-short input only shows this toast. The scan, label and dismissal
                        // below still run.
                        Toast.makeText(homeActivity, language.get("EnterCorrectInput", "Please enter correct input"), Toast.LENGTH_LONG).show()
                    }

                    // The scan gets an empty serial and an empty MAC here, not
                    // filterSmartDeviceSN. The derived serial is only shown in the label.
                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        "",
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 6) {
                    filterSmartDeviceSN =  serialNumber.trim()
                    filterSmartDeviceMACAddress = ""
                    // Three forms are accepted. The first is an 18-character value with the prefix
                    // and ending in 10 digits. The second is exactly 8 digits. The third is fewer
                    // than 8 digits, left-padded with zeros, so "42" becomes prefix + "00000042".
                    when {
                        (serialNumber.trim().length == 18 &&
                                serialNumber.trim().startsWith(SmartDeviceType.SmartBLETracker.serialNumberPrefix) &&
                                serialNumber.trim().takeLast(10).all { it.isDigit() }) -> {
                                    filterSmartDeviceSN = serialNumber.trim()
                        }
                        serialNumber.trim().isNotEmpty() &&
                                serialNumber.trim().length == 8 &&
                                serialNumber.trim().all { it.isDigit() } -> {
                                    filterSmartDeviceSN = SmartDeviceType.SmartBLETracker.serialNumberPrefix + serialNumber.trim()
                        }
                        // Whitespace-only input trims to empty, and all{} accepts an empty string,
                        // so the filter becomes prefix + "00000000".
                        serialNumber.trim().length < 8 &&
                                serialNumber.trim().all { it.isDigit() } -> {
                                    filterSmartDeviceSN = SmartDeviceType.SmartBLETracker.serialNumberPrefix + serialNumber.trim().padStart(8, '0')
                        }
                        else -> {
                            // For other input the trimmed raw text stays as the filter and is
                            // still scanned with.
                            Toast.makeText(
                                homeActivity,
                                language.get("EnterCorrectInput", "Please enter correct input"),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                }


                Toast.makeText(
                    homeActivity,
                    language.get("SelectDeviceType", "Please select device type"),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The dialog can only be closed through Cancel or a successful Search.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        }
    }


}
