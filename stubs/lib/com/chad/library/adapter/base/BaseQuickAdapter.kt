// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), not served by any
// registry here: the list adapter base class, written from the app's callers (the course, comment
// and age adapters, the list screens and com.app.baselib's RefreshRecyclerView).
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A RecyclerView adapter that inflates [layoutResId] for every row and lets the subclass fill it in
 * [convert].
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(@param:LayoutRes private val layoutResId: Int) :
    RecyclerView.Adapter<VH>() {

    private var items: List<T> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    /** The items shown, in order. */
    val data: List<T> get() = items

    /** Fills the row [holder] with [item]. */
    protected abstract fun convert(holder: VH, item: T)

    /** Replaces the items with a copy of [list] (null: no items) and redraws. */
    fun setNewInstance(list: List<T>?) {
        items = list.orEmpty().toList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    /** A tap on a row calls [listener] with this adapter, the row view and its position. */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        @Suppress("UNCHECKED_CAST")
        val holder = BaseViewHolder(view) as VH
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(this, it, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, items[position])
    }
}
