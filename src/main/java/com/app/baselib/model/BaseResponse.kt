package com.app.baselib.model

/**
 * The server's answer envelope: [code] is [SUCCESS] when [data] holds the result, otherwise [msg]
 * says what failed.
 */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {
    companion object {
        /**
         * Only this exact code counts as success.
         */
        const val SUCCESS = 200
    }
}
