/*
 * Wraps runtime permission checks for one Activity. Each check method returns true when the
 * permission is already held; otherwise it fires the system request and returns false, and the
 * answer arrives later through the Activity's permission-result callback with the given request
 * code.
 */
package com.ralnetor.powerhouse.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MarshmallowPermission {

    Activity mActivity;

    public MarshmallowPermission(Activity mActivity) {
        this.mActivity = mActivity;
    }


    public boolean isPermissionGranted(String permissionName, int requestId) {

        boolean isgranted = false;
        if (ContextCompat.checkSelfPermission(mActivity, permissionName) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{permissionName}, requestId);
        } else {
            isgranted = true;
        }
        return isgranted;
    }


    public boolean isPermissionGrantedAll(int status, String... permissions) {
        boolean isgranted = false;
        // Requests every permission in the array together, including those already granted.
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(mActivity, permissions, status);
        } else {
            isgranted = true;
        }
        return isgranted;
    }


    public boolean hasPermissions(String... permissions) {
        // Below API 23 permissions are granted at install, so this returns true. A null activity,
        // a null array or an empty array also yields true without asking.
        if (Build.VERSION.SDK_INT >= 23 && mActivity != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(mActivity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
