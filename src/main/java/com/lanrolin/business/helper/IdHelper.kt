/*
 * Supplies device identifiers: an OAID fetched asynchronously into the shared ids field, the
 * device IPv4 address, and a random 32-character lowercase-alphanumeric nonce.
 */
package com.lanrolin.business.helper

import com.app.baselib.BaseApplication
import com.blankj.utilcode.util.NetworkUtils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import kotlin.random.Random

object IdHelper {

    /**
     * Stays empty until the OAID lookup succeeds; a null result also leaves it empty.
     */
    var ids: String = ""

    /**
     * 初始化OAID
     */
    fun initOAID(callback: () -> Unit) {
        DeviceID.getOAID(
            BaseApplication.getInstance(),
            object : IGetter {
                override fun onOAIDGetComplete(result: String?) {
                    ids = result ?: ""
                    callback.invoke()
                }

                override fun onOAIDGetError(error: Exception) {
                    // The callback still runs on failure, so callers continue with ids unchanged.
                    callback.invoke()
                }
            },
        )
    }

    /**
     * 获取设备IP
     */
    fun getIP(): String {
        return NetworkUtils.getIPAddress(true)
    }

    /**
     * 生成随机字符串
     */
    fun generateNonceStr(): String {
        val s: String = "abcdefghijklmnopqrstuvwxyz0123456789"
        // Each of the 32 characters is drawn independently, so repeats are possible.
        return (1..32)
            .map { s.toCharArray()[Random.nextInt(0, s.length)] }
            .joinToString("")
    }
}
