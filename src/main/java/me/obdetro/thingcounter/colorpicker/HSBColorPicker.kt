/*
 * Shows an HSB color dialog. The start color is split into hue, saturation and brightness, the hue
 * bar feeds its hue into the saturation/brightness square, and Select returns the combined color.
 * Each palette reports positions to a callback that moves its indicator view, and values to a
 * listener that updates the text labels. Palettes are initialised only after their first layout,
 * and the final color is read from their current values when Select is pressed.
 */
package me.obdetro.thingcounter.colorpicker

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import me.obdetro.thingcounter.R

object HSBColorPicker {

    fun showDialog(
        context: Context,
        startColor: Int,
        listener: (Int) -> Unit
    ) {
        val hsv = floatArrayOf(0F, 0F, 0F)
        // colorToHSV fills hue in 0..360 and saturation and value in 0..1. For pure red, the array
        // becomes 0, 1, 1.
        Color.colorToHSV(startColor, hsv)
        showDialog(context, hsv[0], hsv[1], hsv[2], listener)
    }

    private fun showDialog(
        context: Context,
        hue: Float,
        saturation: Float,
        brightness: Float,
        listener: (Int) -> Unit
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.color_picker, null)
        val dialog = AlertDialog.Builder(context).create()

        // SBPalette UI
        val hueTextView = view.findViewById<TextView>(R.id.hue_text)
        val saturationTextView = view.findViewById<TextView>(R.id.saturation_text)
        val brightnessTextView = view.findViewById<TextView>(R.id.brightness_text)
        val sbPalette = view.findViewById<SBPalette>(R.id.sb_palette)
        val sbIndicator = view.findViewById<SBIndicator>(R.id.sb_indicator)

        sbPalette.setSbColorSelectionListener(object : SBPalette.SBColorSelectionListener {
            override fun onSBColorSelected(
                saturation: Float,
                brightness: Float
            ) {
                // Shows the fractions as whole percentages by truncation; for example, 0.456
                // becomes 45.
                val intSaturation = (saturation * 100).toInt()
                val intBrightness = (brightness * 100).toInt()
                saturationTextView.text =
                    context.getString(R.string.saturation_value_text, intSaturation)
                brightnessTextView.text =
                    context.getString(R.string.brightness_value_text, intBrightness)
            }
        })

        sbPalette.setIndicatorCallback(object : SBPalette.SBIndicatorCallback {
            override fun indicatorStartPosition(x: Float, y: Float) {
                // Subtracts half the indicator size so its center lands on the given point. With a
                // 20 px wide indicator, x = 100 puts its left edge at 90. Half the size uses
                // integer division.
                sbIndicator.x = x - (sbIndicator.width / 2)
                sbIndicator.y = y - (sbIndicator.height / 2)
            }

            override fun moveIndicatorToPosition(x: Float, y: Float) {
                // Each axis is checked separately. A point outside the palette on that axis leaves
                // the indicator at its last in-range position, so it stops at the edge.
                if (x >= 0 && x <= sbPalette.width) sbIndicator.x =
                    x - (sbIndicator.width / 2)
                if (y >= 0 && y <= sbPalette.height)
                    sbIndicator.y = y - (sbIndicator.height / 2)
            }
        })

        sbPalette.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so this runs only once. Sizes are known after
                // layout, so init and the starting saturation and brightness wait until then.
                sbPalette.viewTreeObserver.removeOnGlobalLayoutListener(this)
                sbPalette.init()
                sbPalette.setSB(saturation, brightness)
            }
        })

        // HPalette UI
        val hPalette = view.findViewById<HPalette>(R.id.h_palette)
        val hIndicator = view.findViewById<HIndicator>(R.id.h_indicator)

        hPalette.setIndicatorCallback(object : HPalette.HIndicatorCallback {
            override fun indicatorStartPosition(x: Float) {
                hIndicator.x = x - hIndicator.width / 2
                // Aligns the marker vertically with the hue bar; only x follows the hue.
                hIndicator.y = hPalette.y
            }

            override fun moveIndicatorToPosition(x: Float) {
                if (x >= 0 && x <= hPalette.width)
                    hIndicator.x = x - (hIndicator.width / 2)
            }
        })

        hPalette.setHColorSelectionListener(object : HPalette.HColorSelectionListener {
            override fun onHColorSelected(hue: Float) {
                hueTextView.text = context.getString(R.string.hue_value_text, hue.toInt())
                // Keeps the saturation/brightness square in step with the chosen hue.
                sbPalette.setH(hue)
            }
        })

        // The hue bar is set up the same way, once, after its first layout, starting at the
        // initial hue.
        hPalette.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                hPalette.viewTreeObserver.removeOnGlobalLayoutListener(this)
                hPalette.init()
                hPalette.setH(hue)
            }
        })

        // Common UI
        val cancelButton = view.findViewById<Button>(R.id.cancel_button)
        val selectButton = view.findViewById<Button>(R.id.select_button)

        // Cancel closes the dialog without calling the listener.
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // Builds the color from the palettes' current hue, saturation and brightness. HSVToColor
        // returns a fully opaque ARGB int, which is passed to the listener before the dialog
        // closes.
        selectButton.setOnClickListener {
            // Need to compute the selected color here
            listener.invoke(Color.HSVToColor(floatArrayOf(hPalette.hue, sbPalette.saturation, sbPalette.brightness)))
            dialog.dismiss()
        }

        // The inflated view is attached before showing, so all the wiring above is in place when
        // the dialog appears.
        dialog.setView(view)
        dialog.show()
    }
}
