package com.lanrolin.business

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.app.baselib.BaseApplication
import com.lanrolin.business.api.Api
import com.lanrolin.business.api.service.HomeService
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.cache.SharedPrefsHelper
import com.lanrolin.business.helper.IdHelper
import com.lanrolin.business.model.WebCloseEvent
import com.lanrolin.business.ui.MainActivity
import com.lanrolin.business.ui.SplashActivity
import com.lanrolin.business.ui.WebViewActivity
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.dialog.AboutUserDialog
import com.lanrolin.business.ui.login.LoginActivity
import com.google.gson.JsonParser
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** App start, splash, login and the local caches. */
class SplashLoginTest : AppTest() {
    private fun fetchHome() = runBlocking { Api.getService(HomeService::class.java).fetchHomepageData().data!! }
    private fun idleFor(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun target(a: android.app.Activity, key: String = "url") = started(a)?.let { it.component?.className to it.getStringExtra(key) }


    @Test
    fun firstLaunchAgreeOpensLogin() {
        assertSame(app, BaseApplication.instance)
        assertEquals("huawei", BaseApplication.instance.getChannel())
        val a = launch<SplashActivity>()
        val d = ShadowDialog.getLatestDialog() as AboutUserDialog
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.tvRegistration).performClick()
        assertEquals(WebViewActivity::class.java.name to "https://www.app.example/yhzx.html", target(a))
        d.findViewById<View>(R.id.tvPrivate).performClick()
        assertEquals(WebViewActivity::class.java.name to "https://www.app.example/yhfw.html", target(a))
        EventBus.getDefault().post(WebCloseEvent())
        assertNull(started(a))
        d.findViewById<View>(R.id.btnAgree).performClick()
        assertFalse(d.isShowing)
        assertFalse(SharedPrefsHelper.isFirstEnter())
        assertTrue(UMConfigure.getInitStatus())
        idleFor(1900)
        assertNull(started(a))
        idleFor(200)
        assertEquals(LoginActivity::class.java.name, started(a)?.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun refuseFinishesAndLaterLaunchSkipsDialog() {
        val a = launch<SplashActivity>()
        (ShadowDialog.getLatestDialog() as AboutUserDialog).findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(a.isFinishing)
        assertTrue(SharedPrefsHelper.isFirstEnter())
        SharedPrefsHelper.saveFirstEnter()
        loginUser("13700001001")
        val b = launch<SplashActivity>()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        idleFor(2000)
        assertEquals(MainActivity::class.java.name, started(b)?.component?.className)
        assertTrue(b.isFinishing)
    }

    @Test
    fun splashAdOpensItsPageAndCloseGoesOn() {
        val home = fetchHome().also { AppStat.loadHomepage(it) }
        SharedPrefsHelper.saveFirstEnter()
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val a = c.get()
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivSplashIcon).visibility)
        a.findViewById<View>(R.id.ivSplashImage).performClick()
        assertEquals(WebViewActivity::class.java.name to home.adcourse!!.webUrl, target(a))
        c.pause().stop()
        idleFor(2000)
        assertNull(started(a))
        EventBus.getDefault().post(WebCloseEvent())
        assertEquals(LoginActivity::class.java.name, started(a)?.component?.className)
        assertTrue(a.isFinishing)
        AppStat.loadHomepage(home.copy(adcourse = home.adcourse!!.copy(webUrl = null)))
        val cb = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val b = cb.get()
        b.findViewById<View>(R.id.ivSplashImage).performClick()
        assertEquals(CourseDetailActivity::class.java.name to home.adcourse!!.id, target(b, "courseId"))
        cb.pause().stop()
        idleFor(2000)
        assertNull(started(b))
        cb.restart().resume()
        idleFor(2000)
        assertEquals(LoginActivity::class.java.name, started(b)?.component?.className)
    }

    @Test
    fun loginStoresUserAndOpensMain() {
        val phone = "13700001002"
        val a = launch<LoginActivity>()
        val send = a.findViewById<TextView>(R.id.tvVerifyCode)
        a.findViewById<EditText>(R.id.editPhoneNum).setText(phone)
        send.performClick()
        waitFor { !send.isEnabled }
        a.findViewById<EditText>(R.id.editVerifyCode).setText(server.lastCode(phone))
        a.findViewById<CheckBox>(R.id.ckRegister).performClick()
        a.findViewById<View>(R.id.btnConfirmAction).performClick()
        waitFor { a.isFinishing }
        assertEquals(MainActivity::class.java.name, started(a)?.component?.className)
        assertEquals(phone, AppStat.user?.username)
        assertEquals(AppStat.user, SharedPrefsHelper.getUser())
        val body = JsonParser.parseString(server.lastBody("user/logo")).asJsonObject
        assertEquals(listOf(phone, server.lastCode(phone), "huawei", app.packageName, IdHelper.ids),
            listOf("username", "v", "source", "pkgName", "oaid").map { body[it].asString })
    }

    @Test
    fun loginRefusesBadInput() {
        val phone = "13700001003"
        val a = launch<LoginActivity>()
        val num = a.findViewById<EditText>(R.id.editPhoneNum)
        num.setText(phone.dropLast(1))
        a.findViewById<View>(R.id.tvVerifyCode).performClick()
        idle()
        assertEquals("请输入正确的手机号码格式", toast())
        assertNull(server.lastCode(phone.dropLast(1)))
        num.setText(phone)
        a.findViewById<EditText>(R.id.editVerifyCode).setText("0")
        val before = server.lastBody("user/logo")
        a.findViewById<View>(R.id.btnConfirmAction).performClick()
        idle()
        assertTrue(toast()!!.contains("《注册协议》"))
        assertEquals(before, server.lastBody("user/logo"))
        a.findViewById<CheckBox>(R.id.ckRegister).isChecked = true
        a.findViewById<View>(R.id.btnConfirmAction).performClick()
        waitFor { toast() == "验证码错误" }
        assertNull(started(a))
        assertNull(AppStat.user)
    }

    @Test
    fun cachesSurviveRestartAndClear() {
        val user = loginUser("13700001004")
        val home = fetchHome().also { AppStat.loadHomepage(it) }
        assertEquals(user, SharedPrefsHelper.getUser())
        assertEquals(home, SharedPrefsHelper.getHomepage())
        assertEquals(3, SharedPrefsHelper.getHomepage()!!.freeCourses!!.size)
        AppStat.clearUser()
        assertNull(AppStat.user)
        assertNull(SharedPrefsHelper.getUser())
        assertTrue(SharedPrefsHelper.isFirstEnter())
        SharedPrefsHelper.saveFirstEnter()
        assertFalse(SharedPrefsHelper.isFirstEnter())
        assertEquals("", SharedPrefsHelper.vivoToken())
        SharedPrefsHelper.saveVIVOToken("tok-1")
        assertEquals("tok-1", SharedPrefsHelper.vivoToken())
    }
}
