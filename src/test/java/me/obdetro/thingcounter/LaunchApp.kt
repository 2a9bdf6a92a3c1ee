package me.obdetro.thingcounter

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import me.obdetro.thingcounter.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as the launcher does, on Robolectric's stand-in device, and writes a picture of
 * its first screen to target/screen.png. Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        // setup() creates, starts and resumes the activity.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted work so the first screen is laid out before it is measured.
        ShadowLooper.idleMainLooper()
        val view = activity.window.decorView
        // The decor view has a size only after layout, which is why the looper runs first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect. The path is relative to the
        // working directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
