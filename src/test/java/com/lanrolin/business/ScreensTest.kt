/*
 * Tests MainActivity's tab pager and double-back exit, logging out and cancelling an account from
 * SettingsActivity, the about screen's texts and links, and WebViewActivity loading its URL and
 * posting a WebCloseEvent through EventBus. opened returns the class and url extra of the next
 * started activity, or null when none was started.
 */
package com.lanrolin.business

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.cache.SharedPrefsHelper
import com.lanrolin.business.model.WebCloseEvent
import com.lanrolin.business.ui.MainActivity
import com.lanrolin.business.ui.WebViewActivity
import com.lanrolin.business.ui.dashboard.AboutAppActivity
import com.lanrolin.business.ui.dashboard.SettingsActivity
import com.lanrolin.business.ui.login.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Main tabs, settings, about and the web page. */
class ScreensTest : AppTest() {
    private fun opened(a: android.app.Activity) = started(a)?.let { it.component?.className to it.getStringExtra("url") }

    @Test
    fun mainTabsAndBackPress() {
        loginUser("13700002001")
        val a = launch<MainActivity>()
        val pager = a.findViewById<ViewPager2>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.itemCount)
        // Each tab click moves the pager to that page's index.
        assertEquals(listOf(1, 2, 0), listOf(R.id.radioRank, R.id.radioDash, R.id.radioHome).map {
            a.findViewById<View>(it).performClick(); pager.currentItem })
        // Advancing the clock 2.1 s before each press keeps it from pairing with the previous one,
        // so both presses only toast and leave the activity open.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            // Reset so toast() reads this press's toast.
            ShadowToast.reset()
            a.onBackPressed()
            assertEquals("再按一次退出", toast())
            assertFalse(a.isFinishing)
        }
        // A second press with no clock advance closes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun logOutAndCancelClearUser() {
        // Both buttons clear the user from memory and preferences, finish, and open the login
        // screen; the user logs in again before each.
        for (id in listOf(R.id.flLoginOut, R.id.flUserOut)) {
            loginUser("13700002002")
            val a = launch<SettingsActivity>()
            a.findViewById<View>(id).performClick()
            assertNull(AppStat.user)
            assertNull(SharedPrefsHelper.getUser())
            assertTrue(a.isFinishing)
            assertEquals(LoginActivity::class.java.name, started(a)?.component?.className)
        }
        // The latest toast is the one from the cancel button, clicked last.
        assertEquals("已注销", toast())
    }

    @Test
    fun aboutShowsTextsLinksAndVersion() {
        val a = launch<AboutAppActivity>()
        assertEquals("版本号 v1.0.7", a.findViewById<TextView>(R.id.tv_about_version_name).text.toString())
        assertEquals("示例工作室 版权所有", a.findViewById<TextView>(R.id.tvCopyright).text.toString())
        a.findViewById<View>(R.id.flysxyLayout).performClick()
        assertEquals(WebViewActivity::class.java.name to "https://www.demo-site.example/yhfw.html", opened(a))
        a.findViewById<View>(R.id.flRegisterLayout).performClick()
        assertEquals(WebViewActivity::class.java.name to "https://www.demo-site.example/yhzx.html", opened(a))
        a.findViewById<View>(R.id.llCheckUpdate).performClick()
        // Checking for updates toasts the current version.
        assertEquals("当前版本：1.0.7", toast())
    }

    /**
     * Counts WebCloseEvents on the default EventBus, which AppTest resets before each test.
     */
    class Closed { var count = 0; @Subscribe fun on(e: WebCloseEvent) { count++ } }

    @Test
    fun webViewLoadsUrlAndPostsCloseEvent() {
        val url = server.baseUrl() + "web/page.html"
        val from = launch<android.app.Activity>()
        WebViewActivity.intent(from, url)
        val c = Robolectric.buildActivity(WebViewActivity::class.java, started(from)).setup()
        assertEquals(url, shadowOf(c.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val closed = Closed().also { EventBus.getDefault().register(it) }
        // Back finishes the page but posts nothing yet.
        c.get().onBackPressed()
        assertTrue(c.get().isFinishing)
        assertEquals(0, closed.count)
        // The event is posted on destroy, exactly once.
        c.pause().stop().destroy()
        assertEquals(1, closed.count)
    }
}
