// Stand-in for XXPermissions (com.hjq.permissions), not served by any registry here: permission
// checks and the app's settings page, written from the app's callers (TeacherQRCodeDialog).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether the named permissions are held and answers through an
 * {@link OnPermissionCallback}.
 */
public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * All held: onGranted(all of them, true). Else onDenied(the ones not held, never), where never
     * is true when any of those would not show the user a prompt (no rationale is due, or the
     * permission is granted only from the settings page, as MANAGE_EXTERNAL_STORAGE is).
     */
    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        boolean never = false;
        Activity activity = findActivity(context);
        for (String permission : permissions) {
            if (isGranted(permission)) {
                continue;
            }
            denied.add(permission);
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) || activity == null
                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else {
            callback.onDenied(denied, never);
        }
    }

    /** Opens the system settings page of this app, where the user can grant its permissions. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean isGranted(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // Before Android 11 all-files access is the plain storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The activity behind {@code context} (a dialog's context wraps one), or null. */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
