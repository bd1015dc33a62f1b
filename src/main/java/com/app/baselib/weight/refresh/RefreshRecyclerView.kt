package com.app.baselib.weight.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A pull-to-refresh list: a SmartRefreshLayout around a [recyclerView] (a vertical list until
 * [setLayoutManager] says otherwise). Every refresh asks for page 1.
 */
class RefreshRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Hears a refresh; [page] is the page to load. */
    interface OnRefreshListener {
        fun onRefresh(page: Int)
    }

    private val refreshLayout = SmartRefreshLayout(context)

    val recyclerView = RecyclerView(context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The recycler view is the refresh layout's only child and serves as its content.
        refreshLayout.addView(
            recyclerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        addView(
            refreshLayout,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
        )
    }

    /**
     * Shows [adapter]'s rows; a pull calls [refreshListener] with page 1, a row tap calls
     * [itemClickListener], and with [refreshNow] the first refresh is asked for at once.
     * [loadMoreListener] is not used (the app has no paging).
     */
    fun init(
        adapter: BaseQuickAdapter<*, *>,
        refreshListener: OnRefreshListener?,
        loadMoreListener: Any?,
        itemClickListener: OnItemClickListener?,
        refreshNow: Boolean,
    ) {
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(itemClickListener)
        // Every pull asks for page 1. The pull spinner keeps running until finish() is called, so
        // call it on failure too.
        refreshLayout.setOnRefreshListener { refreshListener?.onRefresh(1) }
        // Calls the listener directly, so no pull spinner shows for this first load.
        if (refreshNow) refreshListener?.onRefresh(1)
    }

    fun setLayoutManager(lm: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = lm
    }

    /** Ends a running refresh once [list] (the page loaded) has arrived. */
    fun finish(list: List<Any?>?) {
        refreshLayout.finishRefresh()
    }
}
