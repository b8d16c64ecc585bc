/*
 * Static helpers shared by the FFMB screens: serial validation, navigation to the BT SN screen or
 * to Login, a Bluetooth check, copying a bundled zip asset into the app's external files folder,
 * and two alert dialog builders. Logout clears session flags in SPreferences, sends a local stop
 * broadcast, then restarts at Login in a fresh task. The navigation and dialog helpers skip their
 * work when the activity is finishing.
 */
package com.melreTia.ffmbparaset;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Login;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFMBUtils {

    /**
     * Name of the subfolder under getExternalFilesDir where the zip asset is copied.
     */
    public static final String BASE_FOLDER_NAME = "FixFFA";
    private static final String TAG = "FFMBUtils";

    /**
     * Returns true when name is empty or contains any character other than 0 to 9. For example,
     * "12AB" gives true and "00123456" gives false. Any exception is logged and the value counts
     * as valid (false).
     */
    public static boolean isWrongBTSN(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return true;
            } else {
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(name);
                return m.find();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * True when at least one activity can handle the intent under default-category matching.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void goToHomeFixFFA(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, FFMBParaSetBTSNScan.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so the scan screen
            // becomes the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public static void Logout(Activity activity, boolean askConfirmation) {
        if (activity != null && !activity.isFinishing()) {
            // The dialog is built on the UI thread, so this may be called from any thread.
            activity.runOnUiThread(() -> {
                Language language = Language.getInstance();
                if (askConfirmation) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    // Neither back nor an outside tap closes it; the user must choose Yes or No.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle(language.get("LogoutTitle", "Logout!"));
                    alertDialog.setMessage(language.get("AreYouSure", "Are You Sure?"));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("YES", "Yes"), (dialog, which) -> {
                        doLogout(activity);
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("NO", "No"), (dialog, which) -> {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    alertDialog.show();
                } else {
                    doLogout(activity);
                }
            });
        }
    }

    /**
     * Flags are written before the broadcast and navigation, so anything reacting to either
     * already sees the logged-out state. IsExcelInserted is reset to mark the CSV import as not
     * done.
     */
    private static void doLogout(Activity activity) {
        if (activity != null) {
            SPreferences.setIsLogout(activity, true);
            SPreferences.setIsStop(activity, true);
            SPreferences.setIsExcelInserted(activity, false);
            try {
                // Sent through LocalBroadcastManager, so only receivers in this app registered for
                // that action get it.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.melreTia.manager.StopLoginAction"));
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            if (!activity.isFinishing()) {
                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * State is read before the prompt, so if the user enables Bluetooth from the prompt, this call
     * still returns false. Returns true only when Bluetooth is on and LE is supported.
     */
    public static boolean checkBluetooth(Activity activity, boolean needToOn) {
        boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(activity);
        boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(activity);
        if (needToOn) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity);
        }
        return isBluetoothOn && isBluetoothLeSupported;
    }

    public static File getBaseFolder(Context context) {
        // The folder is not created here; copyFileToInternalStorage creates it when absent.
        return new File(context.getExternalFilesDir(null) + File.separator + BASE_FOLDER_NAME);
    }

    public static void copyFileToInternalStorage(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("ffxy_cb_app_v7_0_2.zip");
            String destFileName = getBaseFolder(context) + File.separator;
            // Creates the whole folder chain if it does not exist yet.
            if (!new File(destFileName).exists()) {
                new File(destFileName).mkdirs();
            }
            File outFile = new File(destFileName, "ffxy_cb_app_v7_0_2.zip");
            MyBugfender.Log.d(TAG, "copyFileToInternalStorage DFU File Path => " + outFile.getAbsolutePath());
            // Any earlier copy is deleted, so each call rewrites the file from the asset.
            if (outFile.exists()) {
                outFile.delete();
            }
            OutputStream outputStream = new FileOutputStream(outFile);
            copyFile(inputStream, outputStream);
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // Any failure, for example a missing asset, is only logged; the caller gets no signal.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A read or write error is logged and stops
     * the copy without rethrowing.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public static void displayAlertDialog(Activity activity, boolean isCancelable, String title, String message, String firstButtonString, DialogInterface.OnClickListener firstButtonOnClickListener, String secondButtonString, DialogInterface.OnClickListener secondButtonOnClickListener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(firstButtonString, firstButtonOnClickListener);
            // The second button is added only when its listener is non-null; a label given alone
            // is ignored.
            if (secondButtonOnClickListener != null)
                alertDialogBuilder.setNegativeButton(secondButtonString, secondButtonOnClickListener);
            alertDialogBuilder.setCancelable(isCancelable);
            alertDialogBuilder.create().show();
        }
    }

    /**
     * Synchronized on the class. context must be an Activity; otherwise the cast throws, the
     * exception is logged and no dialog appears.
     */
    public static synchronized void errorDialog(Context context, String message, int errorCode, final DialogInterface.OnClickListener onClickListener, String buttonName) {
        try {
            if (!((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(() -> {
                    Spanned titleSpan;
                    // errorCode -1 gives a fixed title with no number; any other code gives the
                    // localized word for error plus the code, e.g. 12 gives "Error 12", in a
                    // different colour.
                    if (errorCode == -1) {
                        titleSpan = Html.fromHtml("<b><font color='#280051'>" + String.format(Locale.ENGLISH, "%s", "Fix FFA") + "</font></b>");
                    } else {
                        titleSpan = Html.fromHtml("<b><font color='#F40009'>" + String.format(Locale.ENGLISH, "%s %d", Language.getInstance().get("Error", "Error"), errorCode) + "</font></b>");
                    }
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
                    alertDialogBuilder.setTitle(titleSpan);
                    // message is parsed as HTML, so any tags in it are rendered as formatting.
                    alertDialogBuilder.setMessage(Html.fromHtml("<font color='#5C5C5C'>" + message + "</font>"));
                    alertDialogBuilder.setPositiveButton(buttonName, onClickListener);
                    // Not cancelable, so only the button closes the dialog.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
