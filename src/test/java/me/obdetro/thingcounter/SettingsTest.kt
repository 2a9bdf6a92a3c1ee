/*
 * Checks that every switch on the settings screen flips its preference, is restored after a stop
 * and start, and changes how the counter screen behaves. The switches map pairs each switch id
 * with its preference key and fresh-install value, so one loop can toggle them all and one
 * comparison can check the stored result. keepsScreenOn, vibrated and shownCount read the effects
 * from the window flags, Robolectric's vibrator shadow and the count view.
 */
package me.obdetro.thingcounter

import android.content.DialogInterface
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import me.obdetro.thingcounter.model.content.AppStateContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVibrator

/** The settings screen: its switches are saved, restored and read where they take effect. */
class SettingsTest : AppTest() {

    /** Each switch with its pref key and its value on a fresh install. */
    private val switches = mapOf(
        R.id.switch_is_vibrate to ("is_vibrate" to true), R.id.switch_is_wakelock to ("is_wakelock" to false),
        R.id.switch_ui_show_count_buttons_counter to ("is_show_count_buttons" to true), R.id.switch_ui_large_count to ("large_count" to false),
        R.id.switch_counter_swipes_enabled to ("is_counter_swipes_enabled" to false),
        R.id.switch_invert_counter_swipe_controls to ("is_invert_counter_swipe_controls" to false),
        R.id.switch_prompt_to_decrement to ("prompt_to_decrement" to false), R.id.switch_auto_filter to ("auto_filter" to true),
        R.id.switch_counter_seal to ("counter_seal" to false))

    /**
     * Infix and binds tighter than !=, so this reads (flags and FLAG_KEEP_SCREEN_ON) != 0.
     */
    private fun keepsScreenOn() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    /**
     * True once a vibration has been recorded since the shadow was last reset.
     */
    private fun vibrated() = shadowOf(activity.getSystemService(Vibrator::class.java)).vibrationAttributesFromLastVibration != null

    private fun shownCount() = view<TextView>(R.id.count).text.toString()

    @Test
    fun switchesAreSavedAndRestored() {
        start()
        settle()
        drawer(R.id.fragment_settings)
        // One click each toggles every switch, so every pref should end at the opposite of its
        // fresh value.
        switches.keys.forEach { view<Switch>(it).performClick() }
        assertTrue(keepsScreenOn())
        activity.onBackPressed()
        settle()
        // Only the switches' keys are compared, so other stored prefs cannot affect the check;
        // is_vibrate, for one, must now be false.
        assertEquals(switches.values.associate { (key, fresh) -> key to !fresh }, prefs().all.filterKeys { key -> switches.values.any { it.first == key } })
        AppStateContent.eventsScrollYPos = arrayListOf(40, 7)

        // The scroll positions set just before stop() must come back after the in-memory copy is
        // cleared and the app starts again.
        stop()
        // A new process holds no state in memory
        AppStateContent.eventsScrollYPos = ArrayList()
        start()
        settle()
        assertEquals(listOf(40, 7), AppStateContent.eventsScrollYPos)
        assertTrue(keepsScreenOn())
        drawer(R.id.fragment_settings)
        // The pref key is the assertion message, so a failure names its switch.
        switches.forEach { (id, pref) -> assertEquals(pref.first, !pref.second, view<Switch>(id).isChecked) }
    }

    @Test
    fun counterScreensFollowTheSettings() {
        start()
        settle()
        val counter = addCounter("Reps")
        settle()
        // Vibration is on by default, so the first tap vibrates.
        touch()
        assertTrue(vibrated())
        activity.onBackPressed()
        settle()
        drawer(R.id.fragment_settings)
        // Turns vibration off and turns swipes, inverted swipes, the decrement prompt and the seal
        // on.
        listOf(R.id.switch_is_vibrate, R.id.switch_counter_swipes_enabled, R.id.switch_invert_counter_swipe_controls,
            R.id.switch_prompt_to_decrement, R.id.switch_counter_seal).forEach { view<Switch>(it).performClick() }
        activity.onBackPressed()
        settle()
        // Back to the counter from the list
        ShadowVibrator.reset()
        view<View>(R.id.count).performClick()
        settle()

        // Swipes on and inverted: left takes one off, right adds one; no vibration

        touch(dx = -250f)
        // From 1 after the earlier tap, an inverted left swipe gives 0, and a right swipe brings
        // it back to 1.
        assertEquals("0", shownCount())
        touch(dx = 250f)
        assertEquals("1", shownCount())
        assertFalse(vibrated())
        // The minus button asks first
        menu(R.id.action_minus)
        // The first minus only opens the unlock prompt and leaves the count at 1.
        assertEquals(activity.getString(R.string.unlock_decrement_button_msg),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("1", shownCount())
        // After confirming, the next minus takes the count from 1 to 0.
        press(DialogInterface.BUTTON_POSITIVE)
        menu(R.id.action_minus)
        assertEquals("0", shownCount())

        // Sealed once untouched for five minutes
        assertEquals(View.INVISIBLE, view<View>(R.id.striped_background_view).visibility)
        // Six minutes passes the five-minute limit, and the screen shown after back draws the
        // stripes.
        counter.lastModified -= 6 * 60 * 1000
        activity.onBackPressed()
        settle()
        assertEquals(View.VISIBLE, view<View>(R.id.striped_background_view).visibility)
    }
}
