package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A banner page: url is its image, id the course a tap opens.
 */
@Parcelize
data class HomepageBannerModel(
    var id: String? = null,
    var url: String? = null,
) : Parcelable
