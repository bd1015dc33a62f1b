package com.app.baselib.v

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.annotation.LayoutRes
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's plain dialogs: content from [getLayoutId], placed by [getDialogGravity], with
 * the window animation [getDialogAnimStyle] (0 keeps the default), then [init]. When
 * [registerEventBus] says so it is registered with EventBus while it shows.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    open fun getDialogAnimStyle(): Int = 0

    open fun getDialogGravity(): Int = Gravity.CENTER

    open fun registerEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; the platform throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.setGravity(getDialogGravity())
        val anim = getDialogAnimStyle()
        if (anim != 0) window?.setWindowAnimations(anim)
        init(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Registered from onStart to onStop only, so a hidden dialog hears no events. A dialog
        // shown again registers anew.
        if (registerEventBus()) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Done before super.onStop, pairing each registration made in onStart.
        if (registerEventBus()) EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
