/*
 * Drives MainActivity's channel tabs and the views inside them. startMain goes through
 * ConsentActivity from the launcher intent and builds MainActivity from whatever intent the
 * consent screen starts. channelList finds a ChannelViewFragment's list by channel id after a
 * layout pass. The tests cover the city tab switching from Zürich to Genève with its subscribe
 * row, the promo carousel's banners and link, and the icon of a delivery label. The subscribe test
 * changes the user's city at the backend and sets it back in finally.
 */
package ch.mitaza.android.presentation.channel

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.layOut
import ch.mitaza.android.networking.models.data.IncludesNM
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment
import ch.mitaza.android.presentation.customviews.ChannelLabelView
import ch.mitaza.android.presentation.deeplink.entrypoint.view.DeepLinksEndpointIntentBuilder
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.rowWithText
import ch.mitaza.android.signInAsAnna
import ch.mitaza.stub.backend.str
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The main screen's channel views: the city tab and its cities, the promo carousel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class ChannelViewsTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    private fun startMain(): ActivityController<MainActivity> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, launch).setup().get()
        // The intent the consent screen starts is awaited, not built here, so MainActivity gets
        // the same intent and extras as on a real start.
        return Robolectric.buildActivity(MainActivity::class.java, awaitMain { shadowOf(consent).nextStartedActivity }).setup()
    }

    /**
     * Returns null until a fragment for this id has a view, so callers poll it with awaitMain;
     * fragments without a created view are skipped.
     */
    private fun MainActivity.channelList(channelId: String): RecyclerView? {
        layOut()
        return supportFragmentManager.fragments.filterIsInstance<ChannelViewFragment>()
            .firstOrNull { it.channelId == channelId && it.view != null }?.view?.findViewById(R.id.recycler_view)
    }

    @Test
    fun cityTabShowsTheChosenCitysDealsAnotherCityReloadsAndItsSubscribeRowSubscribes() {
        signInAsAnna()
        val controller = startMain()
        val main = controller.get()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        // Index 3 is the city tab, so the test waits for more than three tabs before calling
        // getTabAt(3).
        awaitMain { tabs.tabCount.takeIf { it > 3 } }
        // the city tab carries the chosen city (Anna's: Zürich) and lists that city's deals
        assertEquals("Zürich", tabs.getTabAt(3)!!.text)
        // Selecting the tab brings up its fragment; its list is then polled until the Zürich deal
        // row is bound.
        tabs.getTabAt(3)!!.select()
        val zurich = awaitMain { main.channelList("zurich")?.takeIf { it.rowWithText("Spa day in Zürich") != null } }
        assertNull(zurich.rowWithText("Lake dinner in Geneva"))
        // her own city offers no subscription
        assertNull(zurich.rowWithText(main.getString(R.string.subscribe_yes)))

        // another city is chosen (as the profile's city picker does); back on Main, the city tab reloads with it
        controller.pause().stop()
        MyAppBase.getInstance().applicationComponent.provideChannelInteractor().setSelectedCityChannel("geneva").blockingAwait()
        controller.restart().start().resume()
        // The tab title follows the selected city, and the reloaded list belongs to a fragment
        // with the id "geneva".
        awaitMain { tabs.getTabAt(3)?.text?.takeIf { it == "Genève" } }
        val geneva = awaitMain { main.channelList("geneva")?.takeIf { it.rowWithText("Lake dinner in Geneva") != null } }

        // not her city: the subscribe row; yes makes it her city at the backend and the row goes
        val users = TestMyApp.backend.store.users.values
        try {
            // The subscribe button sits inside the row that shows the subscribe message; after the
            // click the list is polled until that row is gone.
            geneva.rowWithText(main.getString(R.string.subscribe_message))!!.findViewById<View>(R.id.btn_subscribe).performClick()
            awaitMain { main.channelList("geneva")?.takeIf { it.rowWithText(main.getString(R.string.subscribe_message)) == null } }
            assertEquals("geneva", users.first { it.str("email") == "anna@shop.example" }.str("city"))
        } finally {
            // Sets the city back to "zurich" even when an assertion fails, since other tests
            // expect the seeded city.
            users.first { it.str("email") == "anna@shop.example" }.addProperty("city", "zurich")
        }
    }

    @Test
    fun promoCarouselShowsTheCmsBannersAndABannerClickOpensItsLink() {
        val main = startMain().get()
        awaitMain { main.findViewById<TabLayout>(R.id.sliding_tabs).tabCount.takeIf { it > 0 } }
        // the homepage's carousel: the CMS stand-in's two banners for the channel codes home,fashion
        val carousel = awaitMain {
            // The carousel is searched among the list's current child views of channel "1", not
            // through the adapter, so it has to be laid out and on screen to be found.
            main.channelList("1")?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<PromotionalBannersView>().firstOrNull() }
        }
        val pager = carousel.findViewById<ViewPager2>(R.id.view_pager)
        // Two pages, one for each banner the CMS returns for the homepage.
        assertEquals(2, pager.adapter!!.itemCount)
        main.layOut()
        // ViewPager2's first child is its inner RecyclerView, and that view's first child is the
        // first banner's ImageView.
        val firstBanner = awaitMain { ((pager.getChildAt(0) as RecyclerView).getChildAt(0) as? ImageView) }
        firstBanner.performClick()
        val link = "https://www.mitaza.ch/en/fashion/alpine-outdoor"
        // The expected intent comes from the same deep-link builder for the same link, so
        // component, data and the set of extra keys are compared; extra values are not.
        val expected = DeepLinksEndpointIntentBuilder.INSTANCE.buildIntentOnlyLastActivity(main, link)
        val started = awaitMain { shadowOf(main).nextStartedActivity }
        assertEquals(expected.component, started.component)
        assertEquals(expected.data, started.data)
        assertEquals(expected.extras?.keySet(), started.extras?.keySet())
    }

    @Test
    fun aDealsOneDayDeliveryLabelShowsItsIcon() {
        // The label is built on its own from JSON, without a screen; a non-null drawable shows
        // that the icon key was turned into an image.
        val includes = Gson().fromJson("""{"icon":"24h_delivery","label":"Delivered tomorrow"}""", IncludesNM::class.java)
        val label = ChannelLabelView(app)
        label.setData(includes)
        assertNotNull(label.findViewById<ImageView>(R.id.image_view).drawable)
    }
}
