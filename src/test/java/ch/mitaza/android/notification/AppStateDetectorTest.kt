/*
 * Drives the app's background detection under Robolectric. In the first test a signed-in user with
 * a non-empty cart leaves the app. The test then follows the started NotificationService through
 * to the posted cart notification and the activity stack that tapping it opens. The second test
 * rebuilds the application graph and checks that opening a screen afterwards makes the new graph's
 * cart interactor emit. The @After hook empties the cart after every test, so an item added here
 * never carries into another test.
 */
package ch.mitaza.android.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.presentation.settings.SettingsActivity
import ch.mitaza.android.settle
import ch.mitaza.android.signInAsAnna
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class AppStateDetectorTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /**
     * Runs after each test, failed ones included, so the next test does not start with the socks
     * added below.
     */
    @After
    fun leaveAnnasCartEmpty() = emptyTheCart()

    @Test
    fun leavingTheAppWithACartPostsTheCartCountdownThatOpensTheCart() {
        signInAsAnna()
        // The cart outlives sessions, so it is emptied before the add; leftovers from an earlier
        // test would change what the detector and the notification see.
        emptyTheCart()
        MyAppBase.getInstance().applicationComponent.provideCartInteractor().addToCart(2013L, null, 1).awaitFirst()
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.buildIntent(app)).setup()
        settle()

        // the user leaves the app: no activity follows within the detector's delay
        screen.pause().stop()
        // Advances the paused main looper's clock by one second, so the detector's delayed check
        // runs without real waiting; the service it starts is then taken from the shadow
        // application's queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val start = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, start.component!!.className)

        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and given one start command by hand.
        Robolectric.buildService(NotificationService::class.java, start).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The message may name any whole number of minutes from 1 to 20, so every candidate text
        // is built; awaitMain keeps polling until notification 8055 carries one of them.
        val minutesLeft = (1..20).map { app.getString(R.string.cart_notification_message, it.toString()) }
        val posted = awaitMain { notifications.getNotification(8055)?.takeIf { it.text() in minutesLeft } }
        assertEquals(app.getString(R.string.cart_notification_title), posted.extras.getString(Notification.EXTRA_TITLE))

        val tap = shadowOf(posted.contentIntent)
        assertTrue(tap.isActivity)
        // The tap opens two intents: MainActivity first and CartActivity on top of it.
        assertEquals(listOf(MainActivity::class.java.name, CartActivity::class.java.name), tap.savedIntents.map { it.component!!.className })
    }

    @Test
    fun afterTheGraphIsRebuiltComingBackRefreshesTheNewGraphsCart() {
        signInAsAnna()
        // as a changed Approov setting does
        MyAppBase.resetApp()
        // Subscribed after resetApp, so the observer sits on the rebuilt graph's interactor; the
        // test passes once that cart emits after a screen is opened.
        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().cart.test()
        Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.buildIntent(app)).setup()
        awaitMain { cart.values().firstOrNull() }
    }

    /**
     * Reads the text from the extras bundle; null when absent, and null matches no candidate
     * message.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
}
