/*
 * Checks SharedPrefChannelStore on a real preferences file under Robolectric. Subnavs are kept per
 * channel, the city channel falls back to a selected_city entry, and clear removes that entry.
 */
package ch.mitaza.android.domain.channel

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPrefChannelStoreTest {

    /**
     * The same file the store uses, so the test can write keys into it directly.
     */
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("channels", Context.MODE_PRIVATE)
    private val store = SharedPrefChannelStore(prefs)

    @Test
    fun subnavIsKeptPerChannel() {
        store.saveSelectedSubnav("city", "zurich")
        store.saveSelectedSubnav("travel", "europe")

        assertEquals("zurich", store.getSelectedSubnav("city"))
        assertEquals("europe", store.getSelectedSubnav("travel"))
        // A null channel yields null.
        assertNull(store.getSelectedSubnav(null))
    }

    @Test
    fun cityFallsBackToSelectedCityAndClearDropsIt() {
        prefs.edit().putString("selected_city", "bern").commit()
        assertEquals("bern", store.getSelectedSubnav("city"))
        // The fallback applies to city only.
        assertNull(store.getSelectedSubnav("travel"))

        store.clear()
        assertNull(store.getSelectedSubnav("city"))
    }
}
