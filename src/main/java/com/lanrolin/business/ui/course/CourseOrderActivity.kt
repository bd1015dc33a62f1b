/*
 * Shows a confirmation screen for buying the course passed in through the intent, and starts a
 * payment when the user taps pay. Tapping pay shows a loading indicator and asks the view model to
 * create an order for the course id. The orderApi observer hands the returned order fields to
 * PayHelper, or on failure dismisses loading, shows the message and closes the screen. The screen
 * also closes when a PayCallbackEvent arrives on the main thread, which needs registerEventBus to
 * return true.
 */
package com.lanrolin.business.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.app.baselib.ext.load
import com.app.baselib.utils.PayHelper
import com.app.baselib.v.BaseActivity
import com.app.baselib.weight.RadiusImageView
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.model.CourseDetailModel
import com.lanrolin.business.model.PayCallbackEvent
import com.lanrolin.business.ui.course.vm.CoursesVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseOrderActivity : BaseActivity() {

    private var detail: CourseDetailModel? = null
    private val vm: CoursesVM by viewModels()

    override fun getLayoutResId(): Int = R.layout.activity_confirm_order


    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is missing, no views are filled and the pay button gets no listener.
        val model = intent.getParcelableExtra<CourseDetailModel>(ORDER_DATA)
        detail = model
        if (model != null) {
            findViewById<RadiusImageView>(R.id.imgOrderImage).load(model.courseCoverUrl)
            findViewById<TextView>(R.id.tvOrderTitle).text = model.courseTitle
            findViewById<TextView>(R.id.tvOrderDesc).text = model.courseDesc
            // The same price fills both the order price and the actual price.
            findViewById<TextView>(R.id.tvOrderPrice).text = "¥${model.price}"
            findViewById<TextView>(R.id.tvActualPrice).text = "¥${model.price}"
            findViewById<TextView>(R.id.tvMenuPayOrders).setOnClickListener {
                // This loading indicator is dismissed in the failure branch of the orderApi
                // observer.
                loadingHelper.loading(this)
                vm.createOrder(model.id)
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initObservers() {
        vm.orderApi.observer(
            this,
            { order ->
                PayHelper().pay(
                    order.partnerid, order.prepayid, order.noncestr,
                    order.timestamp, order.sign
                )
            },
            {
                loadingHelper.dismiss()
                ToastUtils.showShort(it)
                finish()
            }
        )
    }

    /**
     * Runs only while the screen is registered on the event bus, and closes it whatever the event
     * holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayCallback(event: PayCallbackEvent) {
        finish()
    }
    companion object {
        private const val ORDER_DATA = "orderData"

        fun start(context: Context, data: CourseDetailModel? = null) {
            // A null course returns early, so the screen is not started.
            if (data == null) return
            val intent = Intent(context, CourseOrderActivity::class.java)
            intent.putExtra(ORDER_DATA, data)
            context.startActivity(intent)
        }
    }


    override fun registerEventBus(): Boolean = true
    override fun getImmersionBarResColor(): Int = R.color.white

}
