package com.app.baselib.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/** Loads [url] into this view, showing [placeholder] (0: none) until it arrives or if it fails. */
fun ImageView.load(url: String?, @DrawableRes placeholder: Int = 0) {
    // Glide.with(this) ties the load to the lifecycle of the view's host, so the load is cancelled
    // when that host is destroyed.
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}

/** Loads [url] into this view, with no placeholder. */
fun ImageView.loadOnly(url: String?) = load(url)

/**
 * Loads [url] into this view and keeps the image's aspect ratio: the view's height is set from
 * its width and the loaded image's proportions.
 */
fun ImageView.loadRatio(url: String?, @DrawableRes placeholder: Int) {
    // Lets the view follow the drawable's proportions where its height is wrap_content.
    adjustViewBounds = true
    Glide.with(this).load(url).placeholder(placeholder).into(object : DrawableImageViewTarget(this) {
        override fun setResource(resource: Drawable?) {
            super.setResource(resource)
            val w = resource?.intrinsicWidth ?: 0
            // Skips the resize while the view is unmeasured (width 0) or the drawable has no
            // intrinsic size. The integer division rounds down: a 1080 px wide view showing an
            // 800×600 image gets height 1080 * 600 / 800 = 810.
            if (w > 0 && view.width > 0) {
                view.layoutParams.height = view.width * resource!!.intrinsicHeight / w
                view.requestLayout()
            }
        }
    })
}

/** Loads [url] as a bitmap (with [imageView]'s lifecycle) and hands it to [callback]. */
fun getBitmap(imageView: ImageView, url: String?, callback: (Bitmap) -> Unit) {
    // The callback runs only on success; a failed load never calls it.
    Glide.with(imageView).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback(resource)
        }

        // This target keeps no reference to the bitmap, so there is nothing to drop here.
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}
