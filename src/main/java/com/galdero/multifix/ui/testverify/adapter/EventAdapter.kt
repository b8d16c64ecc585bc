/*
 * Shows each BLETagModel event as a row of label/value layouts. Every bind runs in a fixed order:
 * setLocalization writes all default labels, hideViews collapses the ten detail layouts, the
 * record type decides which of them come back and what they hold, and then the id, type and time
 * rows are filled for every item. Only DOOR_EVENT shows details, and it reuses the temperature and
 * humidity layouts for start time and duration. Because holders are recycled, this reset-then-show
 * order stops a row from keeping layouts or labels left by an earlier item.
 */
package com.galdero.multifix.ui.testverify.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zendeto.androidlelibrary.config.RecordType
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.BLETagModel
import com.galdero.multifix.base.BaseRecyclerViewAdapter
import com.galdero.multifix.databinding.MultiEventDataItemBinding
import com.galdero.multifix.utils.Constants

class EventAdapter(private val items: List<BLETagModel>) :
    BaseRecyclerViewAdapter<BLETagModel, EventAdapter.EventHolder>() {

    inner class EventHolder(val binding: MultiEventDataItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
        val binding =
            MultiEventDataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventHolder(binding)
    }

    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        val item = items[position]
        setLocalization(holder)
        hideViews(holder)
        val value = item.eventKeyValue
        // recordType is taken as an ordinal into RecordType.values(); a number outside that range
        // throws ArrayIndexOutOfBoundsException.
        val eventType = RecordType.values()[item.recordType]
        // Any type other than DOOR_EVENT gives an empty type text and leaves all detail layouts
        // hidden.
        val eventTypeText = when (eventType) {
            RecordType.DOOR_EVENT -> {
                holder.binding.temperatureLayout.visibility = View.VISIBLE
                holder.binding.humidityLayout.visibility = View.VISIBLE
                holder.binding.doorLayout.visibility = View.VISIBLE
                val doorStatus = value["DoorStatus"]
                // These overwrite the temperature and humidity labels set by setLocalization,
                // which is why that call must come first.
                holder.binding.temperatureLayout.label = Constants.language.get("EventStartTimeMovement", "Start Time movement")
                holder.binding.humidityLayout.label = Constants.language.get("EventDuration", "Duration")
                holder.binding.doorLayout.label = Constants.language.get("EventDoor", "Door")
                holder.binding.doorLayout.value = doorStatus
                holder.binding.temperatureLayout.value = Utils.getDateToString(item.startTime)
                // Duration is in whole seconds, by Long division of the millisecond times: a start
                // of 10:00:00.000 and an event at 10:00:07.900 give 7900 / 1000 = 7, and an event
                // time before the start gives a negative number.
                holder.binding.humidityLayout.value =
                    ((item.eventTime.time - item.startTime.time) / 1000).toString()
                "Door Event"
            }
            else -> {
                ""
            }
        }
        holder.binding.eventIdLayout.value = item.id.toString()
        holder.binding.eventTypeLayout.value = eventTypeText
        holder.binding.eventTimeLayout.value = Utils.getDateToString(item.eventTime)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * GONE removes the layouts from measurement, so hidden rows take no space; the door branch
     * sets VISIBLE again for the three it uses.
     */
    private fun hideViews(holder: EventHolder) {
        holder.binding.doorLayout.visibility = View.GONE
        holder.binding.temperatureLayout.visibility = View.GONE
        holder.binding.humidityLayout.visibility = View.GONE
        holder.binding.ambientLightLayout.visibility = View.GONE
        holder.binding.batteryLevelLayout.visibility = View.GONE
        holder.binding.activePowerLayout.visibility = View.GONE
        holder.binding.reactiveEnergyLayout.visibility = View.GONE
        holder.binding.reactivePowerLayout.visibility = View.GONE
        holder.binding.apparentEnergyLayout.visibility = View.GONE
        holder.binding.apparentPowerLayout.visibility = View.GONE
    }

    /**
     * Sets default labels for every layout, including ones that stay hidden; the door branch
     * replaces two of them.
     */
    private fun setLocalization(holder: EventHolder) {
        holder.binding.eventIdLayout.label = Constants.language.get("EventId", "Event Id")
        holder.binding.eventTypeLayout.label = Constants.language.get("EventType", "Event Type")
        holder.binding.eventTimeLayout.label = Constants.language.get("EventTime", "Event Time")
        holder.binding.doorLayout.label = Constants.language.get("EventDoor", "Door")
        holder.binding.temperatureLayout.label = Constants.language.get("EventTemperature", "Temperature")
        holder.binding.humidityLayout.label = Constants.language.get("Humidity", "Humidity")
        holder.binding.ambientLightLayout.label = Constants.language.get("EventAmbientLight", "Ambient Light")
        holder.binding.batteryLevelLayout.label = Constants.language.get("EventBatteryLevel", "Battery Level")
        holder.binding.activePowerLayout.label = Constants.language.get("EventActivePower", "Active Power")
        holder.binding.reactiveEnergyLayout.label = Constants.language.get("EventReactiveEnergy", "Reactive Energy")
        holder.binding.reactivePowerLayout.label = Constants.language.get("EventReactivePower", "Reactive Power")
        holder.binding.apparentEnergyLayout.label = Constants.language.get("EventApparentEnergy", "Apparent Energy")
        holder.binding.apparentPowerLayout.label = Constants.language.get("EventApparentPower", "Apparent Power")
    }
}
