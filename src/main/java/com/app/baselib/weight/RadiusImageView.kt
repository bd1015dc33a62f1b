/*
 * Clips an ImageView's picture to rounded corners. Each size change rebuilds a rounded-rectangle
 * path covering the whole view, and each draw clips the canvas to that path between save and
 * restore, so later drawing is not clipped.
 */
package com.app.baselib.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** An ImageView whose picture is clipped to rounded corners (6 dp). */
class RadiusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    /**
     * At density 2 this is a 12 px radius.
     */
    private val radius = 6 * resources.displayMetrics.density
    private val path = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
