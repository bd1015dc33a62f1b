// Stand-in for XXPermissions (com.hjq.permissions), not served by any registry here: the answer to
// a permission request, written from the app's callers (TeacherQRCodeDialog).
package com.hjq.permissions;

import java.util.List;

/** Hears the outcome of {@link XXPermissions#request}. */
public interface OnPermissionCallback {

    /** {@code permissions} are held; {@code all} tells whether every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /**
     * {@code permissions} are not held; {@code never} tells that asking again would not show the
     * user a prompt, so only the settings page can grant them.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
