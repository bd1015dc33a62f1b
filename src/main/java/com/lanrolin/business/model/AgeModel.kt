/*
 * Plain key/value pair of non-null strings; unlike the other models, not Parcelable.
 */
package com.lanrolin.business.model

data class AgeModel(
    val key: String,
    val value: String,
)
