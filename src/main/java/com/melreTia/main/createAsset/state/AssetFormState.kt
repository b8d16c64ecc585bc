/*
 * Immutable state of the asset entry form, holding the typed identifiers and the request's
 * progress, result and error.
 */
package com.melreTia.main.createAsset.state

import com.melreTia.main.createAsset.model.AssetData

import kotlin.text.trim

data class AssetFormState(
    val assetSerialNumber: String = "",
    val assetEquipmentNumber: String = "",
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val assetData: AssetData? = null,
    val statusCode: Int = 0,
    val errorMessage: String? = null
) {
    fun isSaveEnabled(): Boolean {
        val sn = assetSerialNumber.trim()
        val en = assetEquipmentNumber.trim()

        // Saving needs at least one identifier with non-space characters.
        return sn.isNotEmpty() || en.isNotEmpty()
    }
}
