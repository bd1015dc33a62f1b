/*
 * Turns screen actions into course requests, pairing each action with its own ApiRequest field so
 * that observers of one result do not see another's. Each method builds its parameters from its
 * arguments and the user id held by AppStat. It then starts the CourseService call in
 * viewModelScope, which ties the work to this view model's lifetime.
 */
package com.lanrolin.business.ui.course.vm

import androidx.lifecycle.viewModelScope
import com.app.baselib.net.ApiRequest
import com.app.baselib.v.BaseViewModel
import com.lanrolin.business.api.Api
import com.lanrolin.business.api.service.CourseService
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.model.CourseDetailModel
import com.lanrolin.business.model.CourseModel
import com.lanrolin.business.model.CourseWechatPayOrder

class CoursesVM : BaseViewModel() {

    var courseDetailApi = ApiRequest<CourseDetailModel>()
    var coursesApi = ApiRequest<List<CourseModel>>()
    var collectApi = ApiRequest<String>()
    var collectListApi = ApiRequest<List<CourseModel>>()
    var orderApi = ApiRequest<CourseWechatPayOrder>()
    var mineCoursesApi = ApiRequest<List<CourseModel>>()

    fun fetchCourseDetail(id: String?) {
        // A null user id becomes 0, but a non-null id that is not numeric makes toInt throw before
        // any request starts. A null course id is sent as an empty string.
        val map = mutableMapOf<String, Any>("id" to (id ?: ""), "uid" to (AppStat.getUserId()?.toInt() ?: 0))
        courseDetailApi.request(viewModelScope) {
            Api.getService(CourseService::class.java).fetchDetails(map)
        }
    }

    fun fetchCoursesByType(type: Int) {
        val map = mutableMapOf<String, Any>("type" to type)
        coursesApi.request(viewModelScope) {
            Api.getService(CourseService::class.java).fetchCoursesByType(map)
        }
    }

    fun collect(type: Int, id: String?) {
        // Unlike the uid-keyed calls, this sends the user id as text, with an empty string when
        // there is none. The type is also sent as a string, so 2 goes out as "2".
        val map = mutableMapOf<String, Any>(
            "tlid" to (AppStat.getUserId() ?: ""),
            "tlkid" to (id ?: ""),
            "type" to type.toString()
        )
        collectApi.request(viewModelScope) {
            Api.getService(CourseService::class.java).collect(map)
        }
    }

    fun fetchCollect() {
        collectListApi.request(viewModelScope) {
            // The user id is passed directly rather than in a map, and is empty when no user is
            // stored.
            Api.getService(CourseService::class.java).fetchCollect(AppStat.getUserId() ?: "")
        }
    }

    fun createOrder(id: String?) {
        // The same toInt rule as fetchCourseDetail applies here: no user id gives uid 0.
        val map = mutableMapOf<String, Any>("uid" to (AppStat.getUserId()?.toInt() ?: 0), "tlkid" to (id ?: ""))
        orderApi.request(viewModelScope) {
            Api.getService(CourseService::class.java).createOrder(map)
        }
    }

    fun fetchMineCourses() {
        // The list is keyed only by the numeric user id, so with no stored user it requests
        // courses for uid 0.
        val map = mutableMapOf<String, Any>("uid" to (AppStat.getUserId()?.toInt() ?: 0))
        mineCoursesApi.request(viewModelScope) {
            Api.getService(CourseService::class.java).fetchMineCourses(map)
        }
    }
}
