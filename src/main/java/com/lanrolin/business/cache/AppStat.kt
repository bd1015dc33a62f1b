/*
 * In-memory copy of the current user and homepage, seeded from SharedPrefsHelper when the object
 * is first used. Each setter writes through to preferences.
 */
package com.lanrolin.business.cache

import com.lanrolin.business.model.HomepageModel
import com.lanrolin.business.model.UserInfo

object AppStat {

    @Volatile
    var user: UserInfo? = SharedPrefsHelper.getUser()
        private set

    @Volatile
    var homepage: HomepageModel? = SharedPrefsHelper.getHomepage()
        private set

    /** 清空 */
    fun clearUser() {
        user = null
        homepage = null
        // Only the stored user entry is blanked here. The persisted homepage entry is left
        // untouched.
        SharedPrefsHelper.clearUser()
    }

    /** 加载用户信息到内存 */
    fun loadUser(user: UserInfo?) {
        this.user = user
        SharedPrefsHelper.saveUser(user)
    }

    /** 加载首页内容到内存 */
    fun loadHomepage(homepage: HomepageModel?) {
        this.homepage = homepage
        SharedPrefsHelper.saveHomepage(homepage)
    }

    /**
     * Returns null when no user is loaded.
     */
    fun getUserId(): String? = user?.userId
}
