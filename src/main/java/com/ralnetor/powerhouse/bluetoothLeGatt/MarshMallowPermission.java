/*
 * Requests Android runtime permissions on behalf of one Activity. Each request method first asks
 * ActivityCompat whether a rationale should be shown. If not, it opens the system permission
 * dialog with a fixed request code and returns true; otherwise it returns false without asking.
 * The user's answer arrives later in the Activity's permission-result callback, where the request
 * code tells the caller which request is being answered.
 */
package com.ralnetor.powerhouse.bluetoothLeGatt;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class MarshMallowPermission {

    /**
     * Request codes come back unchanged in the Activity's result callback. Callers outside this
     * class can only compare against the public codes.
     */
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    private static final int COARSE_PERMISSION_REQUEST_CODE = 4;
    private static final int FINE_LOCATION_PERMISSION_REQUEST_CODE = 5;
    private static final int RECORD_AUDIO_REQUEST_CODE = 6;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 7;
    private static final int GET_ACCOUNTS_REQUEST_CODE = 8;

    /**
     * Every request is made against this Activity, which is also where the result callback is
     * delivered.
     */
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean requestPermissionForAccounts() {
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user has asked not to be asked again. So a true return only means a request was
        // sent, not that the permission was granted.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_REQUEST_CODE);
            return true;
        } else {
            // False means no dialog was shown here, so explaining the need for the permission is
            // left to the caller.
            return false;
        }
    }

    public boolean requestPermissionForRecordAudio() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    public boolean requestPermissionForFineLocation() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, FINE_LOCATION_PERMISSION_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    public boolean requestPermissionForCOARSE_LOCATION() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, FINE_LOCATION_PERMISSION_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }


    public boolean requestPermissionForWriteExternalStorage() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    public boolean requestPermissionForCamera() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }


}
