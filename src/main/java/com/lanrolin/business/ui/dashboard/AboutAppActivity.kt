package com.lanrolin.business.ui.dashboard

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.app.baselib.utils.showToast
import com.app.baselib.v.BaseActivity
import com.lanrolin.business.R
import com.lanrolin.business.ui.WebViewActivity

class AboutAppActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_about_app
    }

    override fun getImmersionBarResColor(): Int {
        return R.color.white
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.flysxyLayout).setOnClickListener {
            WebViewActivity.intent(this, "https://www.demo-site.example/yhfw.html")
        }
        findViewById<FrameLayout>(R.id.flRegisterLayout).setOnClickListener {
            WebViewActivity.intent(this, "https://www.demo-site.example/yhzx.html")
        }
        // 检查更新
        findViewById<LinearLayout>(R.id.llCheckUpdate).setOnClickListener {
            // The version appears both here and in the label below, so a release must update both
            // strings or the toast and label will disagree.
            showToast("当前版本：1.0.7")
        }

        findViewById<TextView>(R.id.tv_about_version_name).text = "版本号 v1.0.7"

        findViewById<TextView>(R.id.tvCopyright).text = "示例工作室 版权所有"
    }

    override fun initObservers() {

    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
