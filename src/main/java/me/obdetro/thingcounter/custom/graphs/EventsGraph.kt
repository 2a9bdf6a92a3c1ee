package me.obdetro.thingcounter.custom.graphs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.EventItem
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.util.Utils

/**
 * Plots a counter's recent events or recent cycle results as a light line graph over its colour.
 */
class EventsGraph : View {
    private val paint = Paint()
    private var recentEvents: List<EventItem> = emptyList()
    private var recentHistory: List<HistoryItem> = emptyList()
    private var counter: Counter? = null
    private var mode = Mode.EVENTS

    enum class Mode { EVENTS, HISTORY }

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
        paint.isAntiAlias = true
    }

    fun setRecentEvents(events: ArrayList<EventItem>) {
        recentEvents = events
        invalidate()
    }

    fun setRecentHistory(history: ArrayList<HistoryItem>) {
        recentHistory = history
        invalidate()
    }

    fun setCounter(counter: Counter) {
        this.counter = counter
        invalidate()
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawGraph(canvas)
        canvas.restore()
    }

    private fun drawGraph(canvas: Canvas) {
        // (time, value) pairs, oldest first.
        val points = when (mode) {
            // The line joins points in list order, so the lists have to be in time order already.
            Mode.EVENTS -> recentEvents.map { Pair(it.time, it.amt) }
            // Closed cycles end at their result; the latest event stands for the running cycle.
            Mode.HISTORY -> recentHistory.map { Pair(it.endTime, it.result) } +
                    recentEvents.takeLast(1).map { Pair(it.time, it.amt) }
        }
        // In HISTORY mode with no closed cycles, the one latest event is still drawn.
        if (points.isEmpty()) return

        val radius = Utils.dpToPxF(context, 3f).toFloat()
        // Inset by twice the point radius so points on the edges are drawn whole.
        val inset = radius * 2
        // With a 6 px radius the inset is 12 px, so a 300 px wide view leaves 276 px for the
        // graph.
        val graphWidth = width - inset * 2
        val graphHeight = height - inset * 2
        val minTime = points.minOf { it.first }
        val timeSpan = points.maxOf { it.first } - minTime
        val minValue = points.minOf { it.second }
        val valueSpan = points.maxOf { it.second } - minValue
        // A zero span (one point, or all equal) would divide by zero, so it is centred instead.
        val xs = points.map {
            // Times 1000, 1500 and 3000 span 2000, so the middle point sits a quarter of the way
            // across.
            inset + if (timeSpan == 0L) graphWidth / 2 else graphWidth * (it.first - minTime) / timeSpan
        }
        // Canvas y grows downwards, so the highest value is at the top.
        val ys = points.map {
            // Values 2, 5 and 8 span 6, so 8 is at the top edge, 2 at the bottom and 5 halfway.
            inset + if (valueSpan == 0) graphHeight / 2 else graphHeight * (minValue + valueSpan - it.second) / valueSpan
        }

        val line = Path()
        line.moveTo(xs[0], ys[0])
        for (i in 1 until points.size) line.lineTo(xs[i], ys[i])
        // The area under the line is the line closed along the bottom edge.
        val area = Path(line)
        // The fill runs down to the view's bottom edge, below the inset.
        area.lineTo(xs.last(), height.toFloat())
        area.lineTo(xs[0], height.toFloat())
        area.close()

        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#22FFFFFF")
        // The fill is drawn first, then the line, then the dots, so each layer covers the one
        // before.
        canvas.drawPath(area, paint)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius / 2
        paint.color = Color.parseColor("#CCFFFFFF")
        canvas.drawPath(line, paint)

        paint.style = Paint.Style.FILL
        for (i in points.indices) canvas.drawCircle(xs[i], ys[i], radius, paint)
        // The counter's colour in the middle turns each point into a ring.
        counter?.let { counter ->
            paint.color = Color.parseColor(counter.colorHex)
            // colorHex has to be a colour that Color.parseColor accepts, or drawing throws.
            for (i in points.indices) canvas.drawCircle(xs[i], ys[i], radius / 2, paint)
        }
    }
}
