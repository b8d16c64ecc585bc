/*
 * Shows a fixed list of Device records as rows, binding each Device along with localized label
 * text taken from Constants.language, with English fallbacks. A flag given at construction
 * switches the action button between a verify label and a fix label. Taps on the whole row and on
 * the button both go to the one listener held by the base adapter. The holder is passed along, so
 * the caller can find the position.
 */
package com.galdero.multifix.ui.fix.deviceinfo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdero.multifix.base.BaseRecyclerViewAdapter
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ItemDeviceInfoBinding
import com.galdero.multifix.extensions.setOnSingleClickListener
import com.galdero.multifix.utils.Constants

class DeviceInfoAdapter(
    private val items: List<Device>,
    private val isFromTestAndVerify: Boolean
) : BaseRecyclerViewAdapter<List<Device>, DeviceInfoAdapter.DeviceInfoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceInfoHolder = DeviceInfoHolder(
        ItemDeviceInfoBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(deviceInfoHolder: DeviceInfoHolder, position: Int) {
        if (isFromTestAndVerify) {
            deviceInfoHolder.binding.btnFixDevice.text = Constants.language.get("Verify", "Verify")
        } else {
            deviceInfoHolder.binding.btnFixDevice.text = Constants.language.get("FixDevice", "Fix Device")
        }
        deviceInfoHolder.binding.device = items[position]
        deviceInfoHolder.binding.txtSmartDeviceSNLabel.text =
            Constants.language.get("WarehouseSmartDeviceSN", "Smart Device SN") + ": "
        deviceInfoHolder.binding.txtMacAddressLabel.text =
            Constants.language.get("MACAddress", "MAC Address") + ": "
        deviceInfoHolder.binding.txtSmartDeviceTypeLabel.text =
            Constants.language.get("WarehouseSmartDeviceType", "Smart Device Type") + ": "
        // The button listener is set again on every bind, so a reused holder replaces its old one.
        // The caller can tell a button tap from a row tap by the view it receives.
        deviceInfoHolder.binding.btnFixDevice.setOnSingleClickListener {
            getOnItemClickListener()?.onItemClick(it, deviceInfoHolder)
        }
    }

    inner class DeviceInfoHolder(val binding: ItemDeviceInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The row listener is set once, at creation, because it does not depend on a position. It
         * passes the holder rather than an index.
         */
        init {
            binding.root.setOnSingleClickListener {
                getOnItemClickListener()?.onItemClick(
                    it,
                    this@DeviceInfoHolder
                )
            }
        }
    }
}
