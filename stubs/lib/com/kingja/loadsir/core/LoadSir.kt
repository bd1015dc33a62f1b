// Stand-in for LoadSir (com.kingja.loadsir), not served by any registry here: the process-wide
// setup of page-state callbacks, written from the app's callers (App.kt, BaseFragment).
package com.kingja.loadsir.core

import android.view.View
import com.kingja.loadsir.callback.Callback

/** The callbacks a registered view can switch to, and the one it shows first. */
class LoadSir private constructor(
    private val callbacks: List<Callback>,
    private val defaultCallback: Class<out Callback>?,
) {

    /** Wraps [target] in a container that shows the default callback at once. */
    fun register(target: View, onReload: Callback.OnReloadListener): LoadService =
        LoadService(target, callbacks, defaultCallback, onReload)

    class Builder internal constructor() {
        private val callbacks = ArrayList<Callback>()
        private var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback): Builder = apply { callbacks.add(callback) }

        fun setDefaultCallback(callback: Class<out Callback>): Builder =
            apply { defaultCallback = callback }

        /** Makes this setup the one [getDefault] returns. */
        fun commit() {
            default = LoadSir(callbacks.toList(), defaultCallback)
        }
    }

    companion object {
        private var default = LoadSir(emptyList(), null)

        @JvmStatic
        fun beginBuilder(): Builder = Builder()

        @JvmStatic
        fun getDefault(): LoadSir = default
    }
}
