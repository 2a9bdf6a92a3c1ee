package me.obdetro.thingcounter.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal strip of every hue from 0 to 360 degrees, from which a hue is picked by touch.
 */
class HPalette : View {
    private val paint = Paint()
    private var indicatorCallback: HIndicatorCallback? = null
    private var hColorSelectionListener: HColorSelectionListener? = null

    /**
     * In degrees from 0 to 360. A touch clamps it to that range, but setH stores whatever it is
     * given.
     */
    var hue = 0f
        private set

    interface HIndicatorCallback {
        fun indicatorStartPosition(x: Float)
        fun moveIndicatorToPosition(x: Float)
    }

    interface HColorSelectionListener {
        fun onHColorSelected(hue: Float)
    }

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
        paint.style = Paint.Style.FILL
    }

    fun setIndicatorCallback(callback: HIndicatorCallback) {
        indicatorCallback = callback
    }

    fun setHColorSelectionListener(listener: HColorSelectionListener) {
        hColorSelectionListener = listener
    }

    /**
     * Builds the gradient for the laid-out width, so it is called once the view has its size.
     */
    fun init() {
        // One stop every 60 degrees: red, yellow, green, cyan, blue, magenta and red again.
        val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
        invalidate()
    }

    fun setH(hue: Float) {
        this.hue = hue
        // This needs the laid-out width. Hue 180 on a 300 px strip puts the indicator at 150 px,
        // and before layout every hue maps to 0.
        indicatorCallback?.indicatorStartPosition(hue / 360 * width)
        hColorSelectionListener?.onHColorSelected(hue)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawPalette(canvas)
        canvas.restore()
    }

    private fun drawPalette(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // For example, x 75 on a 300 px strip gives 90 degrees, and a finger past either end
            // gives 0 or 360.
            hue = (event.x / width * 360).coerceIn(0f, 360f)
            // The raw x goes to the indicator, which ignores positions off the strip.
            indicatorCallback?.moveIndicatorToPosition(event.x)
            hColorSelectionListener?.onHColorSelected(hue)
        }
        // Every event is consumed, the down included, so the rest of the gesture keeps coming to
        // this view.
        return true
    }
}
