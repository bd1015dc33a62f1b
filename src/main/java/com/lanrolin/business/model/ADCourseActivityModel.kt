/*
 * Parcelable ad course entry with id, web URL, icon and description, all nullable and null by
 * default.
 */
package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ADCourseActivityModel(
    var adCourseId: String? = null,
    var adWebUrl: String? = null,
    var adImageIcon: String? = null,
    var adDesc: String? = null,
) : Parcelable
