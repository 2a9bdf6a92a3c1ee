/*
 * Launches MainActivity on a fresh Robolectric device and checks its first screen: the Counters
 * title, the empty-list message shown, and the add button visible. The main looper is idled once
 * first, so that posted work finishes before the views are read.
 */
package me.obdetro.thingcounter

import android.view.View
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import me.obdetro.thingcounter.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstScreenShowsTheFirstCategoryEmpty() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals("Counters", activity.supportActionBar?.title)
        val empty = activity.findViewById<TextView>(R.id.no_content_text)
        assertEquals(activity.getString(R.string.no_content_desc_counter_list), empty.text)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<FloatingActionButton>(R.id.fab).visibility)
    }
}
