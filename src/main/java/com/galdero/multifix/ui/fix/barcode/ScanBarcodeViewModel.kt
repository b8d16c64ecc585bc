/*
 * Turns a scanned or typed barcode into cooler details for the screen. getCoolerData starts a
 * coroutine in viewModelScope, raises the loading flag, and, when the value is a cooler SN,
 * validates it first. callCoolerCheckAPI then asks the repository and posts either the cooler to
 * coolerLiveData or an error model to errorLiveData, clearing the loading flag on every path.
 */
package com.galdero.multifix.ui.fix.barcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdero.multifix.base.BaseViewModel
import com.galdero.multifix.data.remote.NetworkResponse
import com.galdero.multifix.data.remote.model.CoolerV7
import com.galdero.multifix.data.remote.repository.CoolerDetailRepository
import com.galdero.multifix.utils.Constants
import kotlinx.coroutines.launch

class ScanBarcodeViewModel(private val coolerDetailRepository: CoolerDetailRepository) : BaseViewModel() {
    //Observer for Get Cooler Data
    private val _coolerData = MutableLiveData<CoolerV7>()
    val coolerLiveData: MutableLiveData<CoolerV7>
        get() = _coolerData

    fun getCoolerData(isCoolerSNSelected: Boolean, data: String) {
        viewModelScope.launch {
            loadingLiveData().postValue(true)

            //Check if scanned data is CoolerSN
            if (isCoolerSNSelected) {

                //Check if barcode is valid cooler SN
                val isValidCoolerSN = Constants.isValidCoolerSN(data)

                // Only the first element of the validation pair decides. If it is false or null,
                // the localized invalid-SN message is shown and no network call is made.
                if (isValidCoolerSN.first == true) {
                    callCoolerCheckAPI(data, isCoolerSNSelected)
                } else {
                    loadingLiveData().postValue(false)
                    val errorMessage = Constants.language.get("InvalidCoolerSN", "Please enter valid Cooler SN")
                    val errorModel = getErrorModel(errorMessage)
                    errorLiveData().postValue(errorModel)
                }
            } else {
                // Values that are not cooler SNs skip validation and go straight to the lookup,
                // with the flag passed on to the repository.
                callCoolerCheckAPI(data, isCoolerSNSelected)
            }
        }
    }

    private suspend fun callCoolerCheckAPI(data: String, isCoolerSNSelected: Boolean) {
        val response = coolerDetailRepository.getCoolerDetails(data, isCoolerSNSelected)
        // Each branch clears the loading flag before it posts its result.
        when (response) {
            is NetworkResponse.Success -> {
                loadingLiveData().postValue(false)
                coolerLiveData.postValue(response.data)
            }
            is NetworkResponse.Error -> {
                loadingLiveData().postValue(false)
                val errorModel = response.getErrorModel("controllers/mobileV2/get/coolerDetailsV7")
                errorLiveData().postValue(errorModel)
            }
        }
    }
}
