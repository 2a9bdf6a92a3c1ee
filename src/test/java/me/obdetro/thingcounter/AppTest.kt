package me.obdetro.thingcounter

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.CounterContent
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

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
        // setup() takes the activity through create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        idle()
        return activity
    }

    /** Leaves the app as the system does: pause (which saves), stop, destroy. */
    @After
    fun stop() {
        // The safe calls make this do nothing when a test has already stopped the app, since
        // @After runs it again.
        controller?.pause()?.stop()?.destroy()
        controller = null
    }

    /** Waits out the app's short Timer delays, then runs what they posted to the main thread. */
    protected fun idle(waitMillis: Long = 0) {
        // A real sleep is used because the app's Timer runs on its own thread in wall-clock time,
        // and only after it fires is there something posted to run.
        if (waitMillis > 0) Thread.sleep(waitMillis)
        ShadowLooper.idleMainLooper()
    }

    /** Lets the app's Timer (150/250 ms) and Handler (100 ms) delays pass, as a user's pause would. */
    protected fun settle() {
        idle(400)
        // This advances the main looper's clock, so Handler delays come due without waiting.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(200))
    }

    /** Turns the device: the system builds the activity again, and its screens from their saved state. */
    protected fun rotate() {
        // The controller stays the same and only the activity instance is new.
        activity = controller!!.recreate().get()
        settle()
    }

    protected fun back() {
        activity.onBackPressed()
        settle()
    }

    /** Picks an item of the navigation drawer. */
    protected fun drawer(id: Int) {
        activity.openDrawer()
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        settle()
    }

    /** Picks an item of the popup menu that the screen's "more" action opens. */
    protected fun popup(id: Int) {
        menu(R.id.action_view_popup)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
        settle()
    }

    /** Presses a button of the dialog now shown. */
    protected fun press(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        settle()
    }

    /** A touch at (x, y) on a view, the count by default: a tap, or a stroke of [dx] px. */
    protected fun touch(v: View = view(R.id.count), dx: Float = 0f, x: Float = 5f, y: Float = 5f) {
        val t = SystemClock.uptimeMillis()
        // All three events share the down time t. With dx 200, the move is at x + 100 and the up
        // at x + 200.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0))
        idle()
    }

    /** Adds a category through the drawer's add item and its name prompt. */
    protected fun addCategory(name: String) {
        drawer(R.id.add_collection)
        // single() fails unless the prompt holds exactly one text field.
        edits(ShadowDialog.getLatestDialog().window!!.decorView).single().setText(name)
        press(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Text fields are collected depth first, in child order.
     */
    protected fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun menu(id: Int) {
        shadowOf(activity).clickMenuItem(id)
        idle()
    }

    protected fun <T : View> view(id: Int): T = activity.findViewById(id)

    protected fun prefs() = activity.getSharedPreferences(activity.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)

    /** Adds a counter through the add button and the add form; the app then shows its details. */
    protected fun addCounter(title: String): Counter {
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText(title)
        menu(R.id.action_create)
        // This lets the delay after creating pass, and the new counter is taken to be the last in
        // the list.
        idle(400)
        return CounterContent.counters.last()
    }
}
