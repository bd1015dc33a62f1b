/*
 * Tests three pieces that need no server data: the camera screen passing its lifecycle and
 * permission results on to CameraKitView, the receiver that answers WeChat's refresh broadcast
 * with a register broadcast, and PasswordInputView's masking, clearing and listener behaviour.
 * Each test builds its subject directly and asserts on the state that subject exposes.
 */
package com.lanrolin.business

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.camerakit.CameraKitView
import com.lanrolin.business.common.PasswordInputView
import com.lanrolin.business.ui.CamereActivity
import com.me.lanrolin.wxapi.AppRegister
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Jobs 17, 18, 21: camera screen, WeChat registration receiver, password field. */
class DeviceAndWidgetTest : AppTest() {
    @Test
    fun cameraViewFollowsTheActivity() {
        // setup drives create, start and resume, so the view is expected in its resumed state.
        val c = Robolectric.buildActivity(CamereActivity::class.java).setup()
        val cam = c.get().findViewById<CameraKitView>(R.id.camera)
        assertEquals("resumed", cam.state)
        c.pause(); assertEquals("paused", cam.state)
        c.stop(); assertEquals("stopped", cam.state)
        // restart then start follows Android's order when a stopped activity comes back.
        c.restart().start(); assertEquals("started", cam.state)
        c.resume(); assertEquals("resumed", cam.state)
        // The same request code is sent twice; the view's permission flag follows the latest
        // result, granted then denied.
        c.get().onRequestPermissionsResult(0x100, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        assertEquals(true, cam.cameraPermissionGranted)
        c.get().onRequestPermissionsResult(0x100, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        assertEquals(false, cam.cameraPermissionGranted)
    }

    @Test
    fun weChatRefreshRegistersTheApp() {
        val refresh = Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // The manifest must declare exactly one receiver for the refresh action, and it must be
        // AppRegister.
        assertEquals(AppRegister::class.java.name,
            app.packageManager.queryBroadcastReceivers(refresh, 0).single().activityInfo.name)
        app.sendBroadcast(refresh)
        // Idling runs the receiver, which sends the register broadcast checked below.
        idle()
        val sent = shadowOf(app).broadcastIntents.single { it.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER" }
        assertEquals(app.packageName, sent.getStringExtra("_mmessage_appPackage"))
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", sent.getStringExtra("_mmessage_content"))
    }

    @Test
    fun passwordFieldMasksTogglesClearsAndReports() {
        val v = PasswordInputView(app, null)
        // The view is created in code rather than inflated, so the protected onFinishInflate is
        // invoked by reflection before the child lookups below.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(v)
        val edit = v.findViewById<EditText>(R.id.editPassword)
        val clear = v.findViewById<View>(R.id.ivClear)
        val eye = v.findViewById<View>(R.id.ivEyesToggle)
        val heard = mutableListOf<String>()
        v.setTextChangedListener { heard += it }
        // The field starts masked; each eye tap switches between masked and plain text.
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
        edit.setText("s3cret")
        assertEquals("s3cret", v.text())
        assertEquals("s3cret", heard.last())
        // The clear icon shows once there is text and hides again when the text is cleared.
        assertEquals(View.VISIBLE, clear.visibility)
        eye.performClick()
        assertTrue(edit.transformationMethod is HideReturnsTransformationMethod)
        eye.performClick()
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
        clear.performClick()
        assertEquals("", v.text())
        assertEquals(View.GONE, clear.visibility)
        // Clearing also reaches the listener, with an empty string.
        assertEquals("", heard.last())
    }
}
