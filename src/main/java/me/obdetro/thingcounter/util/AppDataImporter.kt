/*
 * Restores shared preferences from the text exportAppData writes, one "key: value" line at a time,
 * then has each content object reload from those preferences. The text keeps no types, so each
 * value's type is inferred from its key and its form before it is stored.
 */
package me.obdetro.thingcounter.util

import android.content.Context
import java.util.Scanner
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.content.AppStateContent
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.model.content.TagContent

object AppDataImporter {

    fun import(context: Context?, sc: Scanner) {
        if (context != null) {
            val preferences = context.getSharedPreferences(
                context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE
            )

            // These three are written before the loop, so a line in the file with the same key
            // overrides them.
            preferences.edit().putInt("counters_size", 0).apply()
            preferences.edit().putBoolean("migrate_counter_tags_1", true).apply()
            preferences.edit().putBoolean("migrate_filter_tags_1", true).apply()
            while (sc.hasNextLine()) {
                // The limit of 2 keeps everything after the first match as the value, so "a: b: c"
                // gives key "a" and value "b: c".
                val key_value = sc.nextLine().split(":\\s+".toRegex(), 2)
                val key = key_value[0]
                val value = key_value[1]
                // Filter texts are typed by the user, so they stay strings even when they read as
                // a number or a Boolean.
                if (key.matches("filter_text(_tag_\\d+)?_-?\\d+".toRegex())) {
                    preferences.edit().putString(key, value).apply()
                } else if (value == "true" || value == "false") { // value is a Boolean
                    preferences.edit().putBoolean(key, value.toBoolean()).apply()
                } else {
                    // Int is tried before Long, so "42" is stored as an Int and "3000000000",
                    // which is out of Int range, as a Long. Text such as "1.5" falls through to
                    // String.
                    if (value.toIntOrNull() != null) {
                        preferences.edit().putInt(key, value.toInt()).apply()
                    } else if (value.toLongOrNull() != null) {
                        preferences.edit().putLong(key, value.toLong()).apply()
                    } else {
                        preferences.edit().putString(key, value).apply()
                    }
                }
            }

            // Loads content from the shared prefs/all that has been modified
            CounterContent.loadFromPrefs(context)
            // apply updates the in-memory preferences at once, so these loads see every imported
            // value. They must run after the loop.
            TagContent.loadFromPrefs(context)
            HistoryContent.loadFromPrefs(context)
            SettingsContent.loadFromPrefs(context)
            FilterSettingContent.loadFromPrefs(context)
            AppStateContent.loadFromPrefs(context)
        }
    }
}
