package me.obdetro.thingcounter.model.content

import android.content.Context
import me.obdetro.thingcounter.R

/**
 * Manages UI state to be persisted on app close, across restarts
 *
 */
object AppStateContent {
	var tabIndex = 0
	var lastListTabIndex = -1
	var firstLaunch = true
	var eventsScrollYPos = ArrayList<Int>()

	fun saveToPrefs(context: Context) {
		val sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)

		// Each position is stored under its own key, named events_scroll_y_pos_ plus the index, and
		// their number under events_scroll_y_pos_size.
		for (index in 0 until eventsScrollYPos.size) {
			sharedPreferences.edit().putInt("events_scroll_y_pos_$index", eventsScrollYPos[index]).apply()
		}
		sharedPreferences.edit().putInt("events_scroll_y_pos_size", eventsScrollYPos.size).apply()

		sharedPreferences.edit().putBoolean("first_launch", firstLaunch).apply()

		sharedPreferences.edit().putInt("tab_index", tabIndex).apply()
	}

	fun loadFromPrefs(context: Context) {
		val sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)

		// The stored positions replace whatever the list held. A missing key reads as 0.
		eventsScrollYPos = ArrayList()
		for (index in 0 until sharedPreferences.getInt("events_scroll_y_pos_size", 0)) {
			eventsScrollYPos.add(sharedPreferences.getInt("events_scroll_y_pos_$index", 0))
		}

		// With no stored value, this defaults to true, so a fresh install counts as a first
		// launch.
		firstLaunch = sharedPreferences.getBoolean("first_launch", true)

		tabIndex = sharedPreferences.getInt("tab_index", 0)
	}
}
