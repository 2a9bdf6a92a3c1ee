package me.obdetro.thingcounter

import android.content.Context

/** What a user does in the data, settings and reset tests. */
abstract class DataSteps : AppTest() {

    protected fun prefs() = activity.getSharedPreferences(activity.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
}
