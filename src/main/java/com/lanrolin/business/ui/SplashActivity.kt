/*
 * Decides the app's first screen. On first launch, a consent dialog must be accepted before device
 * identifiers are set up, and declining closes the activity. Once identifier setup calls back,
 * splash() initializes analytics, shows a stored ad image if one exists, and starts a 2-second
 * timer that opens Login when no user id is stored, or Main otherwise. Leaving for the ad stops
 * the timer and returning restarts it. A WebCloseEvent moves on at once.
 */
package com.lanrolin.business.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView

import com.app.baselib.BaseApplication
import com.app.baselib.ext.loadOnly
import com.app.baselib.ext.value
import com.app.baselib.v.BaseActivity
import com.lanrolin.business.R
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.cache.SharedPrefsHelper
import com.lanrolin.business.helper.IdHelper
import com.lanrolin.business.model.WebCloseEvent
import com.lanrolin.business.ui.dialog.AboutUserDialog
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.login.LoginActivity
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.umeng.commonsdk.UMConfigure

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_splash

    override fun initObservers() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getImmersionBarResColor(): Int = R.color.white

    override fun registerEventBus(): Boolean = true
    private var userDialog: AboutUserDialog? = null
    override fun initView(savedInstanceState: Bundle?) {
        // saveFirstEnter runs only inside the callback after agreement, so declining brings the
        // dialog back on the next launch.
        if (SharedPrefsHelper.isFirstEnter()) {
            userDialog = AboutUserDialog(this, callback = { agree ->
                if (agree) {
                    DeviceIdentifier.register(BaseApplication.instance)
                    IdHelper.initOAID {
                        splash()
                        SharedPrefsHelper.saveFirstEnter()
                    }
                } else {
                    finish()
                }
            })
            userDialog?.show()
        } else {
            IdHelper.initOAID {
                splash()
            }
        }
    }

    fun splash() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APPKEY")
        checkAD()
        countDown {
            intentMain()
        }
    }

    private fun intentMain() {
        // Both a missing id and an empty id count as logged out.
        if (AppStat.getUserId().isNullOrEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Removes the splash from the back stack, so pressing back on the next screen does not
        // return here.
        finish()
    }

    private fun checkAD() {
        val homepage = AppStat.homepage
        // The second check repeats the first through a local val, giving a stable value that the
        // click lambda captures.
        if (homepage?.adcourse != null) {
            val adcourse = homepage.adcourse
            if (adcourse != null) {
                if (!adcourse.splashADUrl.isNullOrEmpty()) {
                    // The default icon is hidden only when an ad URL exists. Otherwise the layout
                    // stays as it is.
                    findViewById<ImageView>(R.id.ivSplashIcon).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivSplashImage).loadOnly(adcourse.splashADUrl)
                    findViewById<ImageView>(R.id.ivSplashImage).setOnClickListener {
                        // A web URL takes priority, and the course id is used only when the URL is
                        // null or empty.
                        if (!adcourse.webUrl.isNullOrEmpty()) {
                            WebViewActivity.intent(this@SplashActivity, adcourse.webUrl)
                        } else {
                            CourseDetailActivity.start(this, adcourse.id.value())
                        }
                    }
                }
            }
        }
    }


    /**
     * Created once by countDown and kept so that onStop, onRestart and onDestroy can cancel and
     * restart the same timer.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    // A page opened over the splash (the ad's) stops the countdown until the splash shows again.
    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        // CountDownTimer.start() begins again from the full 2000 ms, so returning gives a new
        // 2-second wait, not the remainder.
        countDownTimer?.start()
    }

    private fun countDown(callback: () -> Unit) {
        if (countDownTimer == null) {
            // The timer runs 2000 ms with 1000 ms ticks, and only onFinish acts. Because of the
            // null check, a later call reuses this timer and its first callback.
            countDownTimer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    callback.invoke()
                }
            }
        }
        countDownTimer?.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebClose(event: WebCloseEvent) {
        // Ignored while the consent dialog is showing, so this event cannot skip the consent step.
        if (userDialog?.isShowing == true)
            return
        intentMain()
    }

}
