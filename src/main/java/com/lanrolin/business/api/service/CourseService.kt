/*
 * Retrofit suspend endpoints for courses: creating a WeChat pay order, course details, lists by
 * type, collecting a course, and the purchased and collected lists. POST bodies are plain maps
 * that the configured converter serializes. @JvmSuppressWildcards lets Retrofit see Map<String,
 * Object> rather than a wildcard type it would reject.
 */
package com.lanrolin.business.api.service

import com.app.baselib.model.BaseResponse
import com.lanrolin.business.model.CourseDetailModel
import com.lanrolin.business.model.CourseModel
import com.lanrolin.business.model.CourseWechatPayOrder

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every path here starts with "/", so Retrofit resolves it from the host root of the base URL and
 * drops any path segments the base URL has. fetchCollect puts the id into the URL instead of
 * sending a body.
 */
interface CourseService : BaseApiService {

    /**
     * 创建订单
     * url: /wx/pay
     */
    @POST("/wx/pay")
    suspend fun createOrder(@Body params: Map<String, @JvmSuppressWildcards Any>):
            BaseResponse<CourseWechatPayOrder>

    /**
     * 课程详情
     * url: /index/xiangqing
     */
    @POST("/index/xiangqing")
    suspend fun fetchDetails(@Body params: Map<String, @JvmSuppressWildcards Any>):
            BaseResponse<CourseDetailModel>

    /**
     * 课程类型列表
     * url: /index/kecheng
     */
    @POST("/index/kecheng")
    suspend fun fetchCoursesByType(@Body request: Map<String, @JvmSuppressWildcards Any>):
            BaseResponse<List<CourseModel>>

    /**
     * 收藏课程
     * url: /guanlian/tuike
     */
    @POST("/guanlian/tuike")
    suspend fun collect(@Body request: Map<String, @JvmSuppressWildcards Any>): BaseResponse<String>

    /**
     * 已购买课程
     * url: /guanlian/goumai
     */
    @POST("/guanlian/goumai")
    suspend fun fetchMineCourses(@Body request: Map<String, @JvmSuppressWildcards Any>):
            BaseResponse<List<CourseModel>>

    /**
     * 我的收藏
     * url: /guanlian/{id}
     */
    @GET("/guanlian/{id}")
    suspend fun fetchCollect(@Path("id") id: String): BaseResponse<List<CourseModel>>

}
