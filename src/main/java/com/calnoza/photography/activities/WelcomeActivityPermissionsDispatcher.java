/*
 * Drives the welcome screen's runtime permission flow for four permissions.
 * checkPermissionsWithCheck calls checkPermissions directly when all four are held, and otherwise
 * requests them with code 1. onRequestPermissionsResult maps that request's outcome back to
 * checkPermissions or onPermissionDenied.
 */
package com.calnoza.photography.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKPERMISSIONS = 1;

  private static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

  private WelcomeActivityPermissionsDispatcher() {
  }

  static void checkPermissionsWithCheck(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      // For apps targeting below API 23, the actual permission state is rechecked instead of
      // trusting grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
        target.onPermissionDenied();
        break;
      }
      // Succeeds only if every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermissions();
      } else {
        target.onPermissionDenied();
      }
      break;
      // Results for any other request code are ignored.
      default:
      break;
    }
  }
}
