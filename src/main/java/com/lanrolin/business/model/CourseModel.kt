package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One course row of the lists; Parcelable so CourseDetailModel can write and read it in its
 * parcel. Field names follow the server's JSON keys.
 */
@Parcelize
data class CourseModel(
    var id: String? = null,
    var titls: String? = null, //课程标题
    var desc: String? = null,
    var tag: String? = null,
    var imageurl: String? = null,
    var learncount: String? = null, //已学人数
    var readcount: String? = null,
    var likecount: String? = null,
    var coursecount: String? = null, //课程节数
    var price: Double? = null,
) : Parcelable
