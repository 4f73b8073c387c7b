package ch.mitaza.android.brand.presentation

import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.brand.presentation.main.BrandsMainViewModel
import ch.mitaza.android.clickCompose
import ch.mitaza.android.clickComposeDescribed
import ch.mitaza.android.composeNode
import ch.mitaza.android.settle
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The brands screens as the app opens them, with the brand page of the backend stand-in's CMS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class BrandsActivityTest {


    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun brandListFromTheCmsNarrowsByLetterAndByCategory() {
        // as InformationActivity's "Our brands" row opens it
        val activity = Robolectric.buildActivity(BrandsActivity::class.java, BrandsActivity.buildIntent(app, null, null)).setup().get()
        val brands = ViewModelProvider(activity)[BrandsMainViewModel::class.java]
        // the grid shows logos only: its brands are read from the screen's model, once it holds [count]
        fun shown(count: Int) = awaitMain { brands.data.value?.brands?.map { it.id }?.takeIf { it.size == count } }
        assertEquals(listOf("fleetfoot", "gletscher", "kochwerk"), shown(3))
        awaitMain { composeNode("Our brands") }

        clickCompose(app.getString(R.string.filter_alphabet_label))
        clickCompose("G")
        assertEquals(listOf("gletscher"), shown(1))
        clickCompose("G")
        clickCompose(app.getString(R.string.all).uppercase())
        shown(3)

        // the floating filter button, its label hidden from semantics
        clickComposeDescribed("filter")
        settle(1000) // the screens' transition: the brand list leaves composition, to reload on its return
        clickCompose("living")
        clickCompose(app.getString(R.string.btn_apply_filter))
        assertEquals(listOf("kochwerk"), shown(1))
    }

    @Test
    fun brandLinkShowsTheBrandsProductsAndOpensOne() {
        val link = Uri.parse("https://www.mitaza.ch/en/brand/fleetfoot")
        val intent = DeepLinksData.toIntent(app, DeepLinksData.ActivityData.buildBrandsActivity(link, "fleetfoot"), false)
        val activity = Robolectric.buildActivity(BrandsActivity::class.java, intent).setup().get()
        awaitMain { composeNode("Fleetfoot Runner") }
        awaitMain { composeNode("Fleetfoot City Sneaker") }

        clickCompose("Fleetfoot City Sneaker")
        val opened = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(ProductActivity::class.java.name, opened.component!!.className)
        assertEquals(2022L, opened.getLongExtra("product_id", 0))
    }
}
