/*
 * Contract between CheckPermission and its host: the host supplies the permission map and is told
 * when all permissions are granted or when the user picks Exit.
 */
package com.torneren.permissionutil;

import com.torneren.permissionutil.model.PermissionModel;

import java.util.Map;

public interface CPCallback {
    /** The permissions to hold, keyed by permission name. */
    Map<String, PermissionModel> getPermissionModelList();

    /** Every listed permission is granted. */
    void isGranted();

    /** The user refused a permission and chose to leave. */
    void onStopApp();
}
