/*
 * Hosts the asset-creation Compose screen inside a data-binding layout and connects its callbacks
 * to a barcode scanner and to the activity result. Intent extras for store ID and approval are
 * copied into the activity-scoped view model before content is set. Scan results flow into the
 * view model, and scan errors become view-model error messages. Selecting an asset returns it with
 * the store extras as RESULT_OK, while the back callback registered at the end finishes with
 * RESULT_CANCELED.
 */
package com.melreTia.main.createAsset

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.databinding.DataBindingUtil
import com.melreTia.base.BaseActivity
import com.melreTia.main.R
import com.melreTia.main.createAsset.model.AssetCreateViewModel
import com.melreTia.main.databinding.ActivityComposeBinding
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager

class CreateAssetActivity : BaseActivity() {
    private lateinit var binding: ActivityComposeBinding
    /**
     * Created lazily and kept across configuration changes, so the store values copied in init
     * survive rotation.
     */
    val viewModel: AssetCreateViewModel by viewModels<AssetCreateViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_compose)
        binding.lifecycleOwner = this
        // init must follow setContentView because it reaches binding.composeView.
        init()
    }

    private fun init() {
        // intent 傳進來的商店 ID 及是否為已核准商店
        viewModel.storeId = intent.getIntExtra("storeId", 0)
        // Missing extras fall back to 0 and false; both values are sent back unchanged in the
        // result intent.
        viewModel.isApproved = intent.getBooleanExtra("isStoreApproved", false)
        // One manager instance serves both scan buttons; each click reapplies auto zoom and no
        // manual input before scanning.
        val barcodeScannerManager = BarcodeScannerManager(this, this)
        barcodeScannerManager
            .setEnableAutoZoom(true)
            .setAllowManualInput(false)
        binding.composeView.setContent {
            MaterialTheme {
                AssetCreateScreen(
                    viewModel = viewModel,
                    onBackPressed = {
                        onBackPressedDispatcher.onBackPressed()
                    },
                    onSerialNumberScanClick = {
                        barcodeScannerManager
                            .setEnableAutoZoom(true)
                            .setAllowManualInput(false)
                            .scan(object : BarcodeScannerManager.ScanCallback {
                                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                                    // A null raw value is passed on as an empty string rather than
                                    // skipped.
                                    viewModel.onScannedSerialNumber(result.rawValue ?: "")
                                }

                                override fun onFailure(error: Exception) {
                                    val errorMessage =
                                        barcodeScannerManager.getErrorMessage(error)
                                    viewModel.showError(errorMessage)
                                }

                                // Cancelling a scan leaves the view model untouched.
                                override fun onCancelled() {

                                }

                            })
                    },
                    onChangeEquipmentCodeClick = {
                        barcodeScannerManager
                            .setEnableAutoZoom(true)
                            .setAllowManualInput(false)
                            .scan(object : BarcodeScannerManager.ScanCallback {
                                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                                    // Equipment codes go through a separate view-model method from
                                    // serial numbers, although both come from the same scanner.
                                    viewModel.onEquipmentNumberChange(result.rawValue ?: "")
                                }

                                override fun onFailure(error: Exception) {
                                    val errorMessage =
                                        barcodeScannerManager.getErrorMessage(error)
                                    viewModel.showError(errorMessage)
                                }

                                override fun onCancelled() {

                                }

                            })
                    },
                    onAssetSelected = { assetData ->
                        val intent = Intent()
                        intent.putExtra(KEY_ASSET_DATA, assetData)
                        intent.putExtra("storeId", viewModel.storeId)
                        intent.putExtra("isStoreApproved", viewModel.isApproved)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                )
            }
        }

        // The screen's back button routes here too through the dispatcher, so both paths end with
        // RESULT_CANCELED.
        onBackPressedDispatcher.addCallback {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        /**
         * Result-intent key for the selected asset; the store extras use plain string keys
         * instead.
         */
        const val KEY_ASSET_DATA = "com.melreTia.create.asset.assetData"
    }
}
