/*
 * Draws a pie chart of counter cycles, one slice per cycle sized by its result as a share of
 * totalCount, and reports which slice was tapped. load stores the cycles and the total and
 * requests a redraw. onDraw then rebuilds counterAnglesValues, and onTouchEvent compares the tap's
 * angle against it, so taps map to slices only after a draw that follows load. When totalCount is
 * zero or less, one placeholder circle is drawn and no angles are recorded, so no tap matches a
 * slice.
 */
package me.obdetro.thingcounter.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.max
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.CounterCycle
import me.obdetro.thingcounter.model.HistoryItem

class CategoryPieChart : View {

    /**
     * Holds the start and end angle of each drawn slice in degrees, both taken modulo 360, in the
     * same order as counterCycles.
     */
    private val counterAnglesValues = ArrayList<Pair<Float, Float>>()
    private var counterCycles: List<CounterCycle>? = null
    private var totalCount: Int = 0

    var counterCycleClickListener: CounterCycleClickListener? = null

    interface CounterCycleClickListener {
        fun onCounterCycleClick(counterCycle: CounterCycle)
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

    fun load(counterCycles: List<CounterCycle>, totalCount: Int) {

        this.counterCycles = counterCycles
        this.totalCount = totalCount
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawChart(canvas)
        canvas.restore()
    }

    private fun drawChart(canvas: Canvas, ) {

        counterCycles?.let { cycles ->

            // Angles are rebuilt on every draw so they stay in step with the cycles
            counterAnglesValues.clear()

            val oval = RectF()
            oval.set(0f, 0f, width.toFloat(), height.toFloat())
            if (totalCount > 0) {

                // In Canvas angles 180 is the left edge and angles run clockwise from the right,
                // so slices follow each other clockwise from the left.
                var startAngle = 180f

                for (counterCycle in cycles) {

                    val p = Paint()
                    p.color = Color.parseColor(counterCycle.counter.colorHex)
                    p.isAntiAlias = true

                    val sweepAngle = getSweepAngle(
                        counterCycle = counterCycle.cycle,
                        totalCount = totalCount
                    )

                    canvas.drawArc(
                        oval,
                        startAngle,
                        sweepAngle,
                        true,
                        p
                    )

                    // Wrapping with % 360 makes a slice that crosses the left edge end below its
                    // start; results 1 and 3 out of 4 are stored as (180, 270) and (270, 180).
                    counterAnglesValues.add(
                        Pair(
                            startAngle % 360,
                            (startAngle + sweepAngle) % 360
                        )
                    )

                    startAngle += sweepAngle
                }
            } else {
                val p = Paint()
                p.color = ContextCompat.getColor(context, R.color.colorOnSecondary)
                canvas.drawCircle(
                    width.toFloat() / 2,
                    height / 2.toFloat(),
                    width / 2.toFloat(),
                    p
                )
            }
        }
    }

    /**
     * Scales the result to degrees of a full turn and clamps negatives to 0; 3 out of 4 gives 270.
     */
    private fun getSweepAngle(counterCycle: HistoryItem, totalCount: Int): Float {
        return max(counterCycle.result.toFloat() / totalCount * 360f, 0f)
    }

    private fun getCounterIndex(
        counterAnglesValues: List<Pair<Float, Float>>,
        touchAngle: Float,
        counterCycles: List<CounterCycle>
    ): Int {

        // A non-wrapping slice matches in [start, end), and a wrapped slice matches above its
        // start or below its end. Equal angles mean either an empty slice or one covering the
        // whole circle, and a positive result picks the latter. With the (270, 180) slice, a tap
        // at 0 degrees is below 180 and returns index 1.
        for (counterAngle in counterAnglesValues.withIndex()) {
            val (startAngle, endAngle) = counterAngle.value
            if (touchAngle >= startAngle && touchAngle < endAngle) {
                return counterAngle.index
            } else if (startAngle > endAngle) {
                if (touchAngle > startAngle || touchAngle < endAngle) {
                    return counterAngle.index
                }
            } else if (startAngle == endAngle && counterCycles[counterAngle.index].cycle.result > 0) {
                return counterAngle.index
            }
        }

        return -1
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP is acted on, but every event returns true, so the view keeps receiving
        // the gesture after ACTION_DOWN.
        var handled = true
        if (event.action == MotionEvent.ACTION_UP) {
            // Moves the origin to the centre; because y grows downward, atan2 gives clockwise
            // angles from the right that match the drawn slices, and negatives are shifted into 0
            // to 360.
            val x = event.x - width / 2
            val y = event.y - height / 2
            var touchAngle = Math.atan2(y.toDouble(), x.toDouble())
                .toFloat() * (180 / Math.PI)
            if (touchAngle < 0) {
                touchAngle += 360
            }

            val index = getCounterIndex(
                counterAnglesValues,
                touchAngle.toFloat(),
                counterCycles!!
            )
            if (index >= 0) {
                val cycle = counterCycles!![index]
                counterCycleClickListener?.onCounterCycleClick(cycle)
            }
            // performClick runs after the listener so the standard click handling also happens,
            // and its result becomes the return value.
            handled = performClick()
        }
        return handled
    }
}
