/*
 * Shows a screen of switches that read and write the shared in-memory SettingsContent object, and
 * saves that object to preferences whenever the fragment pauses. onCreate asks for options-menu
 * callbacks and sets up the action bar. onViewCreated seeds each switch from its current setting
 * before attaching a listener that writes the new value back. The vibrate and wakelock switches
 * also take effect at once. The up arrow hides the keyboard, pops the navigation back stack and
 * calls MainActivity.showFab.
 */
package me.obdetro.thingcounter.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.util.Utils

class SettingsFragment: Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the fragment receives onOptionsItemSelected, where the up-arrow press is
        // handled.
        this.setHasOptionsMenu(true)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        // The up arrow this shows arrives as android.R.id.home in onOptionsItemSelected.
        actionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.title = "Settings"
    }

    override fun onPause() {
        super.onPause()
        // The listeners only change memory, so this is what stores toggles made here; it runs
        // every time the screen leaves the foreground.
        SettingsContent.saveToPrefs(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each switch gets setChecked before its listener exists, so seeding the initial state
        // never fires a listener: no vibration and no wakelock call when the screen opens.
        requireView().findViewById<Switch>(R.id.switch_is_vibrate)
            .setChecked(SettingsContent.settingIsVibrate)
        requireView().findViewById<Switch>(R.id.switch_is_vibrate)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingIsVibrate = buttonView.isChecked
                // Vibrates once when the switch turns on, as immediate feedback; turning it off
                // stays silent.
                if (SettingsContent.settingIsVibrate) Utils.vibrate(requireContext())
            }
        requireView().findViewById<Switch>(R.id.switch_is_wakelock)
            .setChecked(SettingsContent.settingIsWakelock)
        // Applied through MainActivity straight away rather than at pause, so the host activity
        // must be a MainActivity or the cast throws.
        requireView().findViewById<Switch>(R.id.switch_is_wakelock)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingIsWakelock = buttonView.isChecked
                (requireActivity() as MainActivity).setWakelock(SettingsContent.settingIsWakelock)
            }
        // These remaining switches only update the matching SettingsContent field; they reach
        // preferences through onPause.
        requireView().findViewById<Switch>(R.id.switch_ui_show_count_buttons_counter)
            .setChecked(SettingsContent.settingShowCountButtons)
        requireView().findViewById<Switch>(R.id.switch_ui_show_count_buttons_counter)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingShowCountButtons = buttonView.isChecked
            }
        requireView().findViewById<Switch>(R.id.switch_ui_large_count)
            .setChecked(SettingsContent.settingLargeCount)
        requireView().findViewById<Switch>(R.id.switch_ui_large_count)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingLargeCount = buttonView.isChecked
            }
        requireView().findViewById<Switch>(R.id.switch_counter_swipes_enabled)
            .setChecked(SettingsContent.settingCounterSwipesEnabled)
        requireView().findViewById<Switch>(R.id.switch_counter_swipes_enabled)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingCounterSwipesEnabled = buttonView.isChecked
            }
        requireView().findViewById<Switch>(R.id.switch_invert_counter_swipe_controls)
            .setChecked(SettingsContent.settingInvertCounterSwipeControls)
        requireView().findViewById<Switch>(R.id.switch_invert_counter_swipe_controls)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingInvertCounterSwipeControls = buttonView.isChecked
            }
        requireView().findViewById<Switch>(R.id.switch_prompt_to_decrement)
            .setChecked(SettingsContent.settingPromptToDecrement)
        requireView().findViewById<Switch>(R.id.switch_prompt_to_decrement)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingPromptToDecrement = buttonView.isChecked
            }
        requireView().findViewById<Switch>(R.id.switch_auto_filter)
            .setChecked(SettingsContent.settingAutoFilter)
        requireView().findViewById<Switch>(R.id.switch_auto_filter)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingAutoFilter = buttonView.isChecked
            }
        requireView().findViewById<Switch>(R.id.switch_counter_seal)
            .setChecked(SettingsContent.settingCounterSeal)
        requireView().findViewById<Switch>(R.id.switch_counter_seal)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsContent.settingCounterSeal = buttonView.isChecked
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the action-bar up arrow enabled in onCreate.
        return if (item.itemId == android.R.id.home) {
            (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)!!
                .hideSoftInputFromWindow(view?.windowToken, 0)
            // The keyboard is hidden first, while the view and its window token still exist, and
            // then navigation returns to the previous destination.
            view?.findNavController()?.popBackStack()

            (activity as MainActivity).showFab()
            // Returning true marks the press as consumed, so the activity does not handle it
            // again.
            true
        } else {
            // Any other item falls through to the default handling.
            super.onOptionsItemSelected(item)
        }
    }

}
