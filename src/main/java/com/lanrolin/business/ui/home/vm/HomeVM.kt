/*
 * Holds one ApiRequest per home-screen endpoint, and screens observe the matching one for the
 * outcome. Each fetch method starts its request in viewModelScope, so pending calls are cancelled
 * when the ViewModel is cleared. Only the homepage fetch also keeps its payload, in homeData.
 */
package com.lanrolin.business.ui.home.vm

import androidx.lifecycle.viewModelScope

import com.app.baselib.net.ApiRequest
import com.app.baselib.v.BaseViewModel
import com.lanrolin.business.api.Api
import com.lanrolin.business.api.service.HomeService
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.model.AgeModel
import com.lanrolin.business.model.CourseModel
import com.lanrolin.business.model.HomepageModel

class HomeVM : BaseViewModel() {

    var homeData: HomepageModel? = null
    var homeApi = ApiRequest<HomepageModel>()

    var rankApi = ApiRequest<List<CourseModel>>()

    val agesApi = ApiRequest<List<AgeModel>>()
    val applyAgesApi = ApiRequest<String>()

    fun fetchHomepage() {
        homeApi.request(viewModelScope) {
            // apply stores the response's data in homeData but still hands the whole response back
            // to the request.
            Api.getService(HomeService::class.java).fetchHomepageData().apply {
                homeData = data
            }
        }
    }

    fun fetchRank() {
        rankApi.request(viewModelScope) {
            Api.getService(HomeService::class.java).fetchRankData()
        }
    }

    fun fetchAges() {
        agesApi.request(viewModelScope) {
            Api.getService(HomeService::class.java).getAges()
        }
    }

    // 提交用户选择的年龄
    fun applyAges(key: Int) {
        val params = mutableMapOf<String, String>()
        // The age key is sent as its decimal text, e.g. 3 becomes "3".
        params["age"] = "$key"
        // Falls back to an empty id when no user is stored or the user has no id.
        params["id"] = AppStat.user?.id ?: ""
        applyAgesApi.request(viewModelScope) {
            Api.getService(HomeService::class.java).applyAges(params)
        }
    }
}
