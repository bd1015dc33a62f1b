/*
 * Retrofit suspend endpoints for login and verification codes, plus an ad behavior upload.
 */
package com.lanrolin.business.api.service

import com.app.baselib.model.BaseResponse
import com.lanrolin.business.model.UserInfo

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LoginService : BaseApiService {

    /**
     * 登录
     */
    @POST("user/logo")
    suspend fun login(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<UserInfo>

    /**
     * 获取验证码
     * url: user/ver
     */
    @POST("user/ver")
    suspend fun getVerifyCode(@Body params: Map<String, @JvmSuppressWildcards Any>):
            BaseResponse<String>

    /** 广告回传 */
    @POST
    suspend fun vivoRequest(
        @Url url: String = "https://marketing-api.vivo.com.cn/openapi/v1/advertiser/behavior/upload",
        @Body params: Any,
    ): BaseResponse<String>

}
