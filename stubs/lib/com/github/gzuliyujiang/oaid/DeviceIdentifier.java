// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served by any registry here:
// a plain stand-in for the device identifier service, written from the app's callers (SplashActivity).
package com.github.gzuliyujiang.oaid;

import android.app.Application;

/** Entry point the app calls once the user has agreed to the privacy terms. */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /**
     * The service would bind the device maker's OAID provider here; the devices this stand-in
     * serves have none, so there is nothing to bind.
     */
    public static void register(Application application) {
    }
}
