/*
 * Keeps flags, an ad token and the cached user and homepage in a single preferences file. Objects
 * are turned into JSON with Gson and URL-encoded before storing, then decoded and parsed on read.
 * An empty stored string means nothing is saved. apply() commits the write asynchronously.
 */
package com.lanrolin.business.cache

import android.content.SharedPreferences
import android.text.TextUtils

import com.app.baselib.BaseApplication
import com.app.baselib.utils.PreferencesHelper
import com.lanrolin.business.model.HomepageModel
import com.lanrolin.business.model.UserInfo
import com.google.gson.Gson

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * SharedPreferences工具类
 * 记录一些缓存数据，以便下次初始化程序使用
 */
object SharedPrefsHelper {

    /** 应用通用的配置文件名 */
    private const val PREFS_NAME = "LanroLin_Prefs"

    /** 用户信息 */
    private const val PREFS_USER = "user_info"

    /** 首页内容 */
    private const val PREFS_HOME = "homepage"

    /** 首次进入 */
    private const val PREFS_FIRST = "first_enter"

    /** VIVO 广告登录TOKEN */
    private const val PREFS_VIVO_TOKEN = "vivoToken"

    /**
     * Created once when the object is first touched, so BaseApplication's instance must already
     * exist.
     */
    private var mPrefs: SharedPreferences =
        PreferencesHelper.getSharedPrefsInstance(BaseApplication.getInstance(), PREFS_NAME)

    fun clearUser() {
        // Stores "" rather than removing the key. getUser treats the empty decoded string as no
        // user.
        mPrefs.edit().putString(PREFS_USER, "").apply()
    }

    /** 首次进入应用后存储标记 */
    fun saveFirstEnter() {
        mPrefs.edit()?.putString(PREFS_FIRST, "enter")?.apply()
    }

    /** 是否是第一次进入应用 */
    fun isFirstEnter(): Boolean {
        // Only emptiness is checked. Any non-empty value, such as "enter", counts as already
        // entered.
        return mPrefs.getString(PREFS_FIRST, "").isNullOrEmpty()
    }

    /** 保存 VIVO 广告 TOKEN */
    fun saveVIVOToken(value: String) {
        mPrefs.edit()?.putString(PREFS_VIVO_TOKEN, value)?.apply()
    }

    /** 读取 VIVO 广告 TOKEN */
    fun vivoToken(): String {
        // Returns "" when no token has been saved.
        return mPrefs.getString(PREFS_VIVO_TOKEN, "") ?: ""
    }

    /**
     * Gson's toJson(null) yields the string "null". That is stored, and getUser then gets null
     * back from fromJson.
     */
    fun saveUser(user: UserInfo?) {
        // 使用 Gson 将 UserInfo 对象转换为 JSON 字符串
        val userInfoJson = Gson().toJson(user)
        // Encoding turns characters like '{' into %7B and spaces into '+'. URLDecoder reverses
        // both.
        try {
            // 对 JSON 字符串进行 URL 编码
            val encodedUserInfoJson = URLEncoder.encode(userInfoJson, "UTF-8")
            // 使用 SharedPreferences 保存编码后的 JSON 字符串
            mPrefs.edit()?.putString(PREFS_USER, encodedUserInfoJson)?.apply()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    fun getUser(): UserInfo? {
        return try {
            // 获取 SharedPreferences 中存储的编码后的用户信息 JSON 字符串
            val encodedUserInfoJson = mPrefs.getString(PREFS_USER, "")
            // 对编码后的 JSON 字符串进行 URL 解码
            val decodedUserInfoJson = URLDecoder.decode(encodedUserInfoJson, "UTF-8")
            // 使用 Gson 将 JSON 字符串转换为 UserInfo 对象
            if (!TextUtils.isEmpty(decodedUserInfoJson)) {
                // Only UnsupportedEncodingException is caught. Malformed JSON or a bad % sequence
                // throws out of this method.
                return Gson().fromJson(decodedUserInfoJson, UserInfo::class.java)
            } else {
                null
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * With the default null argument, the stored string is "null" and getHomepage returns null.
     */
    fun saveHomepage(data: HomepageModel? = null) {
        val userInfoJson = Gson().toJson(data)
        try {
            val encodedUserInfoJson = URLEncoder.encode(userInfoJson, "UTF-8")
            mPrefs.edit()?.putString(PREFS_HOME, encodedUserInfoJson)?.apply()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    fun getHomepage(): HomepageModel? {
        return try {
            val encodedData = mPrefs.getString(PREFS_HOME, "")
            val decodedData = URLDecoder.decode(encodedData, "UTF-8")
            // An empty decoded string, for example before anything was saved, returns null without
            // calling Gson.
            if (!TextUtils.isEmpty(decodedData)) {
                return Gson().fromJson(decodedData, HomepageModel::class.java)
            } else {
                null
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }
}
