/*
 * Tests the course detail screen, its collect and consult actions, and ordering and paying through
 * WeChat, against the server. installWeChat registers a com.tencent.mm package in Robolectric's
 * package manager, with a signature taken from the SDK's own class bytes, a pay entry class in its
 * metadata and a launcher activity, so the WeChat SDK finds an installed app to hand requests to.
 * The detail helper opens CourseDetailActivity through its start method and waits until it shows a
 * title or finishes. Server state is read back through the app's own CourseService after each UI
 * action.
 */
package com.lanrolin.business

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrolin.business.api.Api
import com.lanrolin.business.api.service.CourseService
import com.lanrolin.business.api.service.HomeService
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.model.CourseDetailModel
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.dashboard.AboutAppActivity
import com.lanrolin.business.ui.course.CourseOrderActivity
import com.lanrolin.business.ui.dialog.TeacherQRCodeDialog
import com.me.lanrolin.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

fun AppTest.installWeChat() {
    // Takes the first run of lowercase hex starting with 308202eb from the bytes of the SDK class
    // WXApiImplComm and uses it as the package signature; ISO-8859-1 maps each byte to one char,
    // so the bytes can be searched as text.
    val cert = Regex("308202eb[0-9a-f]+").find(String(WXAPIFactory::class.java
        .getResourceAsStream("WXApiImplComm.class")!!.readBytes(), Charsets.ISO_8859_1))!!.value
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        signatures = arrayOf(Signature(cert))
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.tencent.mm"
            // This metadata names the activity a pay request is sent to; the buy test expects
            // com.tencent.mm.Pay as the component.
            metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay") }
        }
    })
    val ui = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
    // A launcher activity makes the package launchable, which the QR dialog test relies on when it
    // expects an intent into com.tencent.mm.
    pm.addActivityIfNotPresent(ui)
    pm.addIntentFilterForActivity(ui, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/** Course detail (job 7) and order and pay (job 8). */
class CourseTest : AppTest() {
    private val courses get() = Api.getService(CourseService::class.java)

    /**
     * Starts the detail through its real start method from a plain host, so the intent carries the
     * extras the screen reads, then launches the screen from that intent.
     */
    private fun detail(id: String): CourseDetailActivity {
        val host = launch<AboutAppActivity>()
        CourseDetailActivity.start(host, id)
        return launch<CourseDetailActivity>(started(host)).also { a ->
            waitFor { a.isFinishing || a.text(R.id.tvDetailTitle).isNotEmpty() }
        }
    }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun android.app.Activity.click(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun detailShowsCourseAndCollectTogglesOnServer() {
        val uid = loginUser("13700000701").userId
        val a = detail("101")
        // Course 101 is free, so its price reads 0.0, and for a new user the collect label starts
        // unset.
        assertEquals(listOf("绘本启蒙第一课", "跟着图画学说话", "启蒙", "1520人已学 阅读3400 赞210 共8节课", "¥0.0", "收藏"),
            listOf(R.id.tvDetailTitle, R.id.tvDetailDesc, R.id.tvDetailTag, R.id.tvDetailCounts, R.id.tvDetailPrice, R.id.tvCollect)
                .map { a.text(it) })
        assertEquals(listOf(2, 2), listOf(R.id.commentRy, R.id.recommendRy).map { a.findViewById<RecyclerView>(it).adapter!!.itemCount })
        // Each tap flips the collect flag: the first sets it to 1 and changes the label, the
        // second sets it back to 0.
        for ((shown, stored) in listOf("已收藏" to 1, "收藏" to 0)) {
            a.click(R.id.tvCollect)
            waitFor { a.text(R.id.tvCollect) == shown }
            // Reads the stored flag back from the server rather than trusting the label.
            assertEquals(stored, runBlocking { courses.fetchDetails(mapOf("id" to "101", "uid" to uid.toInt())) }.data!!.collection)
        }
    }

    @Test
    fun consultShowsHomepageQRCode() {
        // The consult dialog takes its QR code from the cached homepage, so the homepage is loaded
        // into AppStat first.
        AppStat.loadHomepage(runBlocking { Api.getService(HomeService::class.java).fetchHomepageData() }.data)
        detail("301").click(R.id.tvConsult)
        val d = ShadowDialog.getLatestDialog() as TeacherQRCodeDialog
        assertTrue(d.isShowing)
        // The QR path is resolved against the server's base URL.
        assertEquals(server.baseUrl() + "img/qr.png", d.qrCode)
    }

    @Test
    fun detailFailures() {
        val a = detail("101")
        // Nobody is logged in here, so collecting only toasts and the label stays unchanged.
        a.click(R.id.tvCollect)
        waitFor { toast() == "请先登录" }
        assertEquals("收藏", a.text(R.id.tvCollect))
        // Course 999 is unknown, so by the time detail returns the screen has finished itself and
        // toasted the server's message.
        val b = detail("999")
        assertTrue(b.isFinishing)
        assertEquals("课程不存在", toast())
    }

    @Test
    fun buyPaysThroughWeChatAndClosesOnItsResult() {
        val uid = loginUser("13700000702").userId
        installWeChat()
        val a = detail("201")
        a.click(R.id.tvBuy)
        val o = launch<CourseOrderActivity>(started(a))
        assertEquals("直播：亲子阅读 ¥99.0", o.text(R.id.tvOrderTitle) + " " + o.text(R.id.tvActualPrice))
        o.click(R.id.tvMenuPayOrders)
        var pay: Intent? = null
        // The pay call is asynchronous; the next activity started on the application is the pay
        // screen in com.tencent.mm.
        waitFor { shadowOf(app).nextStartedActivity?.also { pay = it } != null }
        // The request body carries the user id as a number and the course id as a string.
        assertEquals("{\"uid\":$uid,\"tlkid\":\"201\"}", server.lastBody("wx/pay"))
        assertEquals(ComponentName("com.tencent.mm", "com.tencent.mm.Pay"), pay!!.component)
        assertEquals("1900000109", pay!!.getStringExtra("_wxapi_payreq_partnerid"))
        // Nothing is paid yet, so the user's bought list stays empty until the order is marked
        // paid.
        assertTrue(runBlocking { courses.fetchMineCourses(mapOf("uid" to uid.toInt())) }.data!!.isEmpty())
        assertTrue(server.markPaid(pay!!.getStringExtra("_wxapi_payreq_prepayid")!!))
        // Delivers a success PayResp to WXPayEntryActivity through the SDK's own message sender;
        // the intent it starts is launched below.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://pay"
            flags = -1
            bundle = Bundle().apply {
                PayResp().apply { errCode = 0 }.toBundle(this)
                putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        })
        val w = launch<WXPayEntryActivity>(shadowOf(app).nextStartedActivity)
        // A success result closes both the entry activity and the order screen.
        assertTrue(w.isFinishing && o.isFinishing)
    }

    @Test
    fun orderFailureToastsAndCloses() {
        loginUser("13700000703")
        val host = launch<AboutAppActivity>()
        // A null course starts no order screen.
        CourseOrderActivity.start(host, null)
        assertNull(started(host))
        // An order for unknown course 999 fails when paying, toasting the server's message and
        // closing the screen.
        CourseOrderActivity.start(host, CourseDetailModel(id = "999", courseTitle = "?", price = 1.0))
        val o = launch<CourseOrderActivity>(started(host))
        o.click(R.id.tvMenuPayOrders)
        waitFor { o.isFinishing }
        assertEquals("课程不存在", toast())
    }
}
