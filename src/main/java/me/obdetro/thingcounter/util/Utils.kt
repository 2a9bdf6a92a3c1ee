/*
 * Collects stateless helpers on the companion object, so callers use them as Utils.x without an
 * instance. They cover dp-to-pixel conversion, haptic feedback, date formatters, HSV colour
 * changes, number and list formatting, keyboard dismissal, preference access, an emoji-only text
 * check and colouring of an activity's bars. No helper keeps state between calls, and the date
 * formatters are rebuilt on each read. dpToPx and dpToPxF return 0 for a null Context instead of
 * throwing.
 */
package me.obdetro.thingcounter.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity

class Utils {
    companion object {

        fun setLightOrDarkSystemBars(activity: Activity) {
            // Android 11 is excluded from the dynamic system bar themes.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R) {
                // Only the night bits of uiMode are compared; UI_MODE_NIGHT_UNDEFINED or a null
                // resources chain matches neither branch, so the bars keep whatever appearance
                // they already had.
                when (activity.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                    Configuration.UI_MODE_NIGHT_YES  -> {
                        // Night mode turns the light-appearance flag off so the bar icons draw
                        // light over dark bars; each property gets its own controller over the
                        // same window and decor view.
                        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = false
                        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightNavigationBars = false
                    }
                    Configuration.UI_MODE_NIGHT_NO   -> {
                        // Day mode sets the flag so the bar icons draw dark over light bars.
                        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
                        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightNavigationBars = true
                    }
                }
            }
        }

        /**
         * Scales by the display density and truncates to whole pixels; with density 2.75, 10 dp
         * gives 27.5 and returns 27.
         */
        fun dpToPx(context: Context?, dp: Int): Int {
            return if (context == null) {
                0
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp.toFloat(),
                    context.resources.displayMetrics
                ).toInt()
            }
        }

        /**
         * Same conversion as dpToPx for a fractional dp, still truncated to Int; 0.5 dp at density
         * 3 gives 1.5 and returns 1.
         */
        fun dpToPxF(context: Context?, dp: Float): Int {
            return if (context == null) {
                0
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    context.resources.displayMetrics
                ).toInt()
            }
        }

        /**
         * Q and later play the predefined tick effect, while older versions fall back to a fixed
         * 50 ms one-shot through the deprecated duration overload.
         */
        fun vibrate(context: Context?) {
            val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (vibrator as Vibrator).vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
            } else {
                @Suppress("DEPRECATION") (vibrator as Vibrator).vibrate(50)
            }
        }

        /**
         * Each read builds a new formatter, so no SimpleDateFormat instance is shared between
         * callers. Locale.US keeps month names and the AM/PM marker in English on any device, and
         * the pattern uses a 12-hour clock.
         */
        val dateTimeDisplaySDF: SimpleDateFormat
            get() {
                return SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.US)
            }

        /**
         * The export pattern uses the full month name and a 24-hour clock with seconds, and it is
         * also recreated on every access.
         */
        val dateTimeExportSDF: SimpleDateFormat
            get() {
                return SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US)
            }

        /**
         * Converts to HSV, replaces only the saturation (0 to 1) and converts back, so hue and
         * value stay unchanged; HSVToColor without an alpha argument returns an opaque colour,
         * which drops the input alpha.
         */
        fun changeSaturation(color: Int, saturation: Float): Int {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            val hsv = FloatArray(3)
            Color.RGBToHSV(r, g, b, hsv)
            hsv[1] = saturation
            return Color.HSVToColor(hsv)
        }

        /**
         * Like changeSaturation but overwrites the value component, so 0 gives black and 1 the
         * brightest colour of that hue and saturation; alpha is dropped the same way.
         */
        fun changeBrightness(color: Int, brightness: Float): Int {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            val hsv = FloatArray(3)
            Color.RGBToHSV(r, g, b, hsv)
            hsv[2] = brightness
            return Color.HSVToColor(hsv)
        }

        /**
         * Uses the default locale's integer rules for grouping; 1234567 becomes 1,234,567 under a
         * US locale.
         */
        fun localizeNumber(number: Int): String {
            val format = NumberFormat.getIntegerInstance()
            return format.format(number)
        }

        fun dismissKeyboard(context: Context, view: View?) {
            val inputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        fun getSharedPreferences(context: Context): SharedPreferences {
            // The file name comes from a string resource, so every caller of this helper reads and
            // writes the same private store.
            return context.getSharedPreferences(
                context.getString(R.string.shared_prefs_key),
                Context.MODE_PRIVATE
            )
        }

        /**
         * Adds ", " only between items, so [a, b, c] yields "a, b, c", a single item gets no
         * separator and an empty list gives an empty string.
         */
        fun listToString(list: List<String>): String {
            val listAsString = StringBuilder()
            for ((index, item) in list.withIndex()) {
                listAsString.append(item)
                if (index < list.size - 1) {
                    listAsString.append(", ")
                }
            }
            return listAsString.toString()
        }

        /**
         * Returns null below N, where String.codePoints is unavailable. True only when every code
         * point outside whitespace and quotes is an emoji; an empty or blank text gives false.
         */
        fun onlyEmojis(text: String): Boolean? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var hasEmoji = false
                var hasOther = false
                // Removes all whitespace and double quotes before scanning, so spaces or quotes
                // between emojis never count as other characters; text made only of these becomes
                // empty and yields false.
                text
                    .trim()
                    .replace("\\s+".toRegex(), "")
                    .replace("\"", "")
                    .codePoints()
                    .forEach{

                        // Combined ranges
                        hasEmoji = (
                                        // Emojis - Emoticons
                                        (0x1F600 <= it && it < 0x1F650) ||
                                        // Emojis - Misc Symbols and Pictographs
                                        (0x1F300 <= it && it < 0x1F600) ||
                                        // Emojis - Transport and Map
                                        (0x1F680 <= it && it < 0x1F700) ||
                                        // Emojis - Misc Items
                                        (0x2600 <= it && it < 0x2700) ||
                                        // Emojis - Dingbats
                                        (0x2700 <= it && it < 0x27C0) ||
                                        // Emojis - Variation Selectors
                                        (0xFE00 <= it && it < 0xFE10) ||
                                        // Emojis - Supplemental Symbols and Pictographs
                                        (0x1F900 <= it && it < 0x1FA00) ||
                                        // Emojis - Flags (IOS)
                                        (0x1F1E6 <= it && it < 0x1F200)
                                )
                        // hasEmoji is overwritten for each code point and only reflects the last
                        // one, so hasOther is the flag that remembers any non-emoji seen earlier.
                        if (!hasEmoji) hasOther = true
                    }
                // True requires the last code point to be an emoji and no code point to fall
                // outside the ranges; an empty sequence leaves hasEmoji false.
                hasEmoji && !hasOther
            } else {
                null
            }
        }

        /**
         * Gives the view, the status bar, the navigation bar and, on an AppCompatActivity, the
         * action bar one colour. It also shows the up arrow and sets the action bar elevation to
         * zero, which removes its shadow. On MainActivity it additionally hides the FAB. Other
         * activities only get the view and window bars coloured.
         */
        fun changeBackColor(activity: Activity, view: View, color: Int) {
            view.setBackgroundColor(color)
            (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(
                ColorDrawable(color)
            )
            (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as? AppCompatActivity)?.supportActionBar?.elevation = 0f
            (activity as? MainActivity)?.hideFab()
            activity.window?.navigationBarColor = color
            activity.window?.statusBarColor = color
        }
    }
}
