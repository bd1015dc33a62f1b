/*
 * Holds a parcelable user record where Gson maps the JSON keys uuid and id to userId and id.
 */
package com.lanrolin.business.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.google.gson.annotations.SerializedName

//用户信息
@Parcelize
data class UserInfo(
    @SerializedName("uuid") var userId: String = "",
    @SerializedName("id") var id: String = "",
    @SerializedName("username") var username: String? = null,
    val isReg: Int
    ) : Parcelable{
    /**
     * Recomputed on each read: true only when isReg equals 1, false otherwise.
     */
    val isNewUser: Boolean
        get() = isReg == 1
}
