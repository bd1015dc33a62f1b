// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), not served by any
// registry here: the row-click listener, written from the app's callers (list screens, HomeFragment).
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Hears a tap on row [position] of [adapter]; [view] is the row's view. */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
