package com.melreTia.reassociation

/**
 * File-private, so other files in this package can declare their own TAG.
 */
private const val TAG = "RESDKCommon"

const val IMAGE = "image"
const val TS = "ts"
const val LT = "lt"
const val BT = "bt"
const val TP = "tp"
