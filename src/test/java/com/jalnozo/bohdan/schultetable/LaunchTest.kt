/*
 * Starts the app the way the launcher would, and holds the helpers that the other tests import:
 * launchApp, waitFor, findText and screenshot. launchApp builds the manifest's launcher activity.
 * It then idles the main looper again and again and builds whichever activity was started last,
 * from the current activity or from the application context, until a MainActivity appears. The
 * tests here check the premium flag cached in Hawk after start-up. They also check that
 * StartActivity hands off to CheckActivity, which, with a cached flag, starts only the main
 * screen.
 */
package com.jalnozo.bohdan.schultetable

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.jalnozo.bohdan.schultetable.ui.check_all.CheckActivity
import com.jalnozo.bohdan.schultetable.ui.main.MainActivity
import com.jalnozo.bohdan.schultetable.ui.splash.SplashActivity
import com.jalnozo.bohdan.schultetable.ui.splash.StartActivity
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as Android would: the manifest's launcher activity, then each activity it starts,
 * until the main screen shows. Writes a picture of that screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    @Test
    fun launcherReachesMainScreenWithNotActivePremiumCached() {
        val main = launchApp()

        // The table fragment is looked up by the tag MainActivity uses; the safe cast turns a
        // fragment of another type into a null and a failed assertion.
        assertNotNull(main.supportFragmentManager.findFragmentByTag(MainActivity.Constants.ZENRINEX_TABLE_FRAGMENT_TAG)
                as? ZenrinexTableFragment)
        assertNotNull(main.findViewById(R.id.toolbar))
        // The billing stand-in owns nothing, so the check caches NOT_ACTIVE.
        assertTrue(Hawk.contains("hawk_is_premium_active"))
        assertFalse(Hawk.get<Boolean>("hawk_is_premium_active"))
        screenshot(main, "main-screen.png")
    }

    @Test
    fun startActivityForwardsAndCachedStateSkipsThePurchaseCheck() {
        // A cached false flag is what lets CheckActivity skip the billing check.
        Hawk.put("hawk_is_premium_active", false)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // StartActivity forwards to CheckActivity and finishes itself.
        val check = shadowOf(start).nextStartedActivity
        assertEquals(CheckActivity::class.java.name, check.component!!.className)
        assertTrue(start.isFinishing)

        Robolectric.buildActivity(CheckActivity::class.java, check).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // With a cached state no billing screen is started: only the main screen follows.
        val started = generateSequence { shadowOf(ZenrinexApp.getInstance()).nextStartedActivity }.map { it.component!!.className }
        assertEquals(listOf(MainActivity::class.java.name), started.toList())
    }

    companion object {
        /** Follows the launcher's chain of started activities and returns the main screen. */
        fun launchApp(): MainActivity {
            // getLaunchIntentForPackage resolves the manifest's MAIN and LAUNCHER entry; the next
            // line fails the test if that entry is not SplashActivity.
            val launcher = RuntimeEnvironment.getApplication().packageManager
                .getLaunchIntentForPackage("com.jalnozo.bohdan.schultetable")!!
            assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
            var current: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
            // At most six steps are followed. A step that finds no new intent leaves only the
            // lambda, so the loop keeps idling until the count runs out and then throws.
            repeat(6) {
                shadowOf(Looper.getMainLooper()).idle()
                // Activities may start the next screen from themselves or through the application
                // context, so both queues are checked, the activity's first.
                val next: Intent = shadowOf(current).nextStartedActivity
                    ?: shadowOf(ZenrinexApp.getInstance()).nextStartedActivity
                    ?: return@repeat
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                current = Robolectric.buildActivity(type, next).setup().get()
                // Stops as soon as the main screen has been built, leaving any remaining steps
                // unused.
                if (current is MainActivity) return current as MainActivity
            }
            throw AssertionError("main screen not reached, last: $current")
        }

        /** Idles the main looper until the condition holds; Room and the timer work on other threads. */
        fun waitFor(condition: () -> Boolean) {
            // 250 tries about 20 ms apart give background work roughly five seconds before the
            // helper throws.
            repeat(250) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(20)
            }
            throw AssertionError("condition not reached")
        }

        /** The text view under [view] that shows exactly [label], if any. */
        fun findText(view: View, label: String): TextView? = when {
            view is TextView && view.text.toString() == label -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), label) }.firstOrNull()
            else -> null
        }

        /**
         * Idles first so that pending layout and posted work run; each size is at least 1 because
         * createBitmap rejects a zero width or height before layout.
         */
        fun screenshot(activity: Activity, name: String) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Pictures go to a target folder relative to the working directory; mkdirs does
            // nothing if it already exists.
            File("target").mkdirs()
            // PNG is lossless, so the quality value 100 has no effect on the output.
            FileOutputStream(File("target", name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
