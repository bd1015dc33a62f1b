// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served by any registry here:
// the lookup's answer, written from the app's callers (IdHelper).
package com.github.gzuliyujiang.oaid;

/** Hears the outcome of {@link DeviceID#getOAID}. */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
