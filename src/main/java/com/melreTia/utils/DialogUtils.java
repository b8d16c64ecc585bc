/*
 * Shows modal Material alert dialogs, styling the title and message with inline HTML font tags
 * rendered by Html.fromHtml. Each method casts the Context to BaseActivity and builds the dialog
 * inside runOnUiThread. Each dialog is non-cancelable, so only a button closes it. An exception in
 * the try block, such as a context that is not a BaseActivity, is logged instead of thrown. Titles
 * use the fixed appName unless the titled errorDialog receives a non-empty title, and
 * successDialog uses a localized "Success".
 */
package com.melreTia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zendeto.androidlelibrary.localization.Language;

public class DialogUtils {

  private static final String TAG = DialogUtils.class.getSimpleName();
  /**
   * Pattern for a string followed by an integer: String.format(FORMAT_S_D, "Retry", 3) gives
   * "Retry 3".
   */
  public static final String FORMAT_S_D = "%s %d";
  private static final String appName = "Smart Cooler Installation";

  /**
   * The title prefixes open bold plus a colored font; messageColor opens only a font tag, which
   * fontEndTag closes.
   */
  private static final String titleColor = "<b><font color='#400B75'>";
  private static final String errorTitleColor = "<b><font color='#280051'>";
  private static final String messageColor = "<font color='#5C5C5C'>";
  private static final String fontEndTag = "</font>";
  private static final String fontEndWithBTag = "</font><\b>";

  /**
   * Single-button dialog titled with appName. The message is placed inside the grey font tags
   * unescaped, so any HTML in it is still rendered.
   */
  public static synchronized void errorDialog(final Context context, final String message,
                                              final DialogInterface.OnClickListener positiveListener,
                                              final String positiveButtonText) {
    // The static synchronized lock is held only while this call runs, not while the dialog waits
    // for a click.
    try {
      ((BaseActivity) context).runOnUiThread(() -> {
        Spanned appNameTitle = Html.fromHtml(titleColor + appName + fontEndWithBTag, Html.FROM_HTML_MODE_LEGACY);
        new MaterialAlertDialogBuilder(context)
            .setTitle(appNameTitle)
            .setMessage(Html.fromHtml(messageColor + message + fontEndTag, Html.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(positiveButtonText, positiveListener)
            .setCancelable(false)
            .show();
      });
    } catch (Exception ex) {
      MyBugfender.Log.e(TAG, ex);
    }
  }

  public static synchronized void errorDialog(final Context context, final String title, final String message,
                                              final DialogInterface.OnClickListener positiveListener,
                                              final String positiveButtonText) {
    try {
      ((BaseActivity) context).runOnUiThread(() -> {

        // A null or empty title falls back to appName.
        Spanned titleText = (TextUtils.isEmpty(title)) ? Html.fromHtml(titleColor + appName + fontEndWithBTag, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(titleColor + title + fontEndWithBTag, Html.FROM_HTML_MODE_LEGACY);
        new MaterialAlertDialogBuilder(context)
            .setTitle(titleText)
            .setMessage(Html.fromHtml(messageColor + message + fontEndTag, Html.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(positiveButtonText, positiveListener)
            .setCancelable(false)
            .show();
      });
    } catch (Exception ex) {
      MyBugfender.Log.e(TAG, ex);
    }
  }

  /**
   * Two-button variant. A click on either button dismisses the dialog; a null listener just means
   * nothing more runs.
   */
  public static synchronized void errorDialog(final Context context, final String message,
                                              final DialogInterface.OnClickListener positiveListener,
                                              final String positiveButtonText,
                                              final DialogInterface.OnClickListener negativeListener,
                                              final String negativeButtonText) {
    try {
      ((BaseActivity) context).runOnUiThread(() -> {

        Spanned appNameTitle = Html.fromHtml(titleColor + appName + fontEndWithBTag, Html.FROM_HTML_MODE_LEGACY);
        new MaterialAlertDialogBuilder(context)
            .setTitle(appNameTitle)
            .setMessage(Html.fromHtml(messageColor + message + fontEndTag, Html.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(positiveButtonText, positiveListener)
            .setNegativeButton(negativeButtonText, negativeListener)
            .setCancelable(false)
            .show();
      });
    } catch (Exception ex) {
      MyBugfender.Log.e(TAG, ex);
    }
  }

  /**
   * Unlike errorDialog this is not synchronized. The OK text comes from Language with "Ok" as the
   * fallback, and the title uses errorTitleColor.
   */
  public static void successDialog(final Context context, final String message, final DialogInterface.OnClickListener dialogInterface) {
    try {
      ((BaseActivity) context).runOnUiThread(() -> new MaterialAlertDialogBuilder(context)
          .setTitle(Html.fromHtml(errorTitleColor + Language.getInstance().get("Success", "Success") + fontEndWithBTag, Html.FROM_HTML_MODE_LEGACY))
          .setMessage(Html.fromHtml(messageColor + message + fontEndTag, Html.FROM_HTML_MODE_LEGACY))
          .setPositiveButton(Language.getInstance().get("OK", "Ok"), dialogInterface)
          .setCancelable(false)
          .show());
    } catch (Exception ex) {
      MyBugfender.Log.e(TAG, ex);
    }
  }

  /**
   * A message starting with "<" is passed to Html.fromHtml as is, so callers can supply their own
   * markup. For example, "<b>Delete?</b>" keeps its bold and skips the grey wrapper; any other
   * message is wrapped in messageColor.
   */
  public static void alertDialog(final Context context, final String message, final DialogInterface.OnClickListener dialogInterfaceYes,
                                 final String positiveButtonText, final DialogInterface.OnClickListener dialogInterfaceCancel, final String negativeButtonText) {
    try {
      ((BaseActivity) context).runOnUiThread(() -> {

        Spanned appNameTitle = Html.fromHtml(titleColor + appName + fontEndWithBTag, Html.FROM_HTML_MODE_LEGACY);
        new MaterialAlertDialogBuilder(context)
            .setTitle(appNameTitle)
            .setMessage(Html.fromHtml(message.startsWith("<") ? message : messageColor + message + fontEndTag, Html.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(positiveButtonText, dialogInterfaceYes)
            .setNegativeButton(negativeButtonText, dialogInterfaceCancel)
            .setCancelable(false)
            .show();
      });
    } catch (Exception ex) {
      MyBugfender.Log.e(TAG, ex);
    }
  }


}
