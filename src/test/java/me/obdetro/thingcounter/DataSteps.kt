package me.obdetro.thingcounter

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What a user does in the data, settings and reset tests. */
abstract class DataSteps : AppTest() {

    protected fun prefs() = activity.getSharedPreferences(activity.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)

    /** Lets the app's Timer (150/250 ms) and Handler (100 ms) delays pass, as a user's pause would. */
    protected fun settle() {
        idle(400)
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(200))
    }

    protected fun drawer(itemId: Int) {
        activity.openDrawer()
        idle()
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        settle()
    }

    protected fun pressDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /** A touch on the count of the counter screen: a tap, or a swipe of [dx] px. */
    protected fun touchCount(dx: Float = 0f) {
        val count = view<View>(R.id.count)
        val t = SystemClock.uptimeMillis()
        count.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 300f, 0))
        count.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300f + dx / 2, 300f, 0))
        count.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300f + dx, 300f, 0))
        idle()
    }
}
