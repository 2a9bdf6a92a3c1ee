/*
 * Paints evenly spaced, thick diagonal lines in one fixed colour across the whole view and keeps
 * no state of its own. All spacing comes from dp values that are converted to pixels on every
 * draw.
 */
package me.obdetro.thingcounter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import me.obdetro.thingcounter.util.Utils

class StripedBackgroundView : View {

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
        drawStripes(canvas)
        canvas.restore()
    }

    private fun drawStripes(canvas: Canvas) {

        val padding = Utils.dpToPx(context, 50)
        // Sets how far each line leans to the right, doubled to 400 dp when the view is taller
        // than 200 dp.
        var size = Utils.dpToPx(context, 200)
        val strokeWidth =  Utils.dpToPx(context, 50).toFloat()
        
        // If the view is higher than size, make size larger
        if (height > Utils.dpToPx(context, 200)) {
            size = Utils.dpToPx(context, 400)
        }

        val p = Paint()
        p.color = Color.parseColor("#22FFFFFF")
        p.strokeWidth = strokeWidth
        p.isAntiAlias = true

        // Lines start one width left of the view and stop before twice its width, stepping one gap
        // plus one stroke, so the leaning lines also cover both corners. At density 2 and width
        // 1080 px the step is 200 px and 17 lines are drawn.
        var currentPos = -width.toFloat()
        while (currentPos < width * 2) {

            // The ends sit one stroke width beyond the bottom and top edges, so the flat ends of
            // the thick stroke stay off-screen.
            canvas.drawLine(
                currentPos,
                (height + strokeWidth),
                currentPos + size,
                (- strokeWidth),
                p
            )

            currentPos += padding + strokeWidth
        }
    }
}
