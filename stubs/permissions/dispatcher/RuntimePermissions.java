/*
 * Stand-in for PermissionsDispatcher's runtime (not served by any registry): marks a class whose
 * permission-guarded methods go through a committed *PermissionsDispatcher class.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
