/*
 * Stand-in for kr.co.namee.permissiongen.PermissionSuccess (PermissionGen library, not on Maven
 * Central). Marks the method PermissionGen calls once the permissions asked for with this request
 * code are granted.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int requestCode();
}
