package com.app.baselib.ext

/** The string, or "" for null. */
val String?.value: String
    get() = this ?: ""

/** The string, or "" for null. */
fun String?.value(): String = this ?: ""

/** [s], or "" for null. */
@JvmName("valueOf")
fun value(s: String?): String = s ?: ""
