/*
 * Turns a device's configuration record, or a device association, into a key-value request map and
 * sends it through the repository inside a viewModelScope coroutine. Each call first posts true to
 * the shared loading LiveData. On a Success response it posts false and publishes a result to the
 * matching LiveData. On an Error response it posts false and an error model tagged with an
 * endpoint path. The two upload calls build the same keys, but the V2 call replaces nulls with
 * empty strings and adds gateway APN and URL entries; removeAssociation identifies the device
 * either by serial number or by MAC address.
 */
package com.galdero.multifix.ui.fix.connection.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig
import com.galdero.multifix.base.BaseViewModel
import com.galdero.multifix.data.remote.NetworkResponse
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.model.RemoveAssociationModel
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.utils.JVMField

import kotlinx.coroutines.launch

class ConnectionViewModel(
    private val connectionRepository: ConnectionRepository
) : BaseViewModel() {

    /**
     * Receives the same config object that was passed to uploadConfigurationLogs, posted only
     * after the server answers with Success.
     */
    private val _uploadLogLiveData = MutableLiveData<SqliteMultiFixConfig>()
    val uploadLogLiveData: MutableLiveData<SqliteMultiFixConfig>
        get() = _uploadLogLiveData

    /**
     * Receives the config passed to uploadConfigurationLogsV2 once its upload succeeds, so
     * observers can tell the two upload paths apart.
     */
    private val _uploadLogLiveDataV2 = MutableLiveData<SqliteMultiFixConfig>()
    val uploadLogLiveDataV2: MutableLiveData<SqliteMultiFixConfig>
        get() = _uploadLogLiveDataV2

    /**
     * Holds the data payload of a successful removeAssociation response.
     */
    private val _removeAssociationLiveData = MutableLiveData<RemoveAssociationModel>()
    val removeAssociationLiveData: MutableLiveData<RemoveAssociationModel>
        get() = _removeAssociationLiveData

    /**
     * The lock covers only posting the loading flag and launching the coroutine, not the network
     * call inside it, so several uploads can still be in flight at the same time.
     */
    @Synchronized
    fun uploadConfigurationLogs(sqliteMultiFixConfig: SqliteMultiFixConfig) {
        // Posted before the coroutine starts, so the loading state is visible while the map is
        // being built and sent.
        loadingLiveData().postValue(true)
        viewModelScope.launch {
            // Keys are the request field names. Values are copied as they are, so a null field on
            // the config becomes a null entry, which HashMap accepts.
            val map: MutableMap<String, Any?> = HashMap()
            map["bdToken"] = JVMField.bdToken
            map["userName"] = JVMField.userName
            map["staticMac"] = sqliteMultiFixConfig.staticMac
            map["serialNo"] = sqliteMultiFixConfig.serialNumber
            map["mac"] = sqliteMultiFixConfig.macAddress
            map["rssi"] = sqliteMultiFixConfig.rssi
            map["gwmac"] = sqliteMultiFixConfig.gwMac
            map["deviceModel"] = sqliteMultiFixConfig.deviceModel
            map["deviceMfg"] = sqliteMultiFixConfig.deviceManufacturer
            map["isDeviceFound"] = sqliteMultiFixConfig.deviceFound
            map["isMultiPasswordEnable"] = sqliteMultiFixConfig.multiPasswordEnable
            map["deepSleepStatus"] = sqliteMultiFixConfig.deepSleepStatus
            map["appVersion"] = sqliteMultiFixConfig.appVersion
            map["osName"] = sqliteMultiFixConfig.osName
            map["afterDFUFW"] = sqliteMultiFixConfig.afterDFUVersion
            map["beforeDFUFW"] = sqliteMultiFixConfig.beforeDFUVersion
            map["isDFUStatus"] = sqliteMultiFixConfig.dfuSuccess
            map["battery"] = sqliteMultiFixConfig.battery
            map["iBeaconUuid"] = sqliteMultiFixConfig.iBeaconUUID
            map["iBeaconMajor"] = sqliteMultiFixConfig.iBeaconMajor
            map["iBeaconMinor"] = sqliteMultiFixConfig.iBeaconMinor
            map["eddystoneUid"] = sqliteMultiFixConfig.eddystoneUID
            map["eddystoneNameSpace"] = sqliteMultiFixConfig.eddystoneInstanceName
            map["eddystoneURL"] = sqliteMultiFixConfig.eddystoneURL
            map["isDefaultSuccess"] = sqliteMultiFixConfig.defaultSerialCorrectionStatus
            map["isConfigurationSuccess"] = sqliteMultiFixConfig.configSuccess
            map["Description"] = sqliteMultiFixConfig.description

            // Runs inside the coroutine. Only the two response types checked below change the
            // loading flag or publish anything.
            val response = connectionRepository.uploadLogs(map)
            if (response is NetworkResponse.Success) {
                loadingLiveData().postValue(false)
                _uploadLogLiveData.postValue(sqliteMultiFixConfig)
            } else if (response is NetworkResponse.Error) {
                loadingLiveData().postValue(false)
                // The endpoint path is handed to getErrorModel together with the failed response.
                errorLiveData().postValue(response.getErrorModel("Controllers/mobileV2/upload/defaultConfiguration"))
            }
        }
    }

    /**
     * Same locking scope as the first upload call: only the setup before launch is serialized.
     */
    @Synchronized
    fun uploadConfigurationLogsV2(sqliteMultiFixConfig: SqliteMultiFixConfig) {
        loadingLiveData().postValue(true)
        viewModelScope.launch {
            val map: MutableMap<String, Any?> = HashMap()
            map["bdToken"] = JVMField.bdToken
            map["userName"] = JVMField.userName
            // The elvis operator turns each null into an empty string. For example, a null rssi is
            // sent as "" rather than null, so one key may carry either a number or a string.
            map["staticMac"] = sqliteMultiFixConfig.staticMac ?:""
            map["serialNo"] = sqliteMultiFixConfig.serialNumber ?:""
            map["mac"] = sqliteMultiFixConfig.macAddress ?:""
            map["rssi"] = sqliteMultiFixConfig.rssi ?:""
            map["gwmac"] = sqliteMultiFixConfig.gwMac ?:""
            map["deviceModel"] = sqliteMultiFixConfig.deviceModel ?:""
            map["deviceMfg"] = sqliteMultiFixConfig.deviceManufacturer ?:""
            map["isDeviceFound"] = sqliteMultiFixConfig.deviceFound ?:""
            map["isMultiPasswordEnable"] = sqliteMultiFixConfig.multiPasswordEnable ?:""
            map["deepSleepStatus"] = sqliteMultiFixConfig.deepSleepStatus ?:""
            map["appVersion"] = sqliteMultiFixConfig.appVersion ?:""
            map["osName"] = sqliteMultiFixConfig.osName ?:""
            map["afterDFUFW"] = sqliteMultiFixConfig.afterDFUVersion ?:""
            map["beforeDFUFW"] = sqliteMultiFixConfig.beforeDFUVersion ?:""
            map["isDFUStatus"] = sqliteMultiFixConfig.dfuSuccess ?:""
            map["battery"] = sqliteMultiFixConfig.battery ?:""
            map["iBeaconUuid"] = sqliteMultiFixConfig.iBeaconUUID ?:""
            map["iBeaconMajor"] = sqliteMultiFixConfig.iBeaconMajor ?:""
            map["iBeaconMinor"] = sqliteMultiFixConfig.iBeaconMinor ?:""
            map["eddystoneUid"] = sqliteMultiFixConfig.eddystoneUID ?:""
            map["eddystoneNameSpace"] = sqliteMultiFixConfig.eddystoneInstanceName ?:""
            map["eddystoneURL"] = sqliteMultiFixConfig.eddystoneURL ?:""
            map["isDefaultSuccess"] = sqliteMultiFixConfig.defaultSerialCorrectionStatus ?:""
            map["isConfigurationSuccess"] = sqliteMultiFixConfig.configSuccess ?:""
            map["Description"] = sqliteMultiFixConfig.description ?:""
            // The gateway APN and URL keys exist only in this V2 request.
            map["gatewayAPN"] = sqliteMultiFixConfig.gatewayApn?:""
            map["gatewayURL"] = sqliteMultiFixConfig.gatewayUrl?:""

            // The map is sent through uploadLogsV2 instead of uploadLogs. The success and error
            // handling mirrors the first call apart from the target LiveData and the endpoint
            // path.
            val response = connectionRepository.uploadLogsV2(map)
            if (response is NetworkResponse.Success) {
                loadingLiveData().postValue(false)
                _uploadLogLiveDataV2.postValue(sqliteMultiFixConfig)
            } else if (response is NetworkResponse.Error) {
                loadingLiveData().postValue(false)
                errorLiveData().postValue(response.getErrorModel("Controllers/mobileV2/upload/defaultConfigurationV2"))
            }
        }
    }

    /**
     * Unlike the upload calls, this method is not synchronized.
     */
    fun removeAssociation(device: Device) {
        loadingLiveData().postValue(true)
        viewModelScope.launch {
            val map: MutableMap<String, Any?> = HashMap()
            map["bdToken"] = JVMField.bdToken
            map["userName"] = JVMField.userName
            // The cooler serial number is always sent, whatever the device type.
            map["CoolerId"] = device.coolerSerialNumber
            // Smart hubs are identified by serial number, other devices by MAC address
            if (SmartDeviceType.isSmartHub(device.smartDeviceTypeId)) {
                // For smart hubs the map holds SerialNumber and no MacAddress key.
                map["SerialNumber"] = device.smartDeviceSerialNumber
            }
            else {
                // For every other device type the map holds MacAddress and no SerialNumber key.
                map["MacAddress"] = device.smartDeviceMacAddress
            }
            val response = connectionRepository.removeAssociation(map)
            if (response is NetworkResponse.Success) {
                loadingLiveData().postValue(false)
                // Publishes the response's data on success, not the request map.
                _removeAssociationLiveData.postValue(response.data)
            } else if (response is NetworkResponse.Error) {
                loadingLiveData().postValue(false)
                errorLiveData().postValue(response.getErrorModel("Controllers/mobilev2/association/deleteV3"))
            }
        }
    }
}
