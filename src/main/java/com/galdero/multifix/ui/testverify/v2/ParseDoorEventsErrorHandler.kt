/*
 * Reacts to a failed parse by clearing the activity's loading state, closing the currently open
 * dialog and showing an error dialog whose single button dismisses it.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import com.galdero.multifix.utils.Constants
import kotlinx.coroutines.flow.FlowCollector

class ParseDoorEventsErrorHandler(
    private val activity: VerifyConfigurationActivity,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<BLETagModel>>,
        e: Throwable
    ) {
        activity.setLoading(false)
        // The open dialog is closed before activeDialog is reassigned, so the old dialog is
        // handled before its reference is replaced.
        activity.dismissActiveDialog()
        activity.activeDialog = Constants.errorDialog(
            activity,
            Constants.language.get("UnableToParseData", "Unable to parse the data"),
            -1,
            { d, _ -> d.dismiss() },
            Constants.language.get("OK", "OK")
        )
    }
}
