/*
 * Turns each list of door events emitted by a flow into UI on the verification activity. It first
 * clears the loading state. An empty list replaces the active dialog with a localized "no data"
 * error; a non-empty list reports the download and opens an event dialog.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import com.galdero.multifix.ui.testverify.dialog.EventDialog
import com.galdero.multifix.utils.Constants

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the parsed door events and shows them, or an error dialog when none were found.
 */
class DoorEventsCollector(
    private val activity: VerifyConfigurationActivity
) : FlowCollector<List<BLETagModel>> {

    override suspend fun emit(value: List<BLETagModel>) {
        activity.setLoading(false)
        if (value.isEmpty()) {
            // The old dialog is dismissed before activeDialog is reassigned, so it is not left
            // showing without a reference.
            activity.dismissActiveDialog()
            activity.activeDialog = Constants.errorDialog(
                activity,
                Constants.language.get("WarehouseNoDataFoundInSmartDevice", "No data found"),
                -1,
                { dialogInterface, _ -> dialogInterface.dismiss() },
                Constants.language.get("OK", "OK")
            )
            return
        }
        activity.sendUpdate(Constants.language.get("DataDownload", "Data Downloaded"), false, false)
        EventDialog(activity, value).show()
        // The download button is re-enabled only on this non-empty path; after an empty result its
        // state is left unchanged.
        activity.binding.statusLayout.btnDataDownload.isEnabled = true
    }
}
