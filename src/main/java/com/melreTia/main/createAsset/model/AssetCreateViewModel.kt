/*
 * Holds the asset-creation form as Compose state and submits it to the server. Each edit or scan
 * replaces the whole AssetFormState through copy, so the screen always reads one immutable
 * snapshot. onSaveAndContinue sets loading, then calls the repository on the IO dispatcher with
 * the current form. On a successful reply it may first move records to a new store id, then passes
 * the returned asset to the repository and flags success. Otherwise it records a status code and
 * message that stay until dismissError clears the message.
 */
package com.melreTia.main.createAsset.model

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melreTia.main.createAsset.repository.CreateAssetRepository
import com.melreTia.main.createAsset.state.AssetFormState
import com.melreTia.main.createAsset.state.CreateAssetState
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetCreateViewModel(
    private val app: Application
): AndroidViewModel(app) {
    /**
     * Built lazily, so the base URL and preferences are read on the first save, not when the view
     * model is created.
     */
    private val repository: CreateAssetRepository by lazy {
        val baseUrl: String = Config.getBaseURL(app, SPreferences.getPrefix_Index(app))
        CreateAssetRepository(app,baseUrl)
    }

    var storeId = 0
    var isApproved = false

    /**
     * Compose recomposes only when this value is replaced, which is why every change builds a new
     * state with copy.
     */
    private var uiStateHolder = mutableStateOf(AssetFormState())
    val uiState: AssetFormState
        get() = uiStateHolder.value

    private fun setUiState(state: AssetFormState) {
        uiStateHolder.value = state
    }

    fun onSerialNumberChange(value: String) {
        setUiState(uiState.copy(assetSerialNumber = value))
    }

    fun onEquipmentNumberChange(value: String) {
        setUiState(uiState.copy(assetEquipmentNumber = value))
    }

    /**
     * A scanned value overwrites the same field as typed input, so the last one entered wins.
     */
    fun onScannedSerialNumber(value: String) {
        setUiState(uiState.copy(assetSerialNumber = value))
    }

    fun onScannedEquipmentNumber(value: String) {
        setUiState(uiState.copy(assetEquipmentNumber = value))
    }

    fun dismissSuccess() {
        setUiState(uiState.copy(isSuccess = false))
    }

    fun showError(message: String) {
        setUiState(uiState.copy(errorMessage = message))
    }

    fun dismissError() {
        setUiState(uiState.copy(errorMessage = null))
    }

    fun onSaveAndContinue(storeId: Int, isApproved: Boolean) {
        // Loading is set before the coroutine starts, so the screen shows progress at once.
        setUiState(uiState.copy(isLoading = true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // uiState is read inside the coroutine, so the form sent is the one current when
                // this line runs.
                when (val state = repository.createAsset(storeId, isApproved, uiState)) {
                    is CreateAssetState.Success -> {
                        if (state.response.success) {

                            // Runs only when the caller passed an unapproved store that the server
                            // now reports as approved. Example: storeId 5 with isApproved false,
                            // and a reply with storeId 12 and isApproved true, passes 5 and 12 to
                            // updateOutletAndCoolersStoreId.
                            if (!isApproved && state.response.assetData.isApproved) {
                                val newStoreId = state.response.assetData.storeId
                                repository.updateOutletAndCoolersStoreId(storeId, newStoreId)
                            }

                            // Runs after any store id update above and before success is shown.
                            repository.createAsset(storeId,state.response.assetData,uiState)

                            setUiState(
                                uiState.copy(
                                    isLoading = false,
                                    isSuccess = true,
                                    assetData = state.response.assetData
                                )
                            )
                        } else {
                            // The server answered but reported failure, so its own code and
                            // message become the error shown.
                            setUiState(
                                uiState.copy(
                                    isLoading = false,
                                    isSuccess = false,
                                    statusCode = state.response.code,
                                    errorMessage = state.response.message
                                )
                            )
                        }
                    }

                    is CreateAssetState.Error -> {
                        // The repository returned an Error state instead of a response, and that
                        // state's code and message are shown.
                        setUiState(
                            uiState.copy(
                                isLoading = false,
                                isSuccess = false,
                                statusCode = state.code,
                                errorMessage = state.message
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Only isLoading and errorMessage change here; isSuccess and statusCode keep their
                // previous values.
                setUiState(
                    uiState.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Something went wrong. Please try again."
                    )
                )
            }
        }
    }
}
