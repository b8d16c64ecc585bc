/*
 * Walks CheckPermission through a staged permission request on a Robolectric activity. The
 * callback lists camera, fine location and background location, and counts how often it is told
 * that everything is granted. The test grants permissions on the application shadow one step at a
 * time and checks which permissions the activity last asked for. It feeds each request result back
 * by hand. The counter must stay at zero through the denied and partial steps and reach one only
 * after the last permission.
 */
package com.torneren.permissionutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.torneren.permissionutil.model.PermissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A plain Application hosts the test while melreTiaApp is not in the build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckPermissionTest {
    /**
     * Counts calls to the callback's isGranted. The test expects it to stay 0 until all three
     * listed permissions are granted, and then to be exactly 1.
     */
    private int granted;

    private final CPCallback callback = new CPCallback() {
        @Override
        public Map<String, PermissionModel> getPermissionModelList() {
            Map<String, PermissionModel> map = new HashMap<>();
            map.put(Manifest.permission.CAMERA, new PermissionModel("Camera", 0));
            map.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel("Location", 0));
            map.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, new PermissionModel("", 0));
            return map;
        }

        @Override
        public void isGranted() {
            granted++;
        }

        // onStopApp is left empty, so nothing in this test observes it.
        @Override
        public void onStopApp() {
        }
    };

    @Test
    public void grantedOnlyWhenEveryListedPermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through creation and resume, so its shadow can record the
        // permission request made through it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPermission check = new CheckPermission(activity, null, callback);

        // Camera is granted up front, so the first request is expected to leave it out and name
        // fine location alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(check.IsPermissionsGranted(null));
        // background location is asked for after the others
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The test feeds the result in by hand with the request code CheckPermission uses. A
        // denial must not be counted as granted.
        check.onRequestPermissionsResult(CheckPermission.REQUEST_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, granted);

        // Once fine location is granted, the second check asks only for background location and
        // still must not report success.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(check.IsPermissionsGranted(null));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, granted);

        // Background location is granted on the shadow before its result is reported, so the
        // permission state and the reported result agree when isGranted is counted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        check.onRequestPermissionsResult(CheckPermission.REQUEST_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, granted);
        assertTrue(check.IsPermissionsGranted(null));
    }
}
