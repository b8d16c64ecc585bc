/*
 * Fixed singleton states for location permission and for finding a position. Nothing here sets
 * which state follows which.
 */
package com.melreTia.main.createOutlet.repository

sealed class LocationPermissionState {
    object Unknown : LocationPermissionState()
    object Granted : LocationPermissionState()
    object Denied : LocationPermissionState()
    object PermanentlyDenied : LocationPermissionState()
    object ResolvingLocation : LocationPermissionState()
    object LocationUnavailable : LocationPermissionState()
}
