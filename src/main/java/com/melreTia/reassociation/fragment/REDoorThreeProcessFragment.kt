package com.melreTia.reassociation.fragment

/**
 * File-private TAG; it does not clash with the other door fragments.
 */
private const val TAG = "REDoorThreeProcess"
