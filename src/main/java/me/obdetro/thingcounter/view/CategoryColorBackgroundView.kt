/*
 * Paints one thick diagonal stripe per colour string in counterColors, side by side across the
 * view. Setting the array triggers a redraw. An empty array replaces the stripes with the plain
 * alternate surface colour as the background.
 */
package me.obdetro.thingcounter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.util.Utils

class CategoryColorBackgroundView : View {

    /**
     * Each entry must be parseable by Color.parseColor. Null draws nothing, and every assignment
     * calls invalidate so the new colours appear on the next frame.
     */
    var counterColors: Array<String>? = null
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        commonInit()
    }

    private fun commonInit() {

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        counterColors?.let { drawStripes(canvas, colors = it) }
        canvas.restore()
    }

    private fun drawStripes(canvas: Canvas, colors:Array<String>) {
        if (colors.isEmpty()) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.altSurfaceColor))
            return
        }

        // All stripes share a band as wide as the view plus half of the 200 dp lean; with width
        // 1000 px, size 400 px and 4 colours, each stripe is 300 px wide.
        val size = Utils.dpToPx(context, 200)
        val strokeWidth = width.toFloat() + size.toFloat() / 2
        val distanceBetweenLines = strokeWidth / colors.size
        val p = Paint()
        p.strokeWidth = distanceBetweenLines
        p.isAntiAlias = true

        // Drawing starts half a lean left of the edge; with fewer than 10 colours the start also
        // moves right by half the height.
        var currentPos = -size.toFloat() / 2
        if (colors.size < 10) {
            currentPos += (height / 2).toFloat()
        }
        for (color in colors) {

            p.color = Color.parseColor(color)
            // Each line runs from below the bottom edge up to above the top edge, leaning right by
            // size, so the thick stroke covers the full height.
            canvas.drawLine(
                currentPos,
                (height + size).toFloat(),
                currentPos + size,
                (-size).toFloat(),
                p
            )

            currentPos += distanceBetweenLines
        }
    }
}
