/*
 * Stand-in for the device that hosts the app: Robolectric runs it here. Started by the README's
 * start command (mvn -Pstart test), it starts the backend stand-in, launches the launcher activity
 * SplashActivity as the system would, lets its delay pass, follows each activity it starts and
 * writes a screenshot of the screen it lands on to target/screenshots/start.png.
 * -Dstart.user=demo starts with that seed user logged in.
 */
package com.lormezo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.lormezo.stub.BackendStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ar-w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val backend = BackendStub.shared
        System.getProperty("start.user")?.takeIf { it.isNotBlank() }?.let { AppTestSupport.loginSeedUser(it) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("start: ${activity.javaClass.simpleName} with the backend stand-in at ${backend.baseUrl}")
        while (true) {
            settle()
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            if (next.component == null) {                  // a system screen, e.g. the permission request
                // A device would show this system screen, but here the intent is only logged and
                // the loop goes on to the next started activity.
                println("start: the system is asked: ${next.action}")
                continue
            }
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            println("start: -> ${cls.simpleName}")
        }
        settle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${activity.javaClass.simpleName} shown; screenshot ${out.absolutePath}")
    }

    /** Lets delayed work run (the splash waits 1.2 s) and network answers arrive. */
    private fun settle() {
        repeat(15) {
            // Robolectric's main-looper clock advances only here: 15 rounds of 200 ms add 3
            // simulated seconds, while the sleeps give real time for network answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
    }
}
