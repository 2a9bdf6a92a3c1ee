package me.obdetro.thingcounter.model.content

import android.content.Context

/**
 * Process-wide holder. Values live only in memory until saveToPrefs runs, and loadFromPrefs
 * overwrites every field below.
 */
object SettingsContent {

    // NOTE: as more settings are added in, be sure to update loadFromPrefs and saveToPrefs below

    var settingIsVibrate = true;  // vibrate on increment?
    var settingIsWakelock = false;  // keep screen lit when main screen is visible?
    var settingShowCountButtons = true;  // show +/- buttons?
    var settingInvertCounterSwipeControls = false;  // Swap 'right enabled', 'right delta' with 'left' equivalents?
    var settingCounterSwipesEnabled = true; // Is swiping to increment/decrement enabled?
    var settingCounterListSize = 5;  // listing size for counter list items

    var settingLargeCount = false;  // use large fonts in counter list for the count number?

    var settingPromptToDecrement = false; //Always prompt before minus -1 button presses
    var settingAutoFilter = true; //Auto-apply filters to existing counter list?


    /**
     * Persisted under "counter_seal"; like every field here it needs a matching line in both
     * saveToPrefs and loadFromPrefs.
     */
    var settingCounterSeal = false;


    /** Save settings to shared prefs */
    fun saveToPrefs(context: Context) {
        // Both methods must open the same prefs file and use identical key strings. A renamed key
        // silently reads back as its default.
        val sharedPref = context.getSharedPreferences(context.getString(me.obdetro.thingcounter.R.string.shared_prefs_key), Context.MODE_PRIVATE)
        // Each put is a separate edit committed asynchronously by apply, so every setting is
        // written independently of the others.
        sharedPref.edit().putBoolean("is_vibrate", settingIsVibrate).apply()
        sharedPref.edit().putBoolean("is_wakelock", settingIsWakelock).apply()
        sharedPref.edit().putBoolean("is_show_count_buttons", settingShowCountButtons).apply()
        sharedPref.edit().putBoolean("is_invert_counter_swipe_controls", settingInvertCounterSwipeControls).apply()
        sharedPref.edit().putBoolean("is_counter_swipes_enabled", settingCounterSwipesEnabled).apply()
        sharedPref.edit().putInt("counter_list_size", settingCounterListSize).apply()
        sharedPref.edit().putBoolean("large_count", settingLargeCount).apply()
        sharedPref.edit().putBoolean("prompt_to_decrement", settingPromptToDecrement).apply()
        sharedPref.edit().putBoolean("auto_filter", settingAutoFilter).apply()
        sharedPref.edit().putBoolean("counter_seal", settingCounterSeal).apply()
    }

    /** Load settings from shared prefs */
    fun loadFromPrefs(context: Context) {
        val sharedPref = context.getSharedPreferences(context.getString(me.obdetro.thingcounter.R.string.shared_prefs_key), Context.MODE_PRIVATE)
        settingIsVibrate = sharedPref.getBoolean("is_vibrate", true)
        settingIsWakelock = sharedPref.getBoolean("is_wakelock", false)
        settingShowCountButtons = sharedPref.getBoolean("is_show_count_buttons", true)
        settingInvertCounterSwipeControls = sharedPref.getBoolean("is_invert_counter_swipe_controls", false)
        settingCounterSwipesEnabled = sharedPref.getBoolean("is_counter_swipes_enabled", false)
        // Stored with putInt, so it must keep being read with getInt; reading this key as another
        // type fails.
        settingCounterListSize = sharedPref.getInt("counter_list_size", 5)
        settingLargeCount = sharedPref.getBoolean("large_count", false)
        settingPromptToDecrement = sharedPref.getBoolean("prompt_to_decrement", false)
        settingAutoFilter = sharedPref.getBoolean("auto_filter", true)
        settingCounterSeal = sharedPref.getBoolean("counter_seal", false)
    }

}
