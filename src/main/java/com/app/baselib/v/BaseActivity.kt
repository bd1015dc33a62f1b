package com.app.baselib.v

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's screens. onCreate sets the content from [getLayoutResId], colours the status
 * bar, registers with EventBus when [registerEventBus] says so, then runs [initView],
 * [initObservers] and [initData] in that order.
 */
abstract class BaseActivity : FragmentActivity() {

    /** Shows and hides this screen's modal progress dialog. */
    val loadingHelper = LoadingHelper()

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initObservers()

    abstract fun initData(savedInstanceState: Bundle?)

    /** The status bar colour resource; 0 keeps the theme's colour. */
    @ColorRes
    open fun getImmersionBarResColor(): Int = 0

    /** True when this screen has @Subscribe methods; it is then registered while it exists. */
    open fun registerEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must be set before initView, which looks up views inside it.
        setContentView(getLayoutResId())
        val color = getImmersionBarResColor()
        // 0 is no valid resource id, so it is skipped and the theme's colour stays.
        if (color != 0) window.statusBarColor = ContextCompat.getColor(this, color)
        // Registered before initView, so events posted during setup already reach the screen.
        // registerEventBus() must answer the same here and in onDestroy, so the screen is
        // unregistered exactly when it was registered.
        if (registerEventBus()) EventBus.getDefault().register(this)
        initView(savedInstanceState)
        // Observers are attached before initData starts any request.
        initObservers()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        // Dismissed while the window still exists; a dialog left showing over a destroyed activity
        // leaks its window.
        loadingHelper.dismiss()
        if (registerEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/** A modal (not cancelable) dialog holding a spinning progress bar. */
class LoadingHelper {
    private var dialog: Dialog? = null

    /** Shows the dialog over [context]'s window, unless it already shows. */
    fun loading(context: Context) {
        // A second call while the dialog shows keeps the first dialog, so one dismiss() hides it.
        if (dialog?.isShowing == true) return
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        // Does nothing when no dialog is shown, and may be called again.
        dialog?.dismiss()
        dialog = null
    }
}
