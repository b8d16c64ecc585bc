/*
 * Holds app-wide codes, keys and limits, checks scanned cooler serial numbers, and builds the
 * app's styled Material dialogs. isValidCoolerSN tries a fixed order of prefix rules on the
 * uppercased barcode and falls back to isValidV when no rule accepts or the input is empty. Every
 * dialog method needs an Activity that is not finishing or destroyed, switches to the UI thread,
 * checks the activity again, and builds non-cancelable dialogs whose HTML-coloured title and
 * message text come from the Language singleton or from the caller. getErrorMessage,
 * getAlertMessage and getCoolerErrorMessage turn numeric codes into localized text, and any
 * failure is logged through MyBugfender rather than thrown.
 */
package com.galdero.multifix.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import com.bugfender.sdk.MyBugfender
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zendeto.androidlelibrary.localization.Language
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

object Constants {

    /**
     * Action string shared by senders and receivers of the upload action, so both sides must use
     * this exact value.
     */
    const val ACTION_UPLOAD: String = "com.galdero.multifix.ACTION_UPLOAD"

    const val DFU_CONNECTION_TIME: Long = 35000
    const val DFU_CONNECTION_RETRY: Int = 3
    /**
     * Key string; the value is a key name, not a flag, and it is read and written elsewhere under
     * this name.
     */
    const val IS_LOGS_SHOULD_STOP: String = "is_log_should_stop"
    const val DEFAULT_SMART_DEVICE_MAC_01: String = "1C:CA:E3:20:00:01"
    const val DEFAULT_SMART_DEVICE_MAC_04: String = "1C:CA:E3:20:00:04"
    const val DEFAULT_SMART_DEVICE_MAC_05: String = "1C:CA:E3:20:00:05"
    const val DEFAULT_GATEWAY_MAC: String = "1C:CA:E3:2F:FF:FF"

    /**
     * Format pattern for a label followed by an integer; the dialog titles below build the same
     * shape with the literal "%s %d".
     */
    const val FORMAT_S_D: String = "%s %d"

    /**
     * Keys for passing cooler and smart device data between screens; both sides must use the same
     * constant.
     */
    const val COOLER_DATA: String = "cooler_data"
    const val COOLER_ID: String = "cooler_id"
    const val SMART_DEVICE: String = "smart_device"
    const val DEFAULT_TIME_OUT: Int = 5000

    /**
     * Connection state codes; CONNECTING and FAILURE share the value 2, so compare a value only
     * against constants of its own group.
     */
    const val CONNECTED: Int = 3
    const val CONNECTING: Int = 2
    const val SCANNING: Int = 1
    const val FAILURE: Int = 2
    /**
     * Result codes; SUCCESS shares the value 1 with SCANNING, so these cannot be told apart from
     * connection states by value alone.
     */
    const val SUCCESS: Int = 1
    const val ENABLED: String = "Enabled"
    const val DISABLED: String = "Disabled"

    const val COMMAND_DELAY: Int = 100
    const val SCANNING_TIMEOUT: Int = 30000
    const val SCANNER_COOLER_SN_RESULT: Int = 100

    /**
     * Cooler lookup error codes read only by getCoolerErrorMessage; 105 to 108 are not defined,
     * and a code with no branch there yields an empty string.
     */
    private const val ERROR_ONE_HUNDRED: Int = 100
    private const val ERROR_ONE_HUNDRED_ONE: Int = 101
    private const val ERROR_ONE_HUNDRED_TWO: Int = 102
    private const val ERROR_ONE_HUNDRED_THREE: Int = 103
    private const val ERROR_ONE_HUNDRED_FOUR: Int = 104
    private const val ERROR_ONE_HUNDRED_NINE: Int = 109
    private const val ERROR_ONE_HUNDRED_TEN: Int = 110
    private const val ERROR_ONE_HUNDRED_ELEVEN: Int = 111
    private const val ERROR_ONE_HUNDRED_TWELVE: Int = 112
    private const val ERROR_ONE_HUNDRED_THIRTEEN: Int = 113
    private const val ERROR_ONE_HUNDRED_FOURTEEN: Int = 114
    /**
     * Public, unlike the rest of its group, but getCoolerErrorMessage has no branch for 115, so
     * passing it there returns an empty string.
     */
    const val ERROR_ONE_HUNDRED_FIFTEEN: Int = 115

    /**
     * ERROR_TYPE_SUCCESS (0) has no branch in getErrorMessage and so maps to an empty message;
     * codes 50 to 71 each map to one localized text.
     */
    const val ERROR_TYPE_SUCCESS: Int = 0
    private const val ERROR_TYPE_FIFTY: Int = 50
    private const val ERROR_TYPE_FIFTY_ONE: Int = 51
    private const val ERROR_TYPE_FIFTY_TWO: Int = 52
    private const val ERROR_TYPE_FIFTY_THREE: Int = 53
    private const val ERROR_TYPE_FIFTY_FOUR: Int = 54
    private const val ERROR_TYPE_FIFTY_FIVE: Int = 55
    private const val ERROR_TYPE_FIFTY_SIX: Int = 56
    private const val ERROR_TYPE_FIFTY_SEVEN: Int = 57
    private const val ERROR_TYPE_FIFTY_EIGHT: Int = 58
    private const val ERROR_TYPE_FIFTY_NINE: Int = 59
    private const val ERROR_TYPE_SIXTY: Int = 60
    private const val ERROR_TYPE_SIXTY_ONE: Int = 61
    private const val ERROR_TYPE_SIXTY_TWO: Int = 62
    private const val ERROR_TYPE_SIXTY_THREE: Int = 63
    /**
     * Public so callers can ask for this error by code; ERROR_TYPE_SIXTY_EIGHT below is public for
     * the same use.
     */
    const val ERROR_TYPE_SIXTY_FOUR: Int = 64
    private const val ERROR_TYPE_SIXTY_FIVE: Int = 65
    private const val ERROR_TYPE_SIXTY_SIX: Int = 66
    private const val ERROR_TYPE_SIXTY_SEVEN: Int = 67
    const val ERROR_TYPE_SIXTY_EIGHT: Int = 68
    private const val ERROR_TYPE_SIXTY_NINE: Int = 69
    private const val ERROR_TYPE_SEVENTY: Int = 70
    private const val ERROR_TYPE_SEVENTY_ONE: Int = 71

    /**
     * Serial-number prefixes matched by isValidCoolerSN; INIOT begins with IN, which is why the
     * match order there matters.
     */
    const val RO: String = "RO"
    private const val RU: String = "RU"
    private const val IN: String = "IN"
    private const val ID: String = "ID"
    private const val EV: String = "EV"
    private const val MPFVC: String = "MPFVC"
    private const val IN_IOT: String = "INIOT"

    /**
     * For RO, RU, IN, INIOT and ID the limit counts the prefix as well, while MPFVC_LENGTH and
     * EVEREST_LENGTH count only the digits after the prefix.
     */
    private const val RO_RU_MAX_DIGIT_LENGTH: Int = 18
    private const val IN_MAX_DIGIT_LENGTH: Int = 12
    private const val IN_IOT_MAX_DIGIT_LENGTH: Int = 13
    private const val ID_MAX_DIGIT_LENGTH: Int = 12
    private const val MPFVC_LENGTH: Int = 7
    private const val EVEREST_LENGTH: Int = 12

    /**
     * Alias of the platform provider name, so callers need not import LocationManager to ask for
     * GPS fixes.
     */
    const val GPS_PROVIDER: String = LocationManager.GPS_PROVIDER

    const val IS_LOGS_SHOULD_SEND: String = "is_logs_should_send"

    const val ALERT: String = "alertFragment"

    /**
     * Alert codes read by getAlertMessage; they reuse the numbers 50 to 57 of the ERROR_TYPE
     * group, so the same code means different text depending on which lookup is used.
     */
    private const val ALERT_FIFTY: Int = 50
    private const val ALERT_FIFTY_ONE: Int = 51
    private const val ALERT_FIFTY_TWO: Int = 52
    private const val ALERT_FIFTY_THREE: Int = 53
    private const val ALERT_FIFTY_FOUR: Int = 54
    private const val ALERT_FIFTY_FIVE: Int = 55
    private const val ALERT_FIFTY_SIX: Int = 56
    private const val ALERT_FIFTY_SEVEN: Int = 57
    /**
     * Markup prefixes for titles and messages; callers close each font tag with FONT_END_TAG and
     * add the closing bold tag themselves.
     */
    private const val TITLE_COLOR: String = "<b><font color='#F40009'>"
    private const val TITLE_COLOR_1: String = "<b><font color='#280051'>"
    private const val MESSAGE_COLOR: String = "<font color='#5C5C5C'>"
    private const val FONT_END_TAG: String = "</font>"

    /**
     * Resolved once, when this object is first used; the methods below call Language.getInstance()
     * again on their own.
     */
    val language: Language = Language.getInstance()
    /**
     * Mutable, process-wide state because Constants is a singleton object; nothing here guards it
     * against access from several threads.
     */
    var apnList: ArrayList<String> = ArrayList()
    var apnPacket: Int = 0

    /**
     * Computed on every read from the system clock in the default time zone, formatted as a
     * four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    val date: String
        get() {
            val dtf: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val localDate: LocalDate = LocalDate.now()
            return dtf.format(localDate)
        }

    /**
     * Returns (true, serial) when the barcode matches a known serial format, and (false, null)
     * when a prefix rule rejects it outright. When a prefix rule's digit check fails, or on empty
     * input or an exception, the result comes from isValidV instead.
     */
    fun isValidCoolerSN(barcodeContent: String): Pair<Boolean, String?> {
        var coolerSN: String? = null
        val defaultResult: Pair<Boolean, String?> = Pair<Boolean, String?>(false, null)

        try {
            if (!TextUtils.isEmpty(barcodeContent)) {
                // Uppercasing lets lowercase scans such as "ro123" match the uppercase prefixes;
                // all later checks and returned serials use this uppercased text.
                val upperContent: String = barcodeContent.uppercase(Locale.getDefault())

                // Branches are tried in order and the first match wins, so INIOT must come before
                // IN. The first five rules use contains(), so text before the prefix is dropped:
                // "XINIOT12345678" gives "INIOT12345678".
                when {
                    /*
                     * Extract from start to found value
                     */
                    upperContent.uppercase(Locale.getDefault()).contains(IN_IOT) -> {
                        // Worked case: "INIOT12345678" is 5 prefix characters plus 8 digits, 13 in
                        // all, so it passes the length check, and its tail "12345678" is all
                        // digits, giving (true, "INIOT12345678").
                        coolerSN = upperContent.substring(upperContent.indexOf(IN_IOT))
                        // A length mismatch ends the check with (false, null) at once; isValidV is
                        // not tried.
                        if (coolerSN.length != IN_IOT_MAX_DIGIT_LENGTH) {
                            return defaultResult
                        }
                        // A tail that is not all digits leaves the when block, so the result comes
                        // from the isValidV fallback at the end.
                        if (TextUtils.isDigitsOnly(coolerSN.substring(IN_IOT.length))) {
                            return Pair(true, coolerSN)
                        }
                    }
                    upperContent.contains(RO) -> {
                        // RO serials may be 3 to 18 characters counting "RO": "RO12345" (7
                        // characters, tail "12345") returns (true, "RO12345"), while a bare "RO"
                        // is rejected for having no digits.
                        coolerSN = upperContent.substring(upperContent.indexOf(RO))
                        if (coolerSN.length > RO_RU_MAX_DIGIT_LENGTH || coolerSN.length <= RO.length) {
                            return defaultResult
                        }
                        if (TextUtils.isDigitsOnly(coolerSN.substring(RO.length))) {
                            return Pair(true, coolerSN)
                        }
                    }

                    // Reached only when the text has no "RO", so content holding both prefixes is
                    // always judged by the RO rule.
                    upperContent.contains(RU) -> {
                        coolerSN = upperContent.substring(upperContent.indexOf(RU))
                        if (coolerSN.length > RO_RU_MAX_DIGIT_LENGTH || coolerSN.length <= RU.length) {
                            return defaultResult
                        }
                        if (TextUtils.isDigitsOnly(coolerSN.substring(RU.length))) {
                            return Pair(true, coolerSN)
                        }
                    }

                    upperContent.contains(IN) -> {
                        // Exactly 12 characters including "IN", so 10 digits follow:
                        // "IN1234567890" is accepted.
                        coolerSN = upperContent.substring(upperContent.indexOf(IN))
                        if (coolerSN.length != IN_MAX_DIGIT_LENGTH) {
                            return defaultResult
                        }
                        if (TextUtils.isDigitsOnly(coolerSN.substring(IN.length))) {
                            return Pair(true, coolerSN)
                        }
                    }
                    /*
                     * Extract from start to found value
                     */
                    upperContent.contains(ID) -> {
                        // Same 12-character rule as IN; a barcode that also contains "IN" never
                        // reaches this branch.
                        coolerSN = upperContent.substring(upperContent.indexOf(ID))
                        if (coolerSN.length != ID_MAX_DIGIT_LENGTH) {
                            return defaultResult
                        }
                        if (TextUtils.isDigitsOnly(coolerSN.substring(ID.length))) {
                            return Pair(true, coolerSN)
                        }
                    }

                    upperContent.startsWith(MPFVC) -> {
                        // Unlike the rules above, the prefix must start the text, and the length
                        // counts only what follows it: "MPFVC1234567" has 7 digits after the
                        // prefix and returns the whole "MPFVC1234567".
                        coolerSN = upperContent.substring(MPFVC.length)
                        if (coolerSN.length != MPFVC_LENGTH) {
                            return defaultResult
                        }

                        if (TextUtils.isDigitsOnly(coolerSN)) {
                            return Pair(true, upperContent)
                        }
                    }
                    // Any text containing "EV" ends here. Only text that starts with "EV" and has
                    // exactly 12 digits after it is accepted, as in "EV123456789012"; every other
                    // case returns (false, null) without the isValidV fallback.
                    upperContent.contains(EV) -> {
                        if (upperContent.startsWith(EV)) {
                            coolerSN = upperContent.substring(EV.length)
                            if (coolerSN.length == EVEREST_LENGTH && TextUtils.isDigitsOnly(coolerSN)) {
                                return Pair(true, upperContent)
                            }
                        }
                        return defaultResult
                    }
                    else -> return isValidV(barcodeContent)
                }

            }
        } catch (ex: Exception) {
            // The exception is logged and swallowed; control continues to the fallback below.
            MyBugfender.Log.e("isValidFrigoglass", ex)
        }
        // Reached for empty input, for a branch whose digit check failed, or after an exception;
        // the original, not uppercased, barcode is passed on.
        return isValidV(barcodeContent)
    }

    /**
     * Fallback check for barcodes that match none of the prefix rules. It accepts any non-empty
     * barcode whose characters after the first are all digits, and returns it with leading zeros
     * trimmed.
     */
    private fun isValidV(barcode: String): Pair<Boolean, String?> {
        val defaultResult = Pair<Boolean, String?>(false, null)
        if (barcode.isEmpty()) return defaultResult

        // Takes everything after index 0, so the first character may be anything: "A00123" gives
        // "00123" to test.
        val firstCharacter = barcode.substring(1)
        // The regex ^0+(?!$) strips leading zeros but keeps at least one character: "000123"
        // becomes "123" and "0000" becomes "0". A barcode starting with a non-zero character, such
        // as "A00123", is returned unchanged.
        if (TextUtils.isDigitsOnly(firstCharacter)) {
            //Trim leading zeros of barcode
            var trimmedBarcode = barcode.replaceFirst("^0+(?!$)".toRegex(), "")
            return Pair(true, trimmedBarcode)
        }

        return defaultResult
    }

    /**
     * Shows "Error <code>" with the text getErrorMessage gives for that code and a localized OK
     * button. It returns null for a non-Activity context or a finishing or destroyed activity; an
     * unknown code leaves the message body empty.
     */
    fun errorDialog(
        context: Context,
        errorCode: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise. So this holds the shown dialog only for UI-thread callers; others get
        // whatever has been assigned by the time the method returns, typically null.
        var alertDialog: AlertDialog? = null
        try {
            // A non-Activity context returns null before anything is posted, so no dialog appears.
            val activity: Activity = if (context !is Activity) {
                return null
            } else {
                context
            }

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }


            // The block may run later than this call, so the activity is checked again inside it;
            // showing a dialog on an activity that has begun finishing fails.
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running
                val language = Language.getInstance()
                // getErrorMessage returns the text as-is; any %S placeholder in it is not filled
                // in here.
                val errorMessage = getErrorMessage(errorCode)

                // With errorCode 62 the title reads "Error 62" in bold. Locale.ENGLISH keeps the
                // digits ASCII whatever the device locale, and setCancelable(false) means only the
                // button can close the dialog.
                alertDialog = MaterialAlertDialogBuilder(context)
                    .setTitle(
                        Html.fromHtml(
                            TITLE_COLOR + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Error", "Error"), errorCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setMessage(
                        Html.fromHtml(
                            MESSAGE_COLOR + errorMessage + FONT_END_TAG, Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setPositiveButton(language.get("OK", "OK"), listener)
                    .setCancelable(false)
                    .show()
            }
        } catch (ex: Exception) {
            // Only exceptions thrown while this method runs are caught here; a block that was
            // posted to the UI thread runs outside this try.
            MyBugfender.Log.e("errorDialog", ex)
        }
        return alertDialog
    }

    @Synchronized
    fun errorDialog(
        context: Context,
        message: String,
        errorCode: Int,
        listener: DialogInterface.OnClickListener?,
        positiveButtonText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                val language = Language.getInstance()

                // The message is placed inside markup as it is, so tags such as <b> in it take
                // effect and a literal "<" must be escaped by the caller.
                val errorMessage = "$message"

                // Create title text
                val title_text: Spanned = when (errorCode) {
                    -1 -> {
                        // JVMField.appName is inserted without a number, so -1 never appears in
                        // the title.
                        Html.fromHtml(
                            TITLE_COLOR_1 + String.format(
                                Locale.ENGLISH, "%s", JVMField.appName
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                    else -> {
                        Html.fromHtml(
                            TITLE_COLOR + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Error", "Error"), errorCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                }


                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + errorMessage + FONT_END_TAG,
                    Html.FROM_HTML_MODE_LEGACY
                )

                // A null positiveButtonText is passed on unchanged together with the listener.
                val builder = MaterialAlertDialogBuilder(context)
                    .setTitle(title_text)
                    .setMessage(message_text)
                    .setPositiveButton(positiveButtonText, listener)
                    .setCancelable(false)

                errorDialog = builder.show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("errorDialog", ex)
        }
        return errorDialog
    }

    /**
     * Like the variant above, but when errorCode is -1 the title shows coolerErrorCode in the
     * other title colour instead of the app name. For example, errorCode -1 with coolerErrorCode
     * 102 gives "Error 102"; any other errorCode shows itself in the error colour.
     */
    @Synchronized
    fun errorDialog(
        context: Context,
        message: String,
        coolerErrorCode: Int,
        errorCode: Int,
        listener: DialogInterface.OnClickListener?,
        positiveButtonText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                val language = Language.getInstance()

                val errorMessage = "$message"

                // Create title text
                val title_text: Spanned = when (errorCode) {
                    -1 -> {
                        // Here only the colour marks the -1 case; the title text keeps the "Error
                        // <number>" form.
                        Html.fromHtml(
                            TITLE_COLOR_1 + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Error", "Error"), coolerErrorCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                    else -> {
                        Html.fromHtml(
                            TITLE_COLOR + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Error", "Error"), errorCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                }

                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + errorMessage + FONT_END_TAG,
                    Html.FROM_HTML_MODE_LEGACY
                )

                val builder = MaterialAlertDialogBuilder(context)
                    .setTitle(title_text)
                    .setMessage(message_text)
                    .setPositiveButton(positiveButtonText, listener)
                    .setCancelable(false)

                errorDialog = builder.show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("errorDialog", ex)
        }
        return errorDialog
    }

    /**
     * Two-button variant whose texts and listeners come from the caller, with the same -1 rule as
     * the single-button variant: app name title, otherwise "Error <code>".
     */
    @Synchronized
    fun errorDialog(
        context: Context,
        message: String,
        errorCode: Int,
        positiveListener: DialogInterface.OnClickListener?,
        positiveText: String?,
        negativeListener: DialogInterface.OnClickListener?,
        negativeText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                val language = Language.getInstance()

                val errorMessage = "$message"

                // Create title text
                val title_text: Spanned = when (errorCode) {
                    -1 -> {
                        Html.fromHtml(
                            TITLE_COLOR_1 + String.format(
                                Locale.ENGLISH, "%s", JVMField.appName
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                    else -> {
                        Html.fromHtml(
                            TITLE_COLOR + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Error", "Error"), errorCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                }


                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + errorMessage + FONT_END_TAG,
                    Html.FROM_HTML_MODE_LEGACY
                )

                val builder = MaterialAlertDialogBuilder(context)
                    .setTitle(title_text)
                    .setMessage(message_text)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .setCancelable(false)

                errorDialog = builder.show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("errorDialog", ex)
        }
        return errorDialog
    }

    /**
     * Alert counterpart of the caller-message error dialog, using a fixed orange-style colour
     * string and the localized "Alert" label. An alertCode of -1 shows JVMField.appName instead of
     * "Alert <code>".
     */
    @Synchronized
    fun alertDialog(
        context: Context,
        message: String,
        alertCode: Int,
        listener: DialogInterface.OnClickListener?,
        positiveButtonText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                val language = Language.getInstance()

                // Inserted into markup unescaped, as in the error variants.
                val alertMessage = message


                // Create title text
                val title_text: Spanned = when (alertCode) {
                    -1 -> {
                        Html.fromHtml(
                            "<b><font color='#FF5722'>" + String.format(
                                Locale.ENGLISH, "%s", JVMField.appName
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                    else -> {
                        Html.fromHtml(
                            "<b><font color='#FF5722'>" + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Alert", "Alert"), alertCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                }


                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + alertMessage + FONT_END_TAG,
                    Html.FROM_HTML_MODE_LEGACY
                )

                val builder = MaterialAlertDialogBuilder(context)
                    .setTitle(title_text)
                    .setMessage(message_text)
                    .setPositiveButton(positiveButtonText, listener)
                    .setCancelable(false)

                errorDialog = builder.show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("alertDialog", ex)
        }
        return errorDialog
    }

    /**
     * Alert whose text comes from getAlertMessage(alertCode), with a localized OK button. A code
     * outside 50 to 57 gives an empty message body under "Alert <code>".
     */
    fun alertDialog(
        context: Context, alertCode: Int, listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        var alertDialog: AlertDialog? = null
        try {
            val activity: Activity = if (context is Activity) {
                context
            } else {
                return null
            }
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running
                val language = Language.getInstance()
                val alertMessage = getAlertMessage(alertCode)

                alertDialog = MaterialAlertDialogBuilder(context)
                    .setTitle(
                        Html.fromHtml(
                            "<b><font color='#FF5722'>" + String.format(
                                Locale.ENGLISH, "%s %d", language.get("Alert", "Alert"), alertCode
                            ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setMessage(
                        Html.fromHtml(
                            MESSAGE_COLOR + alertMessage + FONT_END_TAG, Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setPositiveButton(language.get("OK", "OK"), listener)
                    .setCancelable(false)
                    .show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("alertDialog", ex)
        }
        return alertDialog
    }

    /**
     * Two-button alert built from getAlertMessage; there is no -1 case here, so -1 shows "Alert
     * -1" over an empty message.
     */
    fun alertDialog(
        context: Context,
        alertCode: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?,
        positiveText: String?,
        negativeText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                val language = Language.getInstance()

                val alertMessage = getAlertMessage(alertCode)

                // Create title text
                val title_text: Spanned = Html.fromHtml(
                    "<b><font color='#FF5722'>" + String.format(
                        Locale.ENGLISH, "%s %d", language.get("Alert", "Alert"), alertCode
                    ) + FONT_END_TAG + "</b>", Html.FROM_HTML_MODE_LEGACY
                )

                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + alertMessage + FONT_END_TAG,
                    Html.FROM_HTML_MODE_LEGACY
                )

                val builder = MaterialAlertDialogBuilder(context)
                    .setTitle(title_text)
                    .setMessage(message_text)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .setCancelable(false)

                errorDialog = builder.show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("alertDialog", ex)
        }
        return errorDialog
    }

    /**
     * Success dialog with the caller's message, a localized "Success" title in the second title
     * colour and a localized "Continue" button; it follows the same Activity and thread rules as
     * the error dialogs.
     */
    fun successDialog(
        context: Context, message: String, listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        var successDialog: AlertDialog? = null
        try {
            val activity: Activity = if (context is Activity) {
                context
            } else {
                return null
            }

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                val language = Language.getInstance()

                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + message + FONT_END_TAG, Html.FROM_HTML_MODE_LEGACY
                )

                val builder = MaterialAlertDialogBuilder(context)
                    .setTitle(
                        Html.fromHtml(
                            TITLE_COLOR_1 + language.get("Success", "Success") + FONT_END_TAG + "</b>",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setMessage(message_text)
                    .setPositiveButton(language.get("Continue", "Continue"), listener)
                    .setCancelable(false)

                successDialog = builder.show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("successDialog", ex)
        }
        return successDialog
    }

    /**
     * Dialog whose title, message and both button labels come from the caller, each wrapped in
     * colour markup. Kotlin string concatenation turns a null label into the text "null", so pass
     * real text for both buttons.
     */
    fun simpleInformationDialog(
        context: Context,
        title: String,
        message: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?,
        positiveText: String?,
        negativeText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + message + FONT_END_TAG, Html.FROM_HTML_MODE_LEGACY
                )

                errorDialog = MaterialAlertDialogBuilder(context)
                    .setTitle(Html.fromHtml(TITLE_COLOR_1 + title + FONT_END_TAG, 0))
                    .setMessage(message_text)
                    .setPositiveButton(
                        Html.fromHtml(
                            TITLE_COLOR_1 + positiveText + FONT_END_TAG, 0
                        ), positiveListener
                    )
                    .setNegativeButton(
                        Html.fromHtml(
                            TITLE_COLOR_1 + negativeText + FONT_END_TAG, 0
                        ), negativeListener
                    ).setCancelable(false)
                    .show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("alertDialog", ex)
        }
        return errorDialog
    }

    /**
     * Single-button form of the dialog above, with the same rules for markup and null labels.
     */
    fun simpleInformationDialog(
        context: Context,
        title: String,
        message: String,
        positiveListener: DialogInterface.OnClickListener?,
        positiveText: String?
    ): AlertDialog? {
        var errorDialog: AlertDialog? = null
        try {
            val activity = if (context is Activity) context else return null

            // Ensure the activity is not detached and still visible
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread // Ensure activity is still running

                // Create message text
                val message_text = Html.fromHtml(
                    MESSAGE_COLOR + message + FONT_END_TAG, Html.FROM_HTML_MODE_LEGACY
                )

                errorDialog = MaterialAlertDialogBuilder(context)
                    .setTitle(Html.fromHtml(TITLE_COLOR_1 + title + FONT_END_TAG, 0))
                    .setMessage(message_text)
                    .setPositiveButton(
                        Html.fromHtml(
                            TITLE_COLOR_1 + positiveText + FONT_END_TAG, 0
                        ), positiveListener
                    ).setCancelable(false)
                    .show()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("alertDialog", ex)
        }
        return errorDialog
    }

    /**
     * Maps alert codes 50 to 57 to localized text, using the given English string when the key has
     * no translation; any other code returns an empty string. Code 54's text keeps its %S
     * placeholder for the caller to fill.
     */
    fun getAlertMessage(alertType: Int): String {
        val language = Language.getInstance()
        return when (alertType) {
            ALERT_FIFTY -> language.get(
                "MustUploadAssociationData", "You must upload association data in order to logout"
            )
            ALERT_FIFTY_ONE -> language.get(
                "UploadAssociationMessage",
                "Do you want to upload Association data to avoid missing data?"
            )
            ALERT_FIFTY_TWO -> language.get(
                "SelectDevice", "Please select what Smart Device you want to associate"
            )
            ALERT_FIFTY_THREE -> language.get(
                "SuccessfulAssociationDataNotAvailable", "No associations were uploaded"
            )
            ALERT_FIFTY_FOUR -> language.get("CoolerSNNotScan", "%S was not scanned")
            ALERT_FIFTY_FIVE -> language.get(
                "BTSNNotScan", "Smart Device Serial Number is not scanned"
            )
            ALERT_FIFTY_SIX -> language.get(
                "AssociationUpload", "You must upload Association data"
            )
            ALERT_FIFTY_SEVEN -> language.get(
                "MustUploadDataToLogout", "Must Need To Upload Pending Data Before Logout"
            )
            else -> ""
        }
    }

    /**
     * Maps error codes 50 to 71 to localized text with English fallbacks and returns an empty
     * string for any other code, including 0. Code 54 returns the same key and text as alert 54,
     * while other shared numbers differ between the two lookups.
     */
    fun getErrorMessage(errorType: Int): String {
        val language = Language.getInstance()
        return when (errorType) {
            ERROR_TYPE_FIFTY -> language.get(
                "ScannerISNotAvailable", "The barcode scanner is not supported"
            )
            ERROR_TYPE_FIFTY_ONE -> language.get(
                "DeviceNotAvailableForAssociation", "Smart Device is not available for association"
            )
            ERROR_TYPE_FIFTY_TWO -> language.get(
                "DeviceAlreadyAssociated", "Smart Device is already associated."
            )
            ERROR_TYPE_FIFTY_THREE -> language.get(
                "BTSNNotValid", "Smart Device Serial Number is not valid"
            )
            ERROR_TYPE_FIFTY_FOUR -> language.get("CoolerSNNotScan", "%S was not scanned")
            ERROR_TYPE_FIFTY_FIVE -> language.get(
                "CoolerSNAlreadyAssociated", "Cooler has another device associated to it."
            )
            ERROR_TYPE_FIFTY_SIX -> language.get("PleaseEnterCoolerSN", "Please enter %S")
            ERROR_TYPE_FIFTY_SEVEN -> language.get(
                "PleaseEnterBTSN", "Please enter Smart Device Serial Number"
            )
            ERROR_TYPE_FIFTY_EIGHT -> language.get(
                "DeviceConfigurationFailed",
                "Smart Device Configuration failed, please try again"
            )
            ERROR_TYPE_FIFTY_NINE -> language.get(
                "DeviceConfigurationFileMissing", "Smart Device configuration file missing"
            )
            ERROR_TYPE_SIXTY -> language.get(
                "AssociationDataUploadedSomeDataFailed",
                "Not all Association data was uploaded successfully"
            )
            ERROR_TYPE_SIXTY_ONE -> language.get(
                "DeviceNotFound",
                "Smart Device not found, please try to wake up the Smart Device and try again"
            )
            ERROR_TYPE_SIXTY_TWO -> language.get(
                "WarehouseSessionExpired", "Session expired, please login again"
            )
            ERROR_TYPE_SIXTY_THREE -> language.get(
                "CheckInternet", "Please check your internet connection and try again."
            )
            ERROR_TYPE_SIXTY_FOUR -> language.get(
                "AreYouSureWantToConnectMF",
                "Can't connect to the Smart Device. Retry the connection or press \"No\" to move on to the next device"
            )
            ERROR_TYPE_SIXTY_FIVE -> language.get(
                "ServerConnectivityIssue", "Cannot connect to server, please try again."
            )
            ERROR_TYPE_SIXTY_SIX -> language.get(
                "CoolerSNNotValid", "Cooler Serial Number is not valid"
            )
            ERROR_TYPE_SIXTY_SEVEN -> language.get(
                "InvalidResponseFromServer", "Invalid response from the server"
            )
            ERROR_TYPE_SIXTY_EIGHT -> language.get(
                "ConnectDeviceFirst", "Device is not connected, please connect again"
            )
            ERROR_TYPE_SIXTY_NINE -> language.get(
                "DeviceConfigurationNotAvailable", "Device Configuration not available."
            )
            ERROR_TYPE_SEVENTY -> language.get(
                "CoolerAssociatedToAnotherSmartDevice", "Cooler is associated to another Smart Device"
            )
            ERROR_TYPE_SEVENTY_ONE -> language.get(
                "SmartDeviceAssociatedToAnotherCooler", "Smart Device is associated to another Cooler"
            )
            else -> ""
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter, otherwise the adapter's current
     * enabled state; it does not ask the user to turn Bluetooth on.
     */
    fun isBluetoothEnabled(): Boolean {
            // Get the default Bluetooth adapter
            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

            // Check if Bluetooth is supported on this device
            if (bluetoothAdapter == null) {
                return false
            }

            // Return true if Bluetooth is enabled, false otherwise
            return bluetoothAdapter.isEnabled
        }

    /**
     * Builds the localized, HTML-bearing text for cooler lookup codes 100 to 114. The field label
     * is "Cooler SN" or "Technical ID" depending on isCoolerSNSelected. Serials are wrapped in
     * bold tags, and %S uppercases each argument including the tags. With code 102, true, "ro123"
     * and "ab12" the default template gives "COOLER SN <B> RO123</B> is associated with Smart
     * Device <B> AB12</B>".
     */
    fun getCoolerErrorMessage(
        errorCode: Int,
        isCoolerSNSelected: Boolean,
        coolerSN: String,
        smartDeviceSN: String,
        gatewaySN: String
    ): String {
        var field: String = ""

        val language = Language.getInstance()
        if (isCoolerSNSelected) {
            field = language.get("WarehouseCoolerSN", "Cooler SN")
        } else {
            field = language.get("WarehouseTechnicalID", "Technical ID")
        }
        return when (errorCode) {
            ERROR_ONE_HUNDRED -> {
                val errorOneHundred = language.get(
                    "ErrorOneHundred", "%S %S is not associated with any smart device or gateway."
                )
                // String.format uses the default locale; a translated template must keep the same
                // number of %S slots, in this order, as the arguments passed here.
                String.format(errorOneHundred, field, "<b> $coolerSN</b>")
            }
            ERROR_ONE_HUNDRED_ONE -> {
                val errorOneHundredOne =
                    language.get("ErrorOneHundredOne", "%S %S is associated with Gateway %S")
                String.format(errorOneHundredOne, field, "<b> $coolerSN</b>", "<b> $gatewaySN</b>")
            }
            ERROR_ONE_HUNDRED_TWO -> {
                val errorOneHundredTwo =
                    language.get("ErrorOneHundredTwo", "%S %S is associated with Smart Device %S")
                String.format(errorOneHundredTwo, field, "<b> $coolerSN</b>", "<b> $smartDeviceSN</b>")
            }
            ERROR_ONE_HUNDRED_THREE -> {
                val errorOneHundredThree = language.get(
                    "ErrorOneHundredThree", "%S %S is associated with Gateway %S and Smart Device %S"
                )
                String.format(
                    errorOneHundredThree,
                    field,
                    "<b> $coolerSN</b>",
                    "<b> $gatewaySN</b>",
                    "<b> $smartDeviceSN</b>"
                )
            }
            ERROR_ONE_HUNDRED_FOUR -> {
                val errorOneHundredFour = language.get(
                    "ErrorOneHundredFour", "%S %S does not exists in portal"
                )
                String.format(errorOneHundredFour, field, "<b> $coolerSN</b>")
            }
            ERROR_ONE_HUNDRED_NINE -> {
                language.get(
                    "ErrorOneHundredNine",
                    "Both Cooler SN & Technical ID have been submitted, please submit only one"
                )
            }
            ERROR_ONE_HUNDRED_TEN -> {
                language.get(
                    "ErrorOneHundredTen",
                    "Duplicate Cooler SN on cloud, try with the Technical ID or check with the Support Staff"
                )
            }
            ERROR_ONE_HUNDRED_ELEVEN -> {
                language.get(
                    "ErrorOneHundredEleven",
                    "Duplicate Technical ID on cloud, try with the Cooler SN or check with the Support Staff"
                )
            }
            ERROR_ONE_HUNDRED_TWELVE -> {
                val errorOneHundredTwelve = language.get(
                    "ErrorOneHundredTwelveV7", "%S %S is not available on the portal"
                )
                // Argument order is reversed here: the serial comes first and the field label
                // second.
                String.format(errorOneHundredTwelve, "<b> $coolerSN</b>", field)
            }
            ERROR_ONE_HUNDRED_THIRTEEN -> {
                // Codes 109, 110, 111, 113 and 114 return fixed text and ignore the serial
                // arguments.
                language.get("ErrorOneHundredThirteen", "Client Code is Missing")
            }
            ERROR_ONE_HUNDRED_FOURTEEN -> {
                language.get("ErrorOneHundredFourteen", "Client Code is invalid")
            }
            else -> {
               ""
            }
        }
    }

    /**
     * Request codes kept distinct (1007, 1009, 1012) so an activity result or permission callback
     * can tell which request it answers.
     */
    interface RequestCode {
        companion object {
            // Request codes
            const val PERMISSION_SETTINGS: Int = 1009
            const val HOME_REFRESH: Int = 1012
            const val ALL_PERMISSION: Int = 1007
        }
    }

    /**
     * Kinds of screen transition, with NONE for when no animation is wanted.
     */
    enum class ActivityTransition {
        RIGHT_OPEN, RIGHT_CLOSE, TOP_OPEN, NONE
    }

}
