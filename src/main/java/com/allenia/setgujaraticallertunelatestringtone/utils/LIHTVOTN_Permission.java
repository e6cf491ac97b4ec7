/*
 * Wraps runtime permission checks and requests and names the storage, phone-state and contact
 * permissions. hasPermission reports whether all given permissions are already granted.
 * requestPermission asks the system for them, and the result comes back to the activity's
 * permission callback under the given request code.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LIHTVOTN_Permission {

    public static String FAILED_MULTIPLE = "Required Permissions not granted";

    public static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;


    public static final String WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;

    /**
     * Collects the permissions not yet granted and returns true only when that list is empty, so
     * an empty input array also gives true.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        List<String> permissionsRequired = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                permissionsRequired.add(permission);
        }
        if (!permissionsRequired.isEmpty())
            return false;
        return true;
    }

    public static void requestPermission(Context context, String[] permissions, int RequestCode) {
        // The context must be an Activity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions(((Activity) context), permissions, RequestCode);
    }
}
