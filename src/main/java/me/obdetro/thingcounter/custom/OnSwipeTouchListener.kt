package me.obdetro.thingcounter.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns horizontal flings on a view into onSwipeRight and onSwipeLeft calls.
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, GestureListener())

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Nothing is consumed, so the view's own touch handling still runs: a tap reaches its
        // click listener. Because the view is clickable it claims the whole gesture, so the
        // detector still sees every event up to the fling.
        return false
    }

    /**
     * Both do nothing by default, so a subclass overrides only the directions it needs.
     */
    open fun onSwipeRight() {
    }

    open fun onSwipeLeft() {
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        // e1 is null when the gesture's down event was not seen by the detector.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val dx = e2.x - e1.x
            val dy = e2.y - e1.y
            // Only mostly horizontal flings that are long and fast enough count as swipes.
            if (abs(dx) > abs(dy) && abs(dx) > SWIPE_DISTANCE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                // A positive dx means the finger moved right.
                if (dx > 0) onSwipeRight() else onSwipeLeft()
                // This return value only ends the detector's handling, and onTouch returns false
                // either way.
                return true
            }
            return false
        }
    }

    companion object {
        /**
         * These are raw pixels, and pixels per second for the velocity, with no scaling for screen
         * density.
         */
        private const val SWIPE_DISTANCE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
