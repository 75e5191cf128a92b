/*
 * Stand-in for PermissionsDispatcher's runtime (not served by any registry): a pending request that
 * carries the arguments of the guarded call, so that the call can run once the permissions are
 * granted.
 */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    /** Runs the guarded call with the arguments it was requested with. */
    void grant();
}
