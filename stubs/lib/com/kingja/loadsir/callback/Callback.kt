// Stand-in for LoadSir (com.kingja.loadsir), not served by any registry here: the callback base
// class, written from the app's callers (com.app.baselib.weight.statuslayout.*Callback).
package com.kingja.loadsir.callback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One page state (loading, error, empty, ...) that a [com.kingja.loadsir.core.LoadService] can
 * show over its target; the subclass names the layout.
 */
abstract class Callback {

    /** The layout resource id of this state's view. */
    protected abstract fun onCreateView(): Int

    /** Inflates this state's layout for [parent] (not attached). */
    internal fun inflate(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(onCreateView(), parent, false)

    /** Hears a tap on a shown callback's view. */
    fun interface OnReloadListener {
        fun onReload(v: View?)
    }
}
