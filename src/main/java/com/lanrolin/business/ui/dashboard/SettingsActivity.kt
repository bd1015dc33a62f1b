/*
 * Settings screen whose two rows both sign the user out. Each row clears the stored user through
 * AppStat, finishes every open activity through ActivityUtils, and then starts LoginActivity from
 * this activity. The second row also toasts a confirmation message.
 */
package com.lanrolin.business.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.app.baselib.v.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.ui.login.LoginActivity

class SettingsActivity:BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_settings

    override fun getImmersionBarResColor(): Int {
        return R.color.white
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The safe call skips wiring the listener if the layout has no such row.
        findViewById<FrameLayout>(R.id.flLoginOut)?.setOnClickListener {
            AppStat.clearUser()
            // The stack is cleared before LoginActivity starts, so the login screen is left as the
            // only one and back cannot return to signed-in screens.
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, LoginActivity::class.java))
        }
        findViewById<FrameLayout>(R.id.flUserOut)?.setOnClickListener {
            AppStat.clearUser()
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, LoginActivity::class.java))
            // The toast is shown after navigation starts, and ToastUtils displays it even though
            // this activity is finishing.
            ToastUtils.showShort("已注销")

        }
    }

    override fun initObservers() {

    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
