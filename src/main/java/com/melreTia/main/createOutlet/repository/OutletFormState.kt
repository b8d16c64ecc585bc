/*
 * Immutable form state for creating an outlet, with loading and error fields.
 */
package com.melreTia.main.createOutlet.repository

data class OutletFormState(
    val outletCode: String = "",
    val outletName: String = "",
    val city: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val statusCode: Int = 0
) {
    /**
     * Needs only a non-blank name; code and city aren't checked.
     */
    val isSaveEnabled: Boolean
        get() = outletName.trim().isNotEmpty()
}
