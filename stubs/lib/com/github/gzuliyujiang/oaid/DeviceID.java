// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served by any registry here:
// a plain stand-in for the device identifier service, written from the app's callers (IdHelper).
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Build;

/** Looks up the device's OAID (the advertising id of the device maker's provider). */
public final class DeviceID {

    private DeviceID() {
    }

    /**
     * Answers as a device without an OAID provider does: onOAIDGetError, synchronously.
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new Exception("No OAID provider on this device (" + Build.MANUFACTURER + ")"));
    }
}
