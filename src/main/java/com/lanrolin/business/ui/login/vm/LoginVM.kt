/*
 * Sends the login screen's network calls: each method hands its own ApiRequest field a block, run
 * under viewModelScope, that builds a string-keyed map and passes it to the matching LoginService
 * call.
 */
package com.lanrolin.business.ui.login.vm

import androidx.lifecycle.viewModelScope
import com.app.baselib.BaseApplication
import com.app.baselib.ext.value
import com.app.baselib.net.ApiRequest
import com.app.baselib.v.BaseViewModel
import com.lanrolin.business.api.Api
import com.lanrolin.business.api.service.LoginService
import com.lanrolin.business.helper.IdHelper
import com.lanrolin.business.model.UserInfo

class LoginVM : BaseViewModel() {

    var verifyCodeApi = ApiRequest<String>()
    var loginApi = ApiRequest<UserInfo>()
    var vivoApi = ApiRequest<UserInfo>()

    /**
     * The code request needs only the number, sent under the key username.
     */
    fun getVerifyCode(mobile: String) {
        verifyCodeApi.request(viewModelScope) {
            val map = mutableMapOf<String, Any>()
            map["username"] = mobile
            Api.getService(LoginService::class.java).getVerifyCode(map)
        }
    }

    fun login(mobile: String, vCode: String) {
        loginApi.request(viewModelScope) {
            // The map is built inside the block, so the channel, package name and ids are read
            // when the request runs, not when login is called.
            val map = mutableMapOf<String, Any>()
            val ids = IdHelper.ids
            map["username"] = mobile
            map["v"] = vCode
            map["source"] = BaseApplication.instance.channels.value
            map["pkgName"] = BaseApplication.instance.packageName
            // The oaid field carries whatever IdHelper.ids holds, unchanged.
            map["oaid"] = ids
            Api.getService(LoginService::class.java).login(map)
        }
    }
}
