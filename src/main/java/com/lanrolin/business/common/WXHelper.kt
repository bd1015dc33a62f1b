/*
 * Two routes toward a WeChat mini program: the activity overload only shows an AgesDialog when
 * given a non-null activity, while the no-argument overload builds a launch request for the
 * release build and sends it through the WeChat open SDK.
 */
package com.lanrolin.business.common

import com.app.baselib.BaseApplication
import com.app.baselib.ext.value
import com.app.baselib.v.BaseActivity
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.ui.dialog.AgesDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXHelper {

    companion object{

        fun intentWXLitterApp(context: BaseActivity?) {
            context?.let {
                AgesDialog().show(context.supportFragmentManager, "ages")
            }
        }

        fun intentWXLitterApp() {
            val api: IWXAPI =
                WXAPIFactory.createWXAPI(BaseApplication.instance, "WX_APP_ID_PLACEHOLDER")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER"

            // The logged-in user's username goes into the path as the mobile parameter, passed
            // through value() because user may be null.
            req.path = "/pages/friend/index?mobile=${AppStat.user?.username.value()}&host=app"

            //可选打开，1为测试版，2为体验版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
    }
}
