/*
 * Parcelable course comment; time is read-only while id, content, uname and like are mutable, all
 * nullable.
 */
package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CourseCommentModel(
    var id: String? = null,
    val time: String? = null,
    var content: String? = null, //用户信息内容
    var uname: String? = null, //用户名称
    var like: String? = null,
) : Parcelable
