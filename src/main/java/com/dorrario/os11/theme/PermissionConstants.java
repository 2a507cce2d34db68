/*
 * Holds one permission name string as a constant in a nested class.
 */
package com.dorrario.os11.theme;

public final class PermissionConstants {
    public static final class Permission {
        public static final String MESSAGE_PERMISSION = "com.dorrario.os11.theme.permission.C2D_MESSAGE";
    }
}
