/*
 * Parcelable ad settings: splash URL, id, web URL and age web URL, all nullable, defaulting to
 * null.
 */
package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ADCourseModel(
    var splashADUrl: String? = null,
    var id: String? = null,
    var webUrl: String? = null,
    var ageWebUrl: String? = null,
) : Parcelable
