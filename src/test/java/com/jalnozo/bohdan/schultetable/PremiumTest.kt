package com.jalnozo.bohdan.schultetable

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.launchApp
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.screenshot
import com.jalnozo.bohdan.schultetable.services.billings.CheckPurchaseActivity
import com.jalnozo.bohdan.schultetable.services.billings.MakePurchaseActivity
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.findText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The premium screen and its purchase through the billing stand-in, which never takes a payment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PremiumTest {

    /**
     * The Hawk key under which the premium state is cached.
     */
    private val key = "hawk_is_premium_active"

    @Test
    fun buyingWithTheStandInFailsWithAToastAndClosesTheScreen() {
        val main = launchApp()
        val drawer = main.findViewById<View>(R.id.navigation_drawer_view)
        // Without premium, the main screen's premium title stays hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.title_premium).visibility)
        (findText(drawer, main.getString(R.string.nav_item_get_premium))!!.parent as View).performClick()
        // The drawer's Get premium row starts InfoPremiumActivity, which is built from the
        // recorded intent.
        val premium = open(shadowOf(main).nextStartedActivity)
        screenshot(premium, "premium.png")
        buyAndExpectFailure(premium)

        // Once more, from the settings screen's premium hint.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_settings, 0)
        // Settings is a toolbar menu action; its screen is built from the intent recorded on the
        // main activity.
        val settings = open(shadowOf(main).nextStartedActivity)
        (findText(settings.window.decorView, main.getString(R.string.settings_premium_hint))!!.parent.parent as View).performClick()
        // The settings hint starts the premium screen again, and the purchase fails in the same
        // way.
        buyAndExpectFailure(open(shadowOf(settings).nextStartedActivity))
    }

    @Test
    fun activePremiumHidesGetPremiumAndBuySucceedsAtOnce() {
        // Caching true before launch makes the app treat premium as active without asking billing.
        Hawk.put(key, true)
        val main = launchApp()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.title_premium).visibility)
        // With premium active, the drawer has no Get premium row and the premium title is visible.
        assertNull(findText(main.findViewById(R.id.navigation_drawer_view), main.getString(R.string.nav_item_get_premium)))

        // No entry point offers the screen to a premium user any more: start it directly.
        val premium = open(Intent(main, InfoPremiumActivity::class.java))
        premium.findViewById<View>(R.id.btn_get_premium).performClick()
        idle()
        // With premium already active, buy finishes the screen at once: nothing is started, no
        // toast shows and the flag stays true.
        assertTrue(premium.isFinishing)
        assertNull(shadowOf(premium).nextStartedActivity)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(true, Hawk.get<Boolean>(key))
    }

    /** Taps buy and follows the headless billing activities it starts until the premium screen closes. */
    private fun buyAndExpectFailure(premium: Activity) {
        assertTrue(premium is InfoPremiumActivity)
        premium.findViewById<View>(R.id.btn_get_premium).performClick()
        val started = mutableListOf<String>()
        // A five-second deadline stops the loop if the premium screen never finishes.
        val end = System.currentTimeMillis() + 5000
        while (!premium.isFinishing && System.currentTimeMillis() < end) {
            idle()
            val next = shadowOf(premium).nextStartedActivity
            // Building each started activity runs it, and it may start the next one; when nothing
            // is queued, the loop sleeps 20 ms so that other threads can progress.
            if (next != null) started += open(next).javaClass.simpleName else Thread.sleep(20)
        }
        // Drains any intents still queued after the screen finished, recording them without
        // building them.
        generateSequence { shadowOf(premium).nextStartedActivity }.forEach { started += it.component!!.className }
        // Exactly CheckPurchaseActivity and then MakePurchaseActivity must have been started, in
        // that order.
        assertEquals(listOf(CheckPurchaseActivity::class.java.simpleName, MakePurchaseActivity::class.java.simpleName), started)
        assertTrue(premium.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"))
        assertEquals(false, Hawk.get<Boolean>(key))
        // Clears the toast so that the next call's toast check cannot pass on this one.
        ShadowToast.reset()
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Idles after setup so that work posted during creation runs before the caller inspects
        // the screen.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
