package ch.mitaza.android

import com.google.gson.JsonObject
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's object graph, as MyApp builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class DataLayerTest {

    /**
     * A getter, so each read takes the component of the app that Robolectric created for the
     * running test.
     */
    private val graph get() = MyAppBase.getInstance().applicationComponent


    @Test
    fun referenceDataAndChannelsComeFromTheBackend() {
        val referenceData = graph.provideReferenceDataInteractor().referenceData.awaitFirst()
        val channels = graph.provideChannelInteractor().channels.awaitFirst()

        assertTrue(referenceData.channels.isNotEmpty())
        // The channel count must match the raw JSON array, so no channel is dropped or added on
        // the way.
        assertEquals(
            TestMyApp.backend.store.referenceData.getAsJsonArray("channels").size(),
            channels.size,
        )
    }

    @Test
    fun referenceDataWithoutReturnReasonsStillLoads() {
        val returnProduct = TestMyApp.backend.store.referenceData.getAsJsonObject("returnProduct")
        val reasons = returnProduct.remove("reasons")
        val interactor = graph.provideReferenceDataInteractor()
        try {
            interactor.reset()
            val referenceData = interactor.referenceData.awaitFirst()
            assertTrue(referenceData.channels.isNotEmpty())
            assertNull(referenceData.returnProductReasons)
        } finally {
            // Restored even on failure, and the interactor is reset again, so later tests see the
            // full reference data.
            returnProduct.add("reasons", reasons)
            interactor.reset()
        }
    }

    @Test
    fun promotionalBannersComeFromTheCmsProxyAndAreCached() {
        val banners = graph.providePromotionalBannersInteractor()
        val carousel = banners.getBanners().toObservable().awaitFirst()

        assertTrue(carousel.banners.isNotEmpty())
        assertTrue(banners.isCached())
    }

    @Test
    fun loginChecksThePasswordAgainstTheBackendsUsers() {
        val login = graph.provideLoginInteractor()
        val events = login.loginRegisterEvents.test()

        login.login("anna@shop.example", "wrong", JsonObject())
        // A wrong password leaves the user signed out; the second login then waits for the second
        // event, at index 1.
        awaitMain { events.values().firstOrNull() }
        assertFalse(graph.provideUserInteractor().isLoggedIn)

        login.login("anna@shop.example", "Anna2024!", JsonObject())
        awaitMain { events.values().getOrNull(1) }
        assertTrue(graph.provideUserInteractor().isLoggedIn)
    }

    @Test
    fun addingAnItemChangesTheCartTheBackendComputes() {
        val cart = graph.provideCartInteractor()
        // product 2011, size S (attribute 93, option 20111) at CHF 159
        val added = cart.addToCart(2011L, 93L, 20111L, 2).awaitFirst()

        assertEquals(2, added.totalItems)
        // This is only a lower bound: 2 × 159 = 318.
        assertTrue(added.total >= 2 * 159f)
    }
}
