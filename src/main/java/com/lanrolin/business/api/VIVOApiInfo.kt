/*
 * Holds a pair of access and refresh tokens and makes it Parcelable, so it can be passed in an
 * Intent or Bundle.
 */
package com.lanrolin.business.api

import android.os.Parcel
import android.os.Parcelable

data class VIVOApiInfo(
    var access_token: String? = null,
    var refresh_token: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VIVOApiInfo> {
            override fun createFromParcel(parcel: Parcel): VIVOApiInfo {
                // The fields are read in the same order writeToParcel wrote them: access_token
                // first, then refresh_token. Changing the order on one side swaps the two tokens.
                return VIVOApiInfo(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VIVOApiInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access_token)
        parcel.writeString(refresh_token)
    }

    override fun describeContents(): Int {
        return 0
    }
}
