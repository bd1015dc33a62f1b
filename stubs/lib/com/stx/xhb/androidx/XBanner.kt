// Stand-in for the XBanner banner view (com.stx.xhb.androidx), not served by any registry here:
// written from the app's callers (HomeFragment's bannerView in fragment_homepage).
package com.stx.xhb.androidx

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows one ImageView page per model, one page at a time; auto-play moves to the next page every
 * 3 s on the main thread while started.
 */
class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Fills a page's view from its model. */
    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner, model: Any, view: View, position: Int)
    }

    /** Hears a tap on the shown page. */
    fun interface OnItemClickListener {
        fun onItemClick(banner: XBanner, model: Any, view: View, position: Int)
    }

    private var adapter: XBannerAdapter? = null
    private var onItemClickListener: OnItemClickListener? = null
    private val pages = ArrayList<ImageView>()
    private val autoPlayHandler = Handler(Looper.getMainLooper())
    private val advance = object : Runnable {
        override fun run() {
            if (pages.size > 1) showPage((currentItem + 1) % pages.size)
            autoPlayHandler.postDelayed(this, AUTO_PLAY_MS)
        }
    }

    /** The position of the page shown. */
    private var currentItem = 0

    /** Sets what fills each page; used by the next [setData]. */
    fun loadImage(adapter: XBannerAdapter) {
        this.adapter = adapter
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Makes one page per non-null model, filled by the [loadImage] adapter, and shows page 0.
     * [tips] (page captions) are not shown.
     */
    fun setData(models: List<Any?>, tips: List<String>?) {
        removeAllViews()
        pages.clear()
        models.filterNotNull().forEachIndexed { position, model ->
            val page = ImageView(context)
            page.scaleType = ImageView.ScaleType.CENTER_CROP
            page.setBackgroundColor(Color.LTGRAY)
            page.setOnClickListener { onItemClickListener?.onItemClick(this, model, it, position) }
            adapter?.loadBanner(this, model, page, position)
            addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            pages.add(page)
        }
        showPage(0)
    }

    fun startAutoPlay() {
        autoPlayHandler.removeCallbacks(advance)
        autoPlayHandler.postDelayed(advance, AUTO_PLAY_MS)
    }

    fun stopAutoPlay() {
        autoPlayHandler.removeCallbacks(advance)
    }

    private fun showPage(position: Int) {
        currentItem = position
        pages.forEachIndexed { i, page -> page.visibility = if (i == position) VISIBLE else GONE }
    }

    private companion object {
        const val AUTO_PLAY_MS = 3000L
    }
}
