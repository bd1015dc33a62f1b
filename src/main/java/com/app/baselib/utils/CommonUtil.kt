package com.app.baselib.utils

import android.os.SystemClock

object CommonUtil {

    private var lastBackPress: Long? = null

    /** True when the previous call came less than 2 s ago (a second back press exits). */
    fun checkDuplicateBackPress(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val previous = lastBackPress
        lastBackPress = now
        // The first call is never a duplicate. Presses at 5000 ms and 6500 ms give true.
        return previous != null && now - previous in 0 until 2000
    }
}
