package com.melreTia.reassociation.fragment

/**
 * Scoped to this file only, like the TAG in each sibling fragment.
 */
private const val TAG = "REDoorTwoProcess"
