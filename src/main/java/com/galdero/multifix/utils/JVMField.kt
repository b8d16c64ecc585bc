/*
 * Keeps app, device, user and server values in one mutable singleton whose fields Java code reads
 * as statics. Each lateinit field throws if read before it is set, so isReady reports whether the
 * core session values exist, and restoreFromPreferences can refill baseUrl from stored config.
 */
package com.galdero.multifix.utils

import android.content.Context
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import java.io.File
import kotlin.properties.Delegates

object JVMField {
    @JvmStatic
    lateinit var appName: String
    @JvmStatic
    lateinit var appVersion: String
    @JvmStatic
    lateinit var appVersionCode: String
    @JvmStatic
    lateinit var deviceManufacturer: String
    @JvmStatic
    lateinit var deviceModel: String
    @JvmStatic
    lateinit var osName: String
    @JvmStatic
    lateinit var userName: String
    @JvmStatic
    lateinit var baseUrl: String
    @JvmStatic
    lateinit var bdToken: String
    @JvmStatic
    lateinit var clientCode: String
    @JvmStatic
    var packageName: String = ""
    @JvmStatic
    lateinit var gwMac: String
    @JvmStatic
    var isFromTestAndVerify by Delegates.notNull<Boolean>()
    @JvmStatic
    lateinit var dfuFileBaseFolder: File


    /**
     * Checks only these five, so clientCode, gwMac and the other lateinit fields may still be
     * unset when this returns true.
     */
    @JvmStatic
    fun isReady(): Boolean =
        ::appName.isInitialized &&
                ::bdToken.isInitialized &&
                ::userName.isInitialized &&
                ::baseUrl.isInitialized &&
                ::appVersion.isInitialized

    @JvmStatic
    fun restoreFromPreferences(context: Context) {
        if (::baseUrl.isInitialized) return

        val prefs = SPreferences.getPrefix_Index(context)
        val url = Config.getBaseURL(context, prefs)

        // A null or empty stored URL leaves baseUrl unset.
        if (!url.isNullOrEmpty()) {
            baseUrl = url
        }
    }

}
