/*
 * Drives the runtime-permission flow for an activity or a fragment. IsPermissionsGranted writes
 * each permission's grant state into its PermissionModel and requests the missing ones. The host
 * must forward onRequestPermissionsResult and onActivityResult here; these either re-run the check
 * or show a dialog offering Retry or the app's settings screen. The map chosen by the last check
 * is kept in permissionModelList and reused by every later step. After onDestroy, every entry
 * point returns without doing anything.
 */
package com.torneren.permissionutil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torneren.permissionutil.model.PermissionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runtime-permission helper: asks for the permissions the callback lists that are not granted yet,
 * and calls {@link CPCallback#isGranted()} once all of them are. Background location is asked for
 * after the others, as the platform requires.
 */
public class CheckPermission {
    /**
     * The host passes these request codes through unchanged; results carrying any other code are
     * ignored.
     */
    public static final int REQUEST_PERMISSIONS = 7001;
    public static final int REQUEST_SETTINGS = 7002;

    private Activity activity;
    private Fragment fragment;
    private CPCallback callback;
    /**
     * Null until IsPermissionsGranted first runs, and onRequestPermissionsResult ignores results
     * while it is null.
     */
    private Map<String, PermissionModel> permissionModelList;
    /**
     * Kept so that a new denied dialog replaces one still showing, and so onDestroy can dismiss
     * it.
     */
    private AlertDialog dialog;

    public CheckPermission(Activity activity, Fragment fragment, CPCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Checks the given permissions (null: the callback's list). Returns true and calls isGranted
     * when every one is granted; otherwise requests the missing ones and returns false.
     */
    public boolean IsPermissionsGranted(Map<String, PermissionModel> list) {
        if (activity == null || callback == null) return false;
        permissionModelList = list != null ? list : callback.getPermissionModelList();
        List<String> missing = new ArrayList<>();
        boolean backgroundMissing = false;
        for (Map.Entry<String, PermissionModel> entry : permissionModelList.entrySet()) {
            int state = ContextCompat.checkSelfPermission(activity, entry.getKey());
            // Every model's state is refreshed, including the ones that are already granted.
            entry.getValue().setState(state);
            if (state == PackageManager.PERMISSION_GRANTED) continue;
            // Background location is held out of the first request. If fine location and
            // background location are both missing, only fine location is requested; once it is
            // granted, onRequestPermissionsResult checks again and background location is asked
            // for on its own.
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(entry.getKey())) {
                backgroundMissing = true;
            } else {
                missing.add(entry.getKey());
            }
        }
        if (missing.isEmpty() && !backgroundMissing) {
            callback.isGranted();
            return true;
        }
        // Reached only when background location is the sole missing permission.
        if (missing.isEmpty()) missing.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        String[] permissions = missing.toArray(new String[0]);
        // A fragment request sends its result to the fragment's onRequestPermissionsResult and an
        // activity request to the activity's, so the host must forward from the matching one.
        if (fragment != null) {
            fragment.requestPermissions(permissions, REQUEST_PERMISSIONS);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || activity == null || permissionModelList == null) return;
        List<String> labels = new ArrayList<>();
        boolean allGranted = true;
        boolean canAskAgain = false;
        // Bounded by both arrays because a cancelled request delivers empty arrays. In that case
        // allGranted stays true and the check simply runs again.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionModel model = permissionModelList.get(permissions[i]);
            if (model != null) model.setState(grantResults[i]);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            allGranted = false;
            // Labels are collected once each, so several denied permissions sharing a label such
            // as "Location" are named once; permissions with empty labels are left unnamed.
            if (model != null && !TextUtils.isEmpty(model.getLabel()) && !labels.contains(model.getLabel())) {
                labels.add(model.getLabel());
            }
            // If no denied permission may be shown the system prompt again, the dialog offers the
            // settings screen instead of Retry.
            canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
        }
        if (allGranted) {
            // checks again: background location may still be to ask for
            IsPermissionsGranted(permissionModelList);
        } else {
            showDeniedDialog(labels, canAskAgain);
        }
    }

    private void showDeniedDialog(List<String> labels, boolean canAskAgain) {
        // Dismisses any dialog still showing so that two never stack.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Example: the labels Camera and Location give "The app needs these permissions to work:
        // Camera, Location."
        String message = "The app needs these permissions to work"
                + (labels.isEmpty() ? "." : ": " + TextUtils.join(", ", labels) + ".");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Permissions")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Exit", (d, w) -> {
                    if (callback != null) callback.onStopApp();
                });
        if (canAskAgain) {
            // Retry runs the full check again, which re-requests whatever is still missing.
            builder.setPositiveButton("Retry", (d, w) -> IsPermissionsGranted(permissionModelList));
        } else {
            builder.setPositiveButton("Settings", (d, w) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // The settings screen returns under REQUEST_SETTINGS, and onActivityResult then
                // re-checks. resultCode and data are not read there, because the check reads the
                // current grant state itself.
                activity.startActivityForResult(intent, REQUEST_SETTINGS);
            });
        }
        dialog = builder.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTINGS && activity != null) {
            IsPermissionsGranted(permissionModelList);
        }
    }

    /**
     * Call from the host's onDestroy so the dialog does not outlive the activity and this helper
     * keeps no reference to it.
     */
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        activity = null;
        fragment = null;
        callback = null;
    }
}
