package com.lanrolin.business.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.baselib.v.BaseActivity
import com.lanrolin.business.R
import com.lanrolin.business.model.WebCloseEvent
import org.greenrobot.eventbus.EventBus

/**
 * Shows one web page. Closing it posts WebCloseEvent, which the splash screen waits for.
 */
class WebViewActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_web_view

    override fun getImmersionBarResColor(): Int = R.color.white

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<WebView>(R.id.webView).apply {
            // Without a client, links and redirects would leave for an outside browser.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(URL) ?: "")
        }
    }

    override fun initObservers() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        // Also posted when the activity is destroyed to be recreated, for example by a
        // configuration change.
        super.onDestroy()
        // Posted from onDestroy, which runs once for each page, whether it closed by back or by
        // finish().
        EventBus.getDefault().post(WebCloseEvent())
    }

    companion object {
        /**
         * Extra key written by intent() and read in initView.
         */
        private const val URL = "url"

        /**
         * flag is true only for the home page's age page; nothing in the app reads it, so it is
         * only accepted.
         */
        fun intent(context: Context, url: String?, flag: Boolean = false) {
            val intent = Intent(context, WebViewActivity::class.java)
            // A null url is stored as it is, and initView then loads an empty string.
            intent.putExtra(URL, url)
            context.startActivity(intent)
        }
    }
}
