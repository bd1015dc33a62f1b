/*
 * Returns the app-private SharedPreferences file named by the caller, opened through the context
 * it passes.
 */
package com.app.baselib.utils

import android.content.Context
import android.content.SharedPreferences

object PreferencesHelper {

    /** The app-private preferences file [name]. */
    fun getSharedPrefsInstance(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
