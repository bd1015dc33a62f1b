// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), not served by any
// registry here: the row holder, written from the app's callers (the adapters' convert methods).
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/** Holds one row view and looks up its children by id. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun <T : View> getView(@IdRes id: Int): T = itemView.findViewById(id)

    /** Sets the text of the TextView [id] in this row. */
    fun setText(@IdRes id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }
}
