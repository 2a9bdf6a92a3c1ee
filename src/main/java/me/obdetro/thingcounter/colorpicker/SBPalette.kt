package me.obdetro.thingcounter.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A square of the current hue with saturation rising to the right and brightness falling
 * downwards, from which both are picked by touch.
 */
class SBPalette : View {
    private val paint = Paint()
    private var sbColorSelectionListener: SBColorSelectionListener? = null
    private var indicatorCallback: SBIndicatorCallback? = null
    /**
     * In degrees. It only recolours the gradient and is never passed to the listener.
     */
    private var hue = 0f

    /**
     * Saturation and brightness both run from 0 to 1, and brightness 1 is the top edge while 0 is
     * the bottom.
     */
    var saturation = 0f
        private set
    var brightness = 0f
        private set

    interface SBColorSelectionListener {
        fun onSBColorSelected(saturation: Float, brightness: Float)
    }

    interface SBIndicatorCallback {
        fun indicatorStartPosition(x: Float, y: Float)
        fun moveIndicatorToPosition(x: Float, y: Float)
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

    fun setSbColorSelectionListener(listener: SBColorSelectionListener) {
        sbColorSelectionListener = listener
    }

    fun setIndicatorCallback(callback: SBIndicatorCallback) {
        indicatorCallback = callback
    }

    /**
     * Builds the gradients for the laid-out size, so it is called once the view has its size.
     */
    fun init() {
        updateShader()
        invalidate()
    }

    fun setSB(saturation: Float, brightness: Float) {
        this.saturation = saturation
        this.brightness = brightness
        // For saturation 0.25 and brightness 0.75 on a 200 by 100 px square, the indicator starts
        // at (50, 25). Before layout every value maps to the origin.
        indicatorCallback?.indicatorStartPosition(saturation * width, (1 - brightness) * height)
        sbColorSelectionListener?.onSBColorSelected(saturation, brightness)
        invalidate()
    }

    fun setH(hue: Float) {
        this.hue = hue
        // Both gradients depend on the hue and the size, so they are built again here and in init.
        updateShader()
        invalidate()
    }

    private fun updateShader() {
        // Left to right: white to the pure hue, which is full brightness at every saturation.
        val saturationShader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            Color.WHITE, Color.HSVToColor(floatArrayOf(hue, 1f, 1f)), Shader.TileMode.CLAMP
        )
        // Top to bottom: clear to black, laid over the first gradient to scale its brightness.
        val brightnessShader = LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP
        )
        // The bottom row is opaque black at every saturation, and the top row shows the first
        // gradient unchanged.
        paint.shader = ComposeShader(saturationShader, brightnessShader, PorterDuff.Mode.SRC_OVER)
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
            // A touch at (50, 25) on a 200 by 100 px square gives saturation 0.25 and brightness
            // 0.75, the reverse of setSB.
            saturation = (event.x / width).coerceIn(0f, 1f)
            brightness = (1 - event.y / height).coerceIn(0f, 1f)
            // The raw point goes to the indicator, which ignores each axis when off the square.
            indicatorCallback?.moveIndicatorToPosition(event.x, event.y)
            sbColorSelectionListener?.onSBColorSelected(saturation, brightness)
        }
        // Consuming the down event keeps the following moves coming to this view.
        return true
    }
}
