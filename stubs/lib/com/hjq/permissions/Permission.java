// Stand-in for XXPermissions (com.hjq.permissions), not served by any registry here: the permission
// names, written from the app's callers (TeacherQRCodeDialog).
package com.hjq.permissions;

/** Permission names the app asks for. */
public final class Permission {

    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
