/*
 * Shows a centered dialog built from view_splash_about that cannot be dismissed with the back key
 * or an outside tap. It has two text links that open WebViewActivity pages and agree and cancel
 * buttons. The user's choice goes to callback as true or false, and then the dialog closes.
 */
package com.lanrolin.business.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.app.baselib.v.BaseDialog
import com.lanrolin.business.R
import com.lanrolin.business.ui.WebViewActivity

class AboutUserDialog(context: Context, var callback: (Boolean) -> Unit) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_splash_about
    }

    override fun getDialogAnimStyle(): Int {
        return 0
    }

    override fun getDialogGravity(): Int {
        return Gravity.CENTER
    }

    override fun registerEventBus(): Boolean {
        return false
    }

    override fun init(savedInstanceState: Bundle?) {

        // Because the dialog cannot be cancelled, the agree and cancel buttons are the only way
        // the shown code invokes callback.
        setCancelable(false)

        findViewById<TextView>(R.id.tvRegistration).setOnClickListener {
            WebViewActivity.intent(context, "https://www.app.example/yhzx.html")
        }

        findViewById<TextView>(R.id.tvPrivate).setOnClickListener {
            WebViewActivity.intent(context, "https://www.app.example/yhfw.html")
        }

        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            // The callback runs before dismiss in both buttons, so the caller sees the result
            // while the dialog is still showing.
            callback(true)
            dismiss()
        }

        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            callback(false)
            dismiss()
        }

    }

}
