package com.app.baselib.utils

import android.content.Intent
import com.app.baselib.BaseApplication

object IntentAppUtils {

    /** Opens the WeChat app when it is installed; does nothing otherwise. */
    fun startWX() {
        val app = BaseApplication.getInstance()
        val intent = app.packageManager.getLaunchIntentForPackage("com.tencent.mm") ?: return
        // Needed because the Application context, not an activity, starts the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }
}
