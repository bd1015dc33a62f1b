// Stand-in for CameraKit's camera view (com.camerakit.CameraKitView), not served by any registry
// here; a camera is a device, so this is a plain stand-in view written from the app's callers
// (CamereActivity): a solid placeholder colour that records the lifecycle calls it gets.
package com.camerakit

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows a placeholder colour in place of a camera preview and follows its host's lifecycle. */
class CameraKitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The last lifecycle call: "stopped" (also before any), "started", "resumed" or "paused". */
    var state: String = "stopped"
        private set

    /** The camera permission in the last permission result handed in: granted, or null if absent. */
    var cameraPermissionGranted: Boolean? = null
        private set

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun onStart() {
        state = "started"
    }

    fun onResume() {
        state = "resumed"
    }

    fun onPause() {
        state = "paused"
    }

    fun onStop() {
        state = "stopped"
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val index = permissions.indexOf(Manifest.permission.CAMERA)
        cameraPermissionGranted =
            if (index >= 0) grantResults[index] == PackageManager.PERMISSION_GRANTED else null
    }
}
