package me.obdetro.thingcounter

import android.view.View
import android.widget.EditText
import com.google.android.material.floatingactionbutton.FloatingActionButton
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the app as a user would: MainActivity started as the launcher does, driven through its own
 * views and menus.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private var controller: ActivityController<MainActivity>? = null
    protected lateinit var activity: MainActivity

    /** Starts (or, after [stop], restarts) the app as the launcher does. */
    protected fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        idle()
        return activity
    }

    /** Leaves the app as the system does: pause (which saves), stop, destroy. */
    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        controller = null
    }

    /** Waits out the app's short Timer delays, then runs what they posted to the main thread. */
    protected fun idle(waitMillis: Long = 0) {
        if (waitMillis > 0) Thread.sleep(waitMillis)
        ShadowLooper.idleMainLooper()
    }

    protected fun menu(id: Int) {
        shadowOf(activity).clickMenuItem(id)
        idle()
    }

    protected fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** Adds a counter through the add button and the add form; the app then shows its details. */
    protected fun addCounter(title: String): Counter {
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText(title)
        menu(R.id.action_create)
        idle(400)
        return CounterContent.counters.last()
    }
}
