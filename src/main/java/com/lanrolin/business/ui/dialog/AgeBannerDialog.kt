/*
 * Shows a centered dialog fragment, 260dp square, built from dialog_age_banner. Its only behavior
 * is closing itself when ivClose is tapped.
 */
package com.lanrolin.business.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import com.app.baselib.ext.dp
import com.app.baselib.v.BaseDialogFragment
import com.lanrolin.business.R

class AgeBannerDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_age_banner
    }

    override fun setWindow(window: Window) {
        // Width and height both go through dp(260), so the square keeps the same physical size
        // across screen densities.
        setWindowParam(window, dp(260), dp(260), Gravity.CENTER, 0.5f, 0, true)
    }

    override fun registerEventBus(): Boolean {
        return false
    }

    override fun init(savedInstanceState: Bundle?) {

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
