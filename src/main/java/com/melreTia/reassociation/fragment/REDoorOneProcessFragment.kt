package com.melreTia.reassociation.fragment

/**
 * Private to this file, so sibling fragments can reuse the name TAG.
 */
private const val TAG = "REDoorOneProcess"
