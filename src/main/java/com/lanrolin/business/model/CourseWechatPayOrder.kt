package com.lanrolin.business.model

/**
 * The order fields the server signs for WeChat pay; they are handed to PayHelper unchanged.
 */
data class CourseWechatPayOrder(
    var partnerid: String? = null,
    var prepayid: String? = null,
    var noncestr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null,
)
