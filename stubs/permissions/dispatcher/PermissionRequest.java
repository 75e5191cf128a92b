/*
 * Stand-in for PermissionsDispatcher's runtime (not served by any registry): a permission request
 * that is waiting for the user.
 */
package permissions.dispatcher;

public interface PermissionRequest {

    /** Asks the system for the permissions again. */
    void proceed();

    /** Gives up; the denied method runs. */
    void cancel();
}
