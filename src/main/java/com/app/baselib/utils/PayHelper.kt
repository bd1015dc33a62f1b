package com.app.baselib.utils

import com.app.baselib.BaseApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Hands an order from the server's pay call to the WeChat app for payment. */
class PayHelper {

    fun pay(partnerid: String?, prepayid: String?, noncestr: String?, timestamp: String?, sign: String?) {
        val req = PayReq()
        req.appId = WX_APP_ID
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.nonceStr = noncestr
        req.timeStamp = timestamp
        // A fixed value that WeChat's app payment expects. Unlike the other fields, it does not
        // come from the server's order.
        req.packageValue = "Sign=WXPay"
        req.sign = sign
        // All values go out exactly as the server signed them, since WeChat checks sign against
        // them.
        WXAPIFactory.createWXAPI(BaseApplication.getInstance(), WX_APP_ID).sendReq(req)
    }

    private companion object {
        /** The app's WeChat id, the same as WXHelper's. */
        const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
    }
}
