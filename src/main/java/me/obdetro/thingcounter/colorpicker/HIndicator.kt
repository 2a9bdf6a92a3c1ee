/*
 * A plain View that fills its whole bounds with one fixed color from a single Paint. The color
 * picker dialog moves it along the hue bar to mark the current hue.
 */
package me.obdetro.thingcounter.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class HIndicator: View {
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

    /**
     * Every constructor calls this, so the paint is ready however the view is created or inflated.
     */
    private fun commonInit() {
        paint.color = Color.parseColor("#CCFFFFFF")
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawIndicator(canvas)
        canvas.restore()
    }

    private fun drawIndicator(canvas: Canvas) {
        // Covers the full current width and height, so the marker's size comes entirely from its
        // layout.
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
    }
}
