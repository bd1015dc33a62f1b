/*
 * Runs the phone-and-code login screen. Click handlers validate input, show a loading dialog and
 * hand requests to LoginVM. The observers in initObservers dismiss that dialog and react to the
 * result. A successful code request starts a cooldown timer, and a successful login stores the
 * user and opens MainActivity. The running flag is shared between the timer and the phone-field
 * listener, so the send button cannot be re-enabled while a cooldown is active.
 */
package com.lanrolin.business.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.app.baselib.ext.setOnTextChangeSimpleListener
import com.app.baselib.v.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.ui.MainActivity
import com.lanrolin.business.ui.WebViewActivity
import com.lanrolin.business.ui.login.vm.LoginVM

class LoginActivity : BaseActivity() {
    private val loginViewModel by viewModels<LoginVM>()

    override fun getLayoutResId(): Int = R.layout.activity_login

    override fun getImmersionBarResColor(): Int = R.color.white

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pan mode shifts the window so the focused field stays visible, instead of resizing the
        // layout.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvRegistrationAgreement).setOnClickListener {
            WebViewActivity.intent(this, "https://www.app-host.example/yhzx.html")
        }
        findViewById<TextView>(R.id.tvPrivate).setOnClickListener {
            WebViewActivity.intent(this, "https://www.app-host.example/yhfw.html")
        }
        // Focus swaps the underline drawable on the wrapping layout, and the verify-code field
        // below does the same with its own container.
        findViewById<EditText>(R.id.editPhoneNum).setOnFocusChangeListener { view, hasFocus ->
            findViewById<LinearLayout>(R.id.llPhoneNumLayout).background = ContextCompat.getDrawable(this, if (hasFocus) R.drawable.layer_blue_bottom_login_default else R.drawable.layer_blue_bottom_login)

        }
        findViewById<EditText>(R.id.editVerifyCode).setOnFocusChangeListener { view, hasFocus ->
            findViewById<LinearLayout>(R.id.flEditVerifyCodeLayout).background = ContextCompat.getDrawable(this, if (hasFocus) R.drawable.layer_blue_bottom_login_default else R.drawable.layer_blue_bottom_login)

        }
        // Typing during a cooldown leaves the button disabled because running is still true, and
        // only onFinish re-enables it.
        findViewById<EditText>(R.id.editPhoneNum).setOnTextChangeSimpleListener {
            findViewById<TextView>(R.id.tvVerifyCode).isEnabled = findViewById<EditText>(R.id.editPhoneNum).text.toString().isNotEmpty() && !running
        }
        findViewById<EditText>(R.id.editVerifyCode).setOnTextChangeSimpleListener {
            // This sets isSelected rather than isEnabled, so the button stays clickable with empty
            // fields, and doLogin checks only the agreement box.
            findViewById<TextView>(R.id.btnConfirmAction).isSelected = findViewById<EditText>(R.id.editVerifyCode).text.toString().isNotEmpty() && findViewById<EditText>(R.id.editPhoneNum).text.toString().isNotEmpty()
        }
        findViewById<TextView>(R.id.tvVerifyCode).setOnClickListener {
            getVerifyCode()
        }
        findViewById<TextView>(R.id.btnConfirmAction).setOnClickListener {
            doLogin()
        }
    }

    /**
     * trim strips only the ends, so an input such as "138 0000 0000" is 13 characters long and is
     * rejected.
     */
    private fun getVerifyCode() {
        val phone = findViewById<EditText>(R.id.editPhoneNum).text.toString().trim()
        // only 11-digit mobile numbers are accepted
        if (phone.length != 11) {
            ToastUtils.showShort("请输入正确的手机号码格式")
            return
        }

        // The verifyCodeApi observer dismisses this loading dialog on both success and failure.
        loadingHelper.loading(this)
        loginViewModel.getVerifyCode(phone)
    }

    /**
     * The phone number and code are sent untrimmed, unlike in getVerifyCode.
     */
    private fun doLogin() {
        val ckRegister = findViewById<CheckBox>(R.id.ckRegister)
        if (!ckRegister.isChecked) {
            ToastUtils.showLong("为了更好的保障您的合法权益，请您阅读并同意下方《注册协议》和《隐私协议》。")
            return
        }
        loadingHelper.loading(this)
        loginViewModel.login(findViewById<EditText>(R.id.editPhoneNum).text.toString(), findViewById<EditText>(R.id.editVerifyCode).text.toString())
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initObservers() {
        // finish removes the login screen so Back from MainActivity does not return here.
        loginViewModel.loginApi.observer(this, {
            loadingHelper.dismiss()
            it.isNewUser
            AppStat.loadUser(it)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, {
            loadingHelper.dismiss()
            ToastUtils.showShort(it)
        })
        // The cooldown starts only after the server reports that the code was sent, not when the
        // button is tapped.
        loginViewModel.verifyCodeApi.observer(this, {
            loadingHelper.dismiss()
            countDown()
        }, {
            loadingHelper.dismiss()
            ToastUtils.showShort(it)
        })
    }

    /**
     * The timer is created once by countDown and reused; calling start again restarts it from 60
     * seconds.
     */
    private var countDownTimer: CountDownTimer? = null
    private var running = false

    // 60-second resend cooldown for the verification code button
    private fun countDown() {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates the remaining milliseconds, so 59,999 shows as
                    // 59. The label counts down from 59, not 60.
                    findViewById<TextView>(R.id.tvVerifyCode).text = getString(R.string.text_login_verify_code_send, (millisUntilFinished / 1000).toString())
                }

                override fun onFinish() {
                    running = false
                    findViewById<TextView>(R.id.tvVerifyCode).text = getString(R.string.btn_login_send_verify_code)
                    findViewById<TextView>(R.id.tvVerifyCode).isEnabled = true

                }
            }
        }
        // The button is disabled and running is set before start, so the phone listener cannot
        // re-enable the button during the first tick.
        findViewById<TextView>(R.id.tvVerifyCode).isEnabled = false
        running = true
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks, which would otherwise update views of a destroyed
        // activity.
        countDownTimer?.cancel()
    }
}
