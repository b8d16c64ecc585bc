/*
 * Shows store rows in a RecyclerView, each with name, outlet code, address, cooler and assigned
 * counts, and a localized setup button. The list is replaced in full by updateArrayListData or
 * refreshAll, or one row at a time by updateData, and each change makes the matching notify call
 * so rows rebind. Tapping setup stops any device scan, then passes the row's model to
 * onSetupClick.
 */
package com.melreTia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bugfender.sdk.MyBugfender
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.R
import com.melreTia.main.databinding.StoreListBinding
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.localization.Language
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel

class StoreListAdapter(private var deviceList: MutableList<SqLiteStoreModel>?,
                       private val appContext: Context?,
                       private val scanStopCallback: ScanStopCallback?,
                       private val onSetupClick: (SqLiteStoreModel) -> Unit
) : RecyclerView.Adapter<StoreListAdapter.ViewHolder>() {

    private var language: Language? = Language.getInstance()

    init {
        // A null list becomes empty here, so the methods below see no rows instead of failing.
        if (deviceList == null) deviceList = mutableListOf()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun updateArrayListData(deviceList: MutableList<SqLiteStoreModel>?) {
        try {
            // Keeps the caller's list object itself rather than a copy, so later changes the
            // caller makes to it reach this adapter without any notify call.
            this.deviceList = deviceList ?: mutableListOf()
            notifyDataSetChanged()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, "updateArrayListData >>", e)
        }
    }

    fun updateData(position: Int, storeData: SqLiteStoreModel) {
        // Negative positions and positions past the end are ignored, so a stale index cannot
        // throw; only that one row is redrawn.
        if(position > -1){
            try {
                if (deviceList != null && position < deviceList!!.size) {
                    deviceList!![position] = storeData
                    notifyItemChanged(position)
                }
            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, "updateArrayListData >>", e)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun refreshAll(deviceList: List<SqLiteStoreModel>) {
        try {
            this.deviceList?.apply {
                // Copies the input before clearing, because the caller may pass this adapter's own
                // list; clearing first would then empty both and add nothing back.
                val rows = ArrayList(deviceList)
                clear()
                addAll(rows)
            } ?: run {
                this.deviceList = ArrayList(deviceList)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, "refreshAll >>", e)
        }
    }

    class ViewHolder(val binding: StoreListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: StoreListBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.store_list, parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.binding.let { binding ->
                deviceList?.get(position)?.let { model ->
                    with(binding) {
                        btnSetup.text = language?.get("SETUP","SETUP")
                        txtStoreName.text = model.storeName
                        txtStoreCode.text = model.storeOutletCode
                        txtStoreAddress.text = model.address.trim()
                        txtTotalCoolers.text = "${language?.get("Coolers","Coolers")} - ${model.totalAssets}"
                        // Assigned is total minus unassigned, e.g. 10 coolers with 3 unassigned
                        // shows Assigned - 7.
                        txtAssignedCount.text = "${language?.get("Assigned","Assigned")} - ${model.totalAssets - model.unassignedCount}"

                        btnSetup.setOnClickListener {
                            // Repeat taps flagged by Utils.isDoubleTappedIgnore are dropped before
                            // the scan is stopped or the callback runs.
                            if (Utils.isDoubleTappedIgnore()) return@setOnClickListener
                            scanStopCallback?.stopDeviceScan()
                            onSetupClick(model)
                        }
                        // Applies the bindings now rather than on the next frame, so a recycled
                        // row does not briefly show the previous store.
                        executePendingBindings() // For DataBinding scenario
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Return current list size safely
    override fun getItemCount(): Int {
        return deviceList?.size ?: 0
    }

	companion object {
		private const val TAG = "StoreListAdapter"
	}
}
