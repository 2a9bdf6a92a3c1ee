package me.obdetro.thingcounter.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import me.obdetro.thingcounter.util.Utils

/**
 * Draws a translucent white ring inside its bounds, used as the saturation and brightness indicator.
 */
class SBIndicator : View {
    private val paint = Paint()

    constructor(context: Context) : super(context) {
        commonInit()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        commonInit()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        commonInit()
    }

    private fun commonInit() {
        // The same see-through white as the hue indicator, drawn as an outline so the picked
        // colour shows in the middle.
        paint.color = Color.parseColor("#CCFFFFFF")
        // Only the outline is drawn, since a fill would hide the colour under the ring.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = Utils.dpToPxF(context, 2f).toFloat()
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawIndicator(canvas)
        canvas.restore()
    }

    private fun drawIndicator(canvas: Canvas) {
        // The stroke is centred on the circle, so half of it is taken off the radius to keep the
        // ring inside the bounds.
        val radius = min(width, height) / 2f - paint.strokeWidth / 2
        // For a 40 by 30 px view with a 4 px stroke, the radius is 13 around (20, 15), so the ring
        // spans the full height and is centred across the width.
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
