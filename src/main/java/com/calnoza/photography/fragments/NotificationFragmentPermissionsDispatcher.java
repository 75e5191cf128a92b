/*
 * Runs NotificationFragment.checkPermissions only once RECORD_AUDIO is held, and asks for the
 * permission when it is not. checkPermissionsWithCheck either calls the target at once, or stores
 * a pending request holding the contact and has the fragment request the permission.
 * onRequestPermissionsResult later grants that pending request if every result is granted, and
 * clears it either way.
 */
package com.calnoza.photography.fragments;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class NotificationFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_CHECKPERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};
    private static final int REQUEST_CHECKPERMISSIONS = 0;
    /**
     * Holds at most one pending request for the whole class; a new check overwrites an earlier
     * one.
     */
    private static GrantableRequest PENDING_CHECKPERMISSIONS;

    private NotificationFragmentPermissionsDispatcher() {
    }

    static void checkPermissionsWithCheck(NotificationFragment target, RecentContact recent) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CHECKPERMISSIONS)) {
            target.checkPermissions(recent);
        } else {
            PENDING_CHECKPERMISSIONS = new NotificationFragmentPermissionsDispatcher.CheckPermissionsPermissionRequest(
                target, recent);
            target.requestPermissions(PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
        }
    }

    static void onRequestPermissionsResult(NotificationFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Any other request code is ignored and leaves the pending request in place.
            case REQUEST_CHECKPERMISSIONS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CHECKPERMISSIONS != null)
                        PENDING_CHECKPERMISSIONS.grant();
                }

                // Cleared whether the permission was granted or refused, so a later result cannot
                // grant an earlier request.
                PENDING_CHECKPERMISSIONS = null;

                break;
        }
    }

    private static final class CheckPermissionsPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed fragment alive; proceed and
         * grant do nothing once it is collected.
         */
        private final WeakReference<NotificationFragment> weakTarget;
        private final RecentContact recent;

        private CheckPermissionsPermissionRequest(NotificationFragment targetl, RecentContact recent) {
            this.weakTarget = new WeakReference<>(targetl);
            this.recent=recent;
        }

        @Override
        public void proceed() {
            NotificationFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            NotificationFragment target = weakTarget.get();
            if (target == null) return;
            target.checkPermissions(recent);
        }

    }
}
