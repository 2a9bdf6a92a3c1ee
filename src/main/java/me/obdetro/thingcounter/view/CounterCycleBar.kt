/*
 * Draws one horizontal bar from the left edge across the full height, in the counter's colour. The
 * bar's length is the cycle's result relative to highestCount. load stores both values and
 * requests a redraw, and nothing is drawn before load or while highestCount is 0.
 */
package me.obdetro.thingcounter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import me.obdetro.thingcounter.model.CounterCycle

class CounterCycleBar : View {

    private var counterCycle: CounterCycle? = null
    private var highestCount: Int = 0

    constructor(context: Context) : super(context) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        commonInit()
    }

    private fun commonInit() {

    }

    fun load(counterCycle: CounterCycle, highestCount: Int) {

        this.counterCycle = counterCycle
        this.highestCount = highestCount
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawChart(canvas)
        canvas.restore()
    }

    private fun drawChart(canvas: Canvas, ) {

        // Returning here keeps the width ratio below from dividing by zero.
        if (highestCount == 0) {
            return
        }

        counterCycle?.let { counterCycle ->

            val rectF = RectF()
            // With width 400 px, result 5 and highestCount 20, the bar is 100 px long.
            rectF.set(0f, 0f, width * (counterCycle.cycle.result.toFloat() / highestCount), height.toFloat())

            val p = Paint()
            p.color = Color.parseColor(counterCycle.counter.colorHex)

            canvas.drawRect(rectF, p)
        }
    }
}
