/*
 * Runs OrderDetailActivity's checkPermissions only once the camera permission is held, asking for
 * it first when missing.
 */
package com.calnoza.photography.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class OrderDetailActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKPERMISSIONS = 4;

  private static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.CAMERA"};

  private OrderDetailActivityPermissionsDispatcher() {
  }

  /**
   * If the permission is held, checkPermissions runs at once; otherwise a request goes out with
   * code 4 and the result arrives later.
   */
  static void checkPermissionsWithCheck(OrderDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  /**
   * Other codes and denied results call nothing.
   */
  static void onRequestPermissionsResult(OrderDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermissions();
      }
      break;
      default:
      break;
    }
  }
}
