/*
 * Holds the homepage content as one Parcelable object: a coupon QR code URL, an ad course, a
 * course activity, banners and three course lists, all nullable.
 */
package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomepageModel(
    var couponQRCodeUrl: String? = null,
    var adcourse: ADCourseModel? = null,
    var courseActivity: ADCourseActivityModel? = null,
    var banner: List<HomepageBannerModel>? = null,
    var freeCourses: List<CourseModel>? = null,
    var liveCourses: List<CourseModel>? = null,
    var recommendCourses: List<CourseModel>? = null
): Parcelable
