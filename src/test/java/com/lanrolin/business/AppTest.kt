package com.lanrolin.business

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.bumptech.glide.request.target.ViewTarget
import com.lanrolin.business.api.Api
import com.lanrolin.business.api.service.LoginService
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.cache.SharedPrefsHelper
import com.lanrolin.business.model.UserInfo
import com.lanrolin.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the tests: the app as Robolectric starts it from the manifest, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The Application Robolectric built for the current test; don't cache it across tests.
     */
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetState() {
        // A test that took the server down would otherwise fail every call in the tests after it.
        server.down = false
        // Process-wide state outlives a test in Robolectric's reused sandbox: start each test as a fresh install.
        SharedPrefsHelper::class.java.getDeclaredField("mPrefs").apply { isAccessible = true }
            .set(SharedPrefsHelper, app.getSharedPreferences("LanroLin_Prefs", 0))
        AppStat.clearUser()
        // A null default instance makes the next EventBus.getDefault() build a fresh bus, so
        // subscribers from an earlier test no longer receive events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun resetGlide() {
        // App.onCreate sets Glide's tag id again in the next test, which Glide refuses once a load used it.
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        ViewTarget::class.java.getDeclaredField("tagId").apply { isAccessible = true }.setInt(null, 0)
    }

    /** Runs the main looper (and real time, for the network) until [done] holds. */
    fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The condition is checked before the clock, so a condition met on the last pass still
            // passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Real sleep, not looper time: the network calls run on other threads against a real
            // socket.
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The activity [from] started last, or null. */
    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** The latest toast's text; utilcode's ToastUtils shows it in its own view. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /** Logs [phone] in on the server through the app's LoginService and stores the user as LoginActivity does. */
    fun loginUser(phone: String): UserInfo = runBlocking {
        val service = Api.getService(LoginService::class.java)
        service.getVerifyCode(mapOf("username" to phone))
        // The code is read only after getVerifyCode has returned; `!!` fails the test if the
        // server recorded none for this phone.
        service.login(mapOf("username" to phone, "v" to server.lastCode(phone)!!)).data!!
    }.also { AppStat.loadUser(it) }

    companion object {
        /**
         * Started once per test JVM and shared by every test class, so a test that edits
         * server.data must undo the edit itself.
         */
        val server: StubServer by lazy {
            StubServer.start().also { System.setProperty("lanrolin.api.url", it.baseUrl()) }
        }
    }
}
