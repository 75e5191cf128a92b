/*
 * Routes the CALL_PHONE check for SpecialRequirementActivity. checkPermissionsWithCheck either
 * runs the call straight away or requests the permission under request code 0.
 * onRequestPermissionsResult matches that code and then invokes either the call or the denial
 * handler on the activity. It holds no state beyond its constants.
 */
package com.calnoza.photography.activities;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SpecialRequirementActivityPermissionsDispatcher {
    /**
     * Must equal the case label checked in onRequestPermissionsResult, or a request's result would
     * fall through to default and be dropped.
     */
    private static final int REQUEST_CHECKPERMISSIONS = 0;

    private static final String[] PERMISSION_CHECKPERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Private constructor keeps the class static-only.
     */
    private SpecialRequirementActivityPermissionsDispatcher() {
    }

    static void checkPermissionsWithCheck(@NonNull SpecialRequirementActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
            target.checkPermissions();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
        }
    }

    static void onRequestPermissionsResult(@NonNull SpecialRequirementActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERMISSIONS:
                // For apps targeting below SDK 23, grantResults is not relied on; the actual
                // permission state is checked instead, and if it is missing the denial handler
                // runs.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
                    target.onPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkPermissions();
                } else {
                    target.onPermissionDenied();
                }
                break;
            // Request codes not issued by this class are ignored.
            default:
                break;
        }
    }
}
