/*
 * Hosts REVerificationFragment under a toolbar and feeds it device serials from a barcode scan or
 * a manually typed number. Both routes end in sendDeviceInfo, which keeps the last six characters
 * in scanDeviceName and sends them in a local broadcast with the REFILTER_DEVICE_ACTION action.
 * The hardware back key and any menu item other than scan or manual entry open a confirmation
 * dialog, and the activity finishes only on Yes. The scanner manager is created in onCreate and
 * released in onDestroy.
 */
package com.melreTia.reassociation.verification

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityReverificationBinding
import com.melreTia.main.dialog.CustomNumberSelectionDialog
import com.melreTia.reassociation.verification.fragment.REVerificationFragment
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils

private const val TAG = "RESDKVerificationActivity"

class RESDKVerificationActivity : BaseActivity() {

    lateinit var binding: ActivityReverificationBinding
    /**
     * Holds the last serial suffix that was sent. An empty or null input keeps the previous value,
     * so a later broadcast can repeat it.
     */
    private var scanDeviceName: String = ""
    /**
     * Created in onCreate and released in onDestroy. It is nullable, so the scan chain is skipped
     * when it is absent.
     */
    var barcodeScanManager: BarcodeScannerManager? = null
    /**
     * Kept as a field so the dismiss listener can read selectedValue from the same dialog
     * instance.
     */
    var customDialog: CustomNumberSelectionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reverification)

        setLogoInActionBar(binding.toolBarLayout.toolbar)
        binding.toolBarLayout.title.text = getString(R.string.application_name)

        CommonUtils.setOnApplyWindowInsetsListener(binding.root)

        barcodeScanManager = BarcodeScannerManager(this, this)

        try {
            // The subtitle shows the app version, so versionName 2.3.1 gives v2.3.1. A lookup
            // failure is only logged and leaves the subtitle as inflated.
            binding.toolBarLayout.subTitle.text = String.format(
                "v%s",
                packageManager.getPackageInfo(
                    packageName,
                    0
                ).versionName
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        binding.toolBarLayout.title.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )

        // Set ENV
        RetailEyeUtils.setEnvironment(
            SPreferences.getPrefix_Index(applicationContext)
        )

        // This runs after the environment is set from the saved prefix index, so the fragment is
        // attached only once that choice is made.
        openREVerificationFragment()
    }

    private fun openREVerificationFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = REVerificationFragment()
        // replace drops any fragment already in frameLayout, and the transaction is not added to
        // the back stack.
        fragmentTransaction.replace(R.id.frameLayout, fragment)
        fragmentTransaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.re_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than scan or manual entry, including the toolbar home item, opens the
        // cancel confirmation. The super result is still returned in every case.
        if (item.itemId == R.id.action_scan_barcode) {
            showBarcodeScanningScreen()
        } else if (item.itemId == R.id.action_edit_manual) {
            val dialogTitle = language.get("VHSmartDeviceSerial","Smart Device Serial")
            val dialogMessage = language.get("EnterDeviceSerial","Enter Device Serial")
            // Manual entry starts empty and needs 6 to 8 characters. An 8-character entry is later
            // cut to its last 6 by sendDeviceInfo.
            displayCustomNumberSelectDialog(dialogTitle, dialogMessage, "", 6, 8)
        } else {
            cancelREVerificationPopUp()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showBarcodeScanningScreen() {

        barcodeScanManager
            ?.setEnableAutoZoom(true)
            ?.setAllowManualInput(false)
            ?.scan(object : BarcodeScannerManager.ScanCallback {
                // Cancelling the scanner does nothing, and the screen stays as it was.
                override fun onCancelled() {
                }

                // A null rawValue becomes an empty string, so sendDeviceInfo keeps the previous
                // scanDeviceName and broadcasts that.
                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                    val contents = result.rawValue ?: ""
                    sendDeviceInfo(contents)
                }

                // A failure shows an alert with the manager's message for the exception, and
                // nothing is broadcast.
                override fun onFailure(error: Exception) {
                    Utils.displayAlertDialog(
                        this@RESDKVerificationActivity, true,
                        language.get("Error","Error"),
                        barcodeScanManager?.getErrorMessage(error),
                        language.get("OK","Ok"),
                        { dialog, _ -> dialog?.dismiss() },
                        "", null
                    )
                }
            })
    }

    // Hardware back key asks before cancelling the verification process
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so the default back handling never finishes the
        // activity; only Yes in the dialog does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelREVerificationPopUp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // region sendDeviceInfo
    private fun sendDeviceInfo(contents: String?) {
        try {
            if (!TextUtils.isEmpty(contents)) {
                // Only the trailing six characters are kept, so "AB12345678" becomes "345678"
                // while "12345" stays as it is.
                scanDeviceName =
                    if (contents!!.length > 6) contents.substring(contents.length - 6) else contents
            }
            // LocalBroadcastManager delivers this only to receivers in this process that are
            // registered for this action string.
            val intent = Intent("com.melreTia.reassociation.REFILTER_DEVICE_ACTION")
            intent.putExtra("key_scan_device_name", scanDeviceName)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            MyBugfender.Log.d(
                TAG,
                "contents => $contents | scanDeviceName => $scanDeviceName",
                3
            )
        } catch (e: Exception) {
            // On any exception the stored suffix is cleared and the error is logged.
            scanDeviceName = ""
            MyBugfender.Log.e(TAG, e)
            val builder = AlertDialog.Builder(this)
            val alertDialog = builder.create()
            alertDialog.setTitle(language.get("Info","Info"))
            alertDialog.setMessage("Not valid Device SN.")
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, language.get("OK","Ok"),
                DialogInterface.OnClickListener { _, _ -> })
        }
    }
    // endregion

    // region cancelREVerificationPopUp
    private fun cancelREVerificationPopUp() {
        try {
            val builder = AlertDialog.Builder(this)
            val alertDialog : AlertDialog = builder.create()
            // Neither back nor a tap outside can dismiss it, so the user must pick Yes or No.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)

            alertDialog.setTitle(getString(R.string.application_name))
            alertDialog.setMessage(
                language.get(
                    "WantToCancelSmartVisionVerificationProcess",
                    "Are you sure you want to cancel the Smart Vision verification process?"
                )
            )
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                language.get("YES", "Yes"),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // Yes closes the whole verification screen, not just the dialog.
                    finish()
                })

            alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                language.get("NO", "No"),
                DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() })
            alertDialog.show()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    } // endregion

    private fun displayCustomNumberSelectDialog(
        dialogTitle: String,
        dialogMessage: String,
        value: String,
        minLength: Int,
        maxLength: Int
    ) {
        customDialog = CustomNumberSelectionDialog(this, dialogTitle, dialogMessage, value)
        customDialog?.setLengthCheck(true)
        customDialog?.minValue = minLength
        customDialog?.maxValue = maxLength
        customDialog?.isEditTextFilterOn = true

        // This runs on every dismissal, and only a non-null selectedValue is forwarded to
        // sendDeviceInfo.
        customDialog?.setOnDismissListener { dialog ->
            if (customDialog?.selectedValue != null) {
                sendDeviceInfo(customDialog?.selectedValue)
            }
        }
        customDialog?.show()
    }

    override fun onDestroy() {
        // The scanner is released before the activity's own teardown in super.onDestroy.
        barcodeScanManager?.onDestroy(this)
        super.onDestroy()
    }

}
