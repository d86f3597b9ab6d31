/*
 * Runs runtime permission requests through a static table of callbacks keyed by request code.
 * requestPermissions answers at once when every permission is already held. Otherwise it shows the
 * message, stores the callback and starts the system request. The activity must pass its own
 * result into onRequestPermissionsResult, which takes the stored callback out and calls granted or
 * denied once.
 */
package com.app.tpdd.utils.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.widget.Toast;

/**
 * Asks for runtime permissions. The activity forwards its onRequestPermissionsResult here, which
 * answers the callback kept for that request code.
 */
public class PermisstionUtil {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnPermissionResult {
        void granted(int requestCode);

        void denied(int requestCode);
    }

    /**
     * Shared by every activity. A second request with the same code before the first answer
     * replaces the earlier callback.
     */
    private static SparseArray<OnPermissionResult> results = new SparseArray<>();

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          String message, OnPermissionResult result) {
        // One missing permission is enough to go to the system dialog. An empty permissions array
        // leaves all true and grants at once.
        boolean all = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            result.granted(requestCode);
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        results.put(requestCode, result);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionResult result = results.get(requestCode);
        if (result == null) {
            return;
        }
        // Removed before calling back, so a callback that requests again with the same code keeps
        // its new entry.
        results.remove(requestCode);
        for (int g : grantResults) {
            if (g != PackageManager.PERMISSION_GRANTED) {
                result.denied(requestCode);
                return;
            }
        }
        // An empty result, as the platform gives when the request is cancelled, counts as denied.
        if (grantResults.length > 0) {
            result.granted(requestCode);
        } else {
            result.denied(requestCode);
        }
    }
}
