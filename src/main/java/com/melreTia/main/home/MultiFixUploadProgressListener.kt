/*
 * Reports a multi-fix upload run in a progress dialog: each progress call rewrites the status
 * text, and completion closes the dialog, then logs out on full success or shows an alert.
 */
package com.melreTia.main.home

import com.melreTia.main.Common
import com.melreTia.main.databinding.DialogMultifixUploadProgressBinding
import com.galdero.multifix.data.local.MultiFixUploadScheduler
import java.util.Locale

class MultiFixUploadProgressListener(
    private val dialogBinding: DialogMultifixUploadProgressBinding,
    private val activity: HomeActivity
) : MultiFixUploadScheduler.UploadAllProgressListener {

    override fun onProgress(completed: Int, total: Int) {
        // Locale.ENGLISH keeps ASCII digits on any device locale; completed 3 and total 5 give the
        // translated label, then "3/5".
        dialogBinding.txtMultiFixUploadStatus.text = String.format(
            Locale.ENGLISH,
            "%s %d/%d",
            activity.language.get("Status", "Status"),
            completed,
            total
        )
    }

    override fun onComplete(allSucceeded: Boolean) {
        activity.dismissMultiFixUploadProgressDialog()

        // The dialog is already dismissed, but no logout or alert runs on a finishing or destroyed
        // activity.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }


        if (allSucceeded) {
            activity.doLogout()
        } else {
            Common.showAlertDialog(
                activity,
                activity.language.get(
                    "MultifixUploadFailed",
                    "Failed to upload some device logs. Please check your internet connection and try again."
                ),
                null, false
            )
        }
    }
}
