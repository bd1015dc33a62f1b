/*
 * Hosts a CameraKitView and forwards each lifecycle step to it: onStart and onResume after the
 * activity's own handling, onPause and onStop before it, so the view starts last and stops first.
 * Permission results are also passed to the view.
 */
package com.lanrolin.business.ui

import android.Manifest.permission.CAMERA
import android.os.Bundle

import com.app.baselib.v.BaseActivity
import com.camerakit.CameraKitView
import com.lanrolin.business.R

class CamereActivity : BaseActivity() {
    init {
        // Runs once per activity instance, before any lifecycle callback, so the native library is
        // loaded before the camera view gets its first call.
        System.loadLibrary("camerakit-core")
    }

    override fun getLayoutResId(): Int = R.layout.camereactivity

    override fun initObservers() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        findViewById<CameraKitView>(R.id.camera).onStart()
    }

    override fun onResume() {
        super.onResume()
        findViewById<CameraKitView>(R.id.camera).onResume()

    }

    override fun onPause() {
        findViewById<CameraKitView>(R.id.camera).onPause()
        super.onPause()
    }

    override fun onStop() {
        findViewById<CameraKitView>(R.id.camera).onStop()
        super.onStop()
    }

    private val PERMISSIONS = arrayOf(CAMERA)
    private val RC_CAMERA_AND_EXTERNAL_STORAGE = 0x100

    /**
     * Forwards the results unchanged to the camera view, whatever the request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val camera = findViewById<CameraKitView>(R.id.camera)
        camera.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
