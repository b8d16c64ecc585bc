/*
 * Renders each scanned SmartDevice from the list given at construction as a row.
 * onCreateViewHolder inflates ItemScanDeviceBinding, and onBindViewHolder fills the translated
 * field labels and hands the device at that position to the binding. A tap on the row's root is
 * forwarded to the item-click listener kept by the base adapter.
 */
package com.galdero.multifix.ui.fix.scan.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zendeto.androidlelibrary.ble.SmartDevice
import com.galdero.multifix.base.BaseRecyclerViewAdapter
import com.galdero.multifix.databinding.ItemScanDeviceBinding
import com.galdero.multifix.extensions.setOnSingleClickListener
import com.galdero.multifix.utils.Constants

class ScanDeviceAdapter(private val items: List<SmartDevice>) :
    BaseRecyclerViewAdapter<SmartDevice, ScanDeviceAdapter.ScanDeviceHolder>() {

    inner class ScanDeviceHolder(val binding: ItemScanDeviceBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set once when the holder is built, not on every bind, so a recycled
            // holder keeps a single listener; the tapped view and this holder are passed on.
            binding.root.setOnSingleClickListener {
                // With no listener registered, the safe call skips it and the tap does nothing.
                getOnItemClickListener()?.onItemClick(
                    it,
                    this
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanDeviceHolder {
        val binding = ItemScanDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScanDeviceHolder(binding)
    }

    override fun onBindViewHolder(holder: ScanDeviceHolder, position: Int) {
        // Labels are rewritten on every bind from Constants.language.get with a key and an English
        // text; only the serial label ends in a colon without a trailing space.
        holder.binding.txtSerialNumberLabel.text = Constants.language.get("SerialNumber", "Serial Number") + ":"
        holder.binding.txtDeviceTypeLabel.text = Constants.language.get("DeviceType", "Device Type") + ": "
        holder.binding.txtMacAddressLabel.text = Constants.language.get("MACAddress", "MAC Address") + ": "
        holder.binding.txtUpdatedLabel.text = Constants.language.get("LastUpdated", "Updated") + ": "
        holder.binding.txtRssiLabel.text = Constants.language.get("RSSI", "RSSI") + ": "
        holder.binding.txtRssiRangeLabel.text = Constants.language.get("RssiRange", "RSSI Range") + ": "
        holder.binding.txtPowerStatusLabel.text = Constants.language.get("Power", "Power") + ": "
        holder.binding.txtDoorStatusLabel.text = Constants.language.get("DoorStatus", "Door Status") + ": "
        if (items.isNotEmpty())
            holder.binding.smartDevice = items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
