/*
 * Retrofit suspend endpoints for the home screen: homepage data, reading and uploading the user's
 * ages, and the course ranking list.
 */
package com.lanrolin.business.api.service

import com.app.baselib.model.BaseResponse
import com.lanrolin.business.model.AgeModel
import com.lanrolin.business.model.CourseModel
import com.lanrolin.business.model.HomepageModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * applyAges uses "user/age" without a leading slash, so it resolves against the base URL's path.
 * The others resolve from the host root. The two only match when the base URL has no path.
 */
interface HomeService : BaseApiService {

    /**
     * 首页数据
     * url: /index
     */
    @GET("/index")
    suspend fun fetchHomepageData(): BaseResponse<HomepageModel>

    /**
     * 查看用户年龄
     * url: /user/ages
     */
    @GET("/user/ages")
    suspend fun getAges(): BaseResponse<List<AgeModel>>

    /**
     * 上传用户年龄
     * url: user/age
     */
    @POST("user/age")
    suspend fun applyAges(@Body ages: Map<String, @JvmSuppressWildcards Any>): BaseResponse<String>

    /**
     * 首页课程排行版
     * url: /index/paihang
     */
    @GET("/index/paihang")
    suspend fun fetchRankData(): BaseResponse<List<CourseModel>>
}
