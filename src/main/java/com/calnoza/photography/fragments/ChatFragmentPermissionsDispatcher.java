/*
 * Lets ChatFragment.checkPermissions run only while RECORD_AUDIO is held. If the permission is
 * already granted the call goes straight through. Otherwise the call is stored as a pending
 * request in a static field and the system is asked with request code 2.
 * onRequestPermissionsResult then grants or denies that pending request and clears it. Only one
 * request can be pending, so a second call before the result overwrites the first.
 */
package com.calnoza.photography.fragments;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatFragmentPermissionsDispatcher {

    /**
     * Lets onRequestPermissionsResult recognise this request among other result codes.
     */
    private static final int REQUEST_CHECKPERMISSIONS = 2;

    private static final String[] PERMISSION_CHECKPERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Static and shared by all ChatFragment instances; it is cleared after every result that
     * carries REQUEST_CHECKPERMISSIONS.
     */
    private static GrantableRequest PENDING_CHECKPERMISSIONS;

    private ChatFragmentPermissionsDispatcher() {
    }

    static void checkPermissionsWithCheck(ChatFragment target, RecentContact recent) {

        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CHECKPERMISSIONS)) {
            target.checkPermissions(recent);
        } else {
            PENDING_CHECKPERMISSIONS = new CheckPermissionsPermissionRequest(target, recent);
            target.requestPermissions(PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
        }
    }

    static void onRequestPermissionsResult(ChatFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERMISSIONS:
                // Apps targeting below API 23 are checked against the actual permission state,
                // because the result array alone is not used for them.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CHECKPERMISSIONS)) {
                    target.onPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // A result with no stored request does nothing.
                    if (PENDING_CHECKPERMISSIONS != null) {
                        PENDING_CHECKPERMISSIONS.grant();
                    }
                } else {
                    target.onPermissionDenied();
                }
                PENDING_CHECKPERMISSIONS = null;
                break;
            default:
                break;
        }
    }

    private final static class CheckPermissionsPermissionRequest implements GrantableRequest {

        /**
         * A weak reference, so a pending request does not keep a destroyed fragment alive; each
         * method does nothing once the fragment is collected.
         */
        private final WeakReference<ChatFragment> weakTarget;

        private final RecentContact recent;

        private CheckPermissionsPermissionRequest(ChatFragment target, RecentContact recent) {
            this.weakTarget = new WeakReference<>(target);
            this.recent = recent;
        }

        @Override
        public void proceed() {
            ChatFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Proceeding asks the system again with the same code, so the answer returns through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
        }

        @Override
        public void cancel() {
            ChatFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionDenied();
        }

        @Override
        public void grant() {
            ChatFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.checkPermissions(recent);
        }
    }
}
