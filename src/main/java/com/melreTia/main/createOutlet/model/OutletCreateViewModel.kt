/*
 * Holds the outlet form state for Compose and submits it. Each field handler replaces uiState with
 * an edited copy. onSaveAndContinue checks the network, sets the loading flag and calls the
 * repository on an IO coroutine. On success it saves the returned store data and then runs
 * onSuccess on the main thread. Server failures and exceptions put a message into errorMessage,
 * which dismissError clears.
 */
package com.melreTia.main.createOutlet.model

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melreTia.main.createOutlet.repository.CreateOutletRepository
import com.melreTia.main.createOutlet.repository.CreateOutletState
import com.melreTia.main.createOutlet.repository.OutletFormState
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.localization.Language
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OutletCreateViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Built on first access, which happens inside the IO coroutine of the first online save, so
     * the base URL lookup runs there.
     */
    private val storeRepository: CreateOutletRepository by lazy {
        val baseUrl = Config.getBaseURL(
            app, SPreferences.getPrefix_Index(
                app.applicationContext
            )
        )
        CreateOutletRepository(baseUrl, app)
    }

    /**
     * Only this class assigns it, always as a new copy, so Compose sees every change.
     */
    var uiState by mutableStateOf<OutletFormState>(OutletFormState())
        private set

    // --- Mutators ---
    /**
     * Produces the given String with any run of two or more consecutive
     * spaces collapsed to a single space.
     */
    private fun restrictConsecutiveSpaces(value: String): String =
        Regex(" {2,}").replace(value, " ")

    /**
     * Input such as "A   B" is stored as "A B"; single spaces, including leading and trailing
     * ones, are kept.
     */
    fun onOutletCodeChange(value: String) {
        uiState = uiState.copy(outletCode = restrictConsecutiveSpaces(value))
    }

    fun onOutletNameChange(value: String) {
        uiState = uiState.copy(outletName = restrictConsecutiveSpaces(value))
    }


    fun onCityChange(value: String) {
        uiState = uiState.copy(city = restrictConsecutiveSpaces(value))
    }


    fun onLocationPicked(lat: Double, lng: Double) {
        uiState = uiState.copy(latitude = lat, longitude = lng)
    }

    fun dismissError() {
        uiState = uiState.copy(errorMessage = null)
    }

    /**
     * Both coordinates must be non-null and non-zero; for example (0.0, 12.5) returns false.
     */
    fun hasLatLong(): Boolean {
        return uiState.latitude != null && uiState.longitude != null && uiState.latitude != 0.0 && uiState.longitude != 0.0
    }

    fun onSaveAndContinue(onSuccess: () -> Unit) {
        // When offline, the localized message (with an English fallback) is shown and no request
        // or loading state starts.
        if (!Utils.isNetworkAvailable(getApplication()))
         {
             uiState =
                 uiState.copy(
                     isLoading = false,
                     errorMessage = Language.getInstance()[
                         "CheckInternet",
                         "Please check your internet connection and try again."]
                 )
            return
        }

        // isLoading turns true before the coroutine starts and is cleared on success, server
        // failure or exception.
        uiState = uiState.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Sends the form as it stands at this moment, including the location picked
                // earlier.
                val state = storeRepository.createOutlet(uiState)
                when (state) {
                    is CreateOutletState.Success -> {
                        if (state.response.success) {
                            // A successful reply without store data only clears loading; onSuccess
                            // is not called and no error is shown.
                            val storeData = state.response.storeData ?: run {
                                withContext(Dispatchers.Main) {
                                    uiState = uiState.copy(isLoading = false)
                                }
                                return@launch
                            }
                            // The data is saved on the IO thread before switching to Main, so
                            // onSuccess runs after the save has finished.
                            storeRepository.saveOutletData(storeData, uiState)
                            withContext(Dispatchers.Main) {
                                onSuccess()
                                uiState = uiState.copy(isLoading = false)
                            }
                        } else {
                            // A reply with success=false passes the server's message and code
                            // through for display.
                            withContext(Dispatchers.Main) {
                                uiState = uiState.copy(
                                    isLoading = false,
                                    errorMessage = state.response.message,
                                    statusCode = state.response.code,
                                )
                            }
                        }
                    }
                    is CreateOutletState.Error -> {
                        // A repository-level error supplies its own message and status code.
                        uiState = uiState.copy(
                            isLoading = false,
                            errorMessage = state.message,
                            statusCode = state.code,
                        )
                    }
                }
            } catch (e: Exception) {
                // A generic message is used when the exception has none; statusCode keeps its
                // previous value.
                uiState = uiState.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Something went wrong. Please try again.",
                )
            }
        }
    }

}
