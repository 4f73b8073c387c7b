/*
 * Runs the app under Robolectric from its launcher entry, through the consent screen and into the
 * main screen, against the test backend that TestMyApp holds, and checks what the main screen
 * does. Every test starts through startMainController, which runs the consent screen, waits for
 * the activity it starts and builds MainActivity from that very intent. Asynchronous work is
 * awaited with awaitMain, whose lambdas return null until their condition holds. Frames stay
 * paused, so views are measured and laid out by hand before rows or pages are searched. The
 * backend's maintenance flag and the JVM default locale are put back in finally blocks, so later
 * tests start from the defaults.
 */
package ch.mitaza.android.presentation.main.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.rowWithText
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.information.InformationActivity
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity
import ch.mitaza.android.presentation.settings.SettingsActivity
import com.google.android.material.tabs.TabLayout
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.presentation.MaintenanceActivity
import ch.mitaza.android.presentation.NoInternetConnectionActivity
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment
import ch.mitaza.android.presentation.contact.view.ContactActivity
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.information.InformationWebViewActivity
import ch.mitaza.android.presentation.logout.view.LogoutActivity
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.settle
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.android.controller.ActivityController
import androidx.viewpager.widget.ViewPager
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import java.io.File

/**
 * NATIVE graphics mode lets showScreen draw real pixels into its bitmap instead of an empty
 * picture.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * Typed as TestMyApp; the tests use it for the package manager, system services, broadcasts
     * and the application-level shadow.
     */
    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    /**
     * Captured when the test instance is built, before any test changes the default, so the
     * language test can put it back.
     */
    private val defaultLocale = Locale.getDefault()

    private fun startMain(): MainActivity = startMainController().get()

    private fun startMainController(): ActivityController<MainActivity> {
        // The !! fails the test at once if the package declares no launcher activity; the intent
        // is handed to ConsentActivity as the launcher would deliver it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, launch).setup().get()
        // nextStartedActivity yields null until the consent screen has started something, so
        // awaitMain keeps asking until it has.
        val next = awaitMain { shadowOf(consent).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // MainActivity is built from the intent the consent screen started, not a fresh one, so
        // any extras it added reach the main screen; setup() takes it through create, start and
        // resume.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    @Test
    fun launcherLeadsThroughConsentToTheBackendsChannels() {
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        // Tabs come from the backend's answer, so the test waits until at least one is there
        // before reading them.
        awaitMain { tabs.tabCount.takeIf { it > 0 } }
        val labels = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        // The expected tabs are the served channels whose isVisibleMobileNavigation is true, kept
        // in served order; with five served and one hidden there must be four tabs, and zip pairs
        // them by position.
        val served = TestMyApp.backend.store.referenceData.getAsJsonArray("channels")
            .map { it.asJsonObject }
            .filter { it.get("isVisibleMobileNavigation").asBoolean }
        assertEquals(served.size, labels.size)
        // the city tab is labelled with the chosen city, the others with the channel's title
        served.zip(labels).filter { (channel, _) -> channel.get("type").asString != "city" }
            .forEach { (channel, label) -> assertEquals(channel.getAsJsonObject("channelInfo").get("title").asString, label) }
        // Prints the screen's texts and saves a picture; it asserts nothing.
        showScreen(main)
    }

    @Test
    fun guestDrawerEntriesStartTheirScreens() {
        val main = startMain()
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)
        for ((label, screen) in listOf(
            R.string.overflow_login to LoginRegisterActivity::class.java,
            R.string.overflow_settings to SettingsActivity::class.java,
            R.string.overflow_information to InformationActivity::class.java,
        )) {
            val text = main.getString(label)
            // Each try lays the drawer out again, so rows that arrive later are found on a later
            // try.
            val row = awaitMain { drawer.findRowWithText(text) }
            row.performClick()
            // nextStartedActivity takes the intent off the queue, so the next loop pass sees only
            // the start caused by its own click.
            val started: Intent = awaitMain { shadowOf(main).nextStartedActivity }
            assertEquals(screen.name, started.component!!.className)
        }
    }

    @Test
    fun signedInDrawerEntriesStartTheirScreens() {
        signInAsAnna()
        val main = startMain()
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)
        // the profile entry carries the user's email
        awaitMain { drawer.findRowWithText("anna@shop.example") }
        for ((label, screen) in listOf(
            R.string.profile_tab_title to MyAccountActivity.buildIntent(main, MyAccountActivity.Tab.TAB_PROFILE),
            R.string.orders_tab_title to MyAccountActivity.buildIntent(main, MyAccountActivity.Tab.TAB_ORDERS),
            R.string.coupons_tab_title to MyAccountActivity.buildIntent(main, MyAccountActivity.Tab.TAB_COUPONS),
            R.string.returns_tab_title to MyAccountActivity.buildIntent(main, MyAccountActivity.Tab.TAB_RETURNS),
            R.string.gifts_tab_title to MyAccountActivity.buildIntent(main, MyAccountActivity.Tab.TAB_GIFTS),
            R.string.overflow_settings to SettingsActivity.buildIntent(main),
            R.string.logout to LogoutActivity.buildIntent(main),
            R.string.overflow_information to InformationActivity.buildIntent(main),
            R.string.side_menu_help to InformationWebViewActivity.buildIntent(main, "webview/faq"),
            R.string.side_menu_contact_label to ContactActivity.buildIntent(main),
        )) {
            // No wait here: the !! fails the test if the row is missing after the fill awaited
            // above.
            drawer.findRowWithText(main.getString(label))!!.performClick()
            assertStarts(screen, awaitMain { shadowOf(main).nextStartedActivity })
        }
    }

    @Test
    fun channelDealListShowsTheBackendsDealsAndAClickOpensTheDeal() {
        val main = startMain()
        awaitMain { main.findViewById<TabLayout>(R.id.sliding_tabs).tabCount.takeIf { it > 0 } }
        // the first tab is the homepage channel: its deal of the day, behind its deal queue
        val row = awaitMain { main.layOut().channelList("1")?.findRowWithText("Deal of the day: Espresso machine") }
        // The click goes to the row's card_view, not to the row itself.
        row.findViewById<View>(R.id.card_view).performClick()
        // The started intent must carry the same extras, key by key, as the one
        // DotdActivity.buildIntent makes for channel "1" and deal 302.
        assertStarts(DotdActivity.buildIntent(main, "1", null, 302L), awaitMain { shadowOf(main).nextStartedActivity })
    }

    @Test
    fun switchingTheChannelTabLoadsThatChannelsDeals() {
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        // More than two tabs are needed so that index 2 exists.
        awaitMain { tabs.tabCount.takeIf { it > 2 } }
        // the third tab is beyond the page kept beside the first one: its list comes with the switch
        assertNull(main.layOut().channelList("3"))
        tabs.getTabAt(2)!!.select()
        awaitMain { main.layOut().channelList("3")?.findRowWithText("Kitchen Essentials") }
        // The selected channel id is held statically on MainActivity and follows the tab
        // selection.
        assertEquals("3", MainActivity.selectedChannelId)
    }

    @Test
    fun aJumpTabOpensItsTargetAndTheListStays() {
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        // More than four tabs are needed so that index 4 exists.
        awaitMain { tabs.tabCount.takeIf { it > 4 } }
        // the travel channel jumps to its category 501, a travel deal
        tabs.getTabAt(4)!!.select()
        assertStarts(TravelCityDealActivity.buildIntent(main, null, null, 501L, 0L), awaitMain { shadowOf(main).nextStartedActivity })
        // The pager stays on the first page: selecting the jump tab starts a screen but does not
        // move the list.
        assertEquals(0, main.findViewById<ViewPager>(R.id.channels_view_pager).currentItem)
    }

    @Test
    fun languageSpinnerInTheDrawerChangesTheAppLanguage() {
        val controller = startMainController()
        val drawer = controller.get().findViewById<RecyclerView>(R.id.drawer_list)
        // The rows are laid out inside the wait, so the spinner's row exists before the
        // depth-first search for it.
        val spinner = awaitMain { drawer.layOutRows(); drawer.spinner() }
        // The position given to the spinner is the label's index in the language_labels array.
        val french = controller.get().resources.getStringArray(R.array.language_labels).indexOf("Français")
        // the choice is applied to the app's locale and stored; the screen's recreation in it
        // needs frames drawn, which the tests keep paused (the main screen's endless animations
        // would keep a looper that draws frames busy for ever), so it is not followed here
        try {
            spinner.setSelection(french)
            drawer.layOutRows()
            // The choice shows as the JVM default locale switching to French.
            awaitMain { Locale.getDefault().language.takeIf { it == "fr" } }
        } finally {
            // The default locale is global to the JVM, so it is put back even when the wait fails,
            // or later tests would run in French.
            Locale.setDefault(defaultLocale)
        }
        // Read after the reset, so the French value comes from the stored language choice, not
        // from the JVM default.
        assertEquals(Locale.FRENCH, MyAppBase.getInstance().applicationComponent.provideLanguageInteractor().appLanguage)
    }

    @Test
    fun maintenanceAnswerOpensTheMaintenanceScreenWhoseRetryReloadsTheChannels() {
        val (main, started, maintenance) = startMainInMaintenance()
        // the backend's maintenance answer gives the text
        assertEquals("Maintenance in progress", maintenance.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        // No tabs: the main screen loaded no channels while the backend answered with maintenance.
        assertEquals(0, tabs.tabCount)
        // 1100 ms is the one-second wait plus 100 ms of margin.
        settle(1100) // the retry button waits a second
        maintenance.findViewById<Button>(R.id.btn_retry).performClick()
        assertTrue(maintenance.isFinishing)
        // The two activities are built separately, so the maintenance screen's result code is
        // handed to main by hand, matched to the intent main started.
        shadowOf(main).receiveResult(started, shadowOf(maintenance).resultCode, null)
        // The tabs appearing shows that main reloaded its channels after the retry result.
        awaitMain { tabs.tabCount.takeIf { it > 0 } }
    }

    @Test
    fun leavingTheMaintenanceScreenWithoutRetryClosesTheScreenBehind() {
        val (main, started, maintenance) = startMainInMaintenance()
        maintenance.onBackPressedDispatcher.onBackPressed()
        assertTrue(maintenance.isFinishing)
        // The result after a back press is passed on the same way, and main reacts by finishing.
        shadowOf(main).receiveResult(started, shadowOf(maintenance).resultCode, null)
        assertTrue(main.isFinishing)
    }

    private fun startMainInMaintenance(): Triple<MainActivity, Intent, MaintenanceActivity> {
        // The flag must be on before main starts, so its first load gets the maintenance answer.
        TestMyApp.backend.store.maintenance = true
        try {
            val main = startMain()
            val started = awaitMain { shadowOf(main).nextStartedActivity }
            assertEquals(MaintenanceActivity::class.java.name, started.component!!.className)
            return Triple(main, started, Robolectric.buildActivity(MaintenanceActivity::class.java, started).setup().get())
        } finally {
            // Reset even when an assertion fails, since the store is reached through
            // TestMyApp.backend and other tests expect normal answers; main has already started by
            // this point.
            TestMyApp.backend.store.maintenance = false
        }
    }

    @Test
    fun withoutInternetMainShowsTheNoInternetScreenWhichReturnsToMainWhenOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        // Capabilities with nothing added, so the active network lacks NET_CAPABILITY_INTERNET.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        val main = startMain()
        val started = awaitMain { shadowOf(main).nextStartedActivity }
        // The no-internet intent carries main's own extras, which it later hands back when it
        // reopens main.
        assertStarts(Intent(main, NoInternetConnectionActivity::class.java).putExtras(main.intent), started)
        val noInternet = Robolectric.buildActivity(NoInternetConnectionActivity::class.java, started).setup().get()
        // While still offline, the no-internet screen starts nothing.
        assertNull(shadowOf(noInternet).nextStartedActivity)

        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // The capabilities are changed first, and the legacy CONNECTIVITY_ACTION broadcast is what
        // the no-internet screen reacts to in this test.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // It reopens main with the same extras and finishes.
        assertStarts(Intent(main, MainActivity::class.java).putExtras(main.intent), awaitMain { shadowOf(noInternet).nextStartedActivity })
        assertTrue(noInternet.isFinishing)
    }

    @Test
    fun anEndedSessionShowsTokenExpiredAndRestartsTheAppSignedOut() {
        signInAsAnna()
        val main = startMain()
        // Startup requests finish with the still-valid token before it is revoked.
        settle()
        val graph = MyAppBase.getInstance().applicationComponent
        // the session ends on the server (signed out elsewhere): its token can no longer be renewed
        TestMyApp.backend.store.revokeToken(graph.provideTokenInteractor().token)
        // test() subscribes to the user call, so a request goes out with the revoked token.
        graph.provideAccountApi().user.test()
        // The notice is an InfoDialog fragment; its dialog is cast to AlertDialog to reach the
        // positive button.
        val dialog = awaitMain { main.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as AlertDialog? }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { graph.provideUserInteractor().isLoggedIn.takeIf { !it } }
        // The restart is started from the application, so it is looked for on the application's
        // shadow, not the activity's.
        assertEquals(ConsentActivity::class.java.name, awaitMain { shadowOf(app).nextStartedActivity }.component!!.className)
    }

    private fun assertStarts(expected: Intent, started: Intent) {
        // Components are compared first; an intent without extras counts as one with an empty
        // bundle.
        assertEquals(expected.component, started.component)
        val want = expected.extras ?: Bundle()
        val got = started.extras ?: Bundle()
        // The key sets must match exactly, so an extra key on either side fails the test, and each
        // value is then compared under its key as the message.
        assertEquals(want.keySet(), got.keySet())
        want.keySet().forEach { @Suppress("DEPRECATION") assertEquals(it, want.get(it), got.get(it)) }
    }

    /** Lays the screen out as a phone would (frames are paused in the tests): the pager adds its pages. */
    private fun MainActivity.layOut(): MainActivity {
        val root = window.decorView
        // Both dimensions are EXACTLY, giving the window a fixed 1080 by 1920 pixel size whatever
        // the test device configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return this
    }

    /** The deal list of the channel's page, once the pager has added it. */
    private fun MainActivity.channelList(channelId: String): RecyclerView? =
        supportFragmentManager.fragments.filterIsInstance<ChannelViewFragment>()
            .firstOrNull { it.channelId == channelId }?.view?.findViewById(R.id.recycler_view)

    /** What the main screen shows: its texts on standard output, a picture in app/target/main-screen.png. */
    private fun showScreen(main: MainActivity) {
        // Uses the window's own size, unlike layOut's fixed size.
        val root = main.window.decorView
        // let the channel's deal list arrive and the screen lay itself out
        var frames = 0
        // frames++ yields the value before the increment, so the lambda first returns non-null on
        // its 62nd call, when it sees 61.
        awaitMain { frames++.takeIf { it > 60 } }
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        println("Main screen:")
        // Texts come in depth-first view order; blank ones are dropped.
        root.texts().filter { it.isNotBlank() }.forEach { println("  $it") }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(picture))
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // does not change the file.
        File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * A TextView, including Button and EditText, gives its own text; groups are walked child by
     * child; any other view gives nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Frames are paused, so the list creates its row views only when laid out by hand; 800 by 4000
     * pixels leaves room for many rows.
     */
    private fun RecyclerView.layOutRows() {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 4000)
    }

    /**
     * Spinner is itself a ViewGroup, so it is matched before the group branch, which would
     * otherwise search inside it; the first spinner in depth-first order wins.
     */
    private fun View.spinner(): Spinner? = when (this) {
        is Spinner -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).spinner() }
        else -> null
    }

    /**
     * Lays the rows out before every search, so rows bound since the last search are found too.
     */
    private fun RecyclerView.findRowWithText(text: String): View? {
        layOutRows()
        return rowWithText(text)
    }
}
