/*
 * Tests the collection grid, reading what it shows from the view model's product list and driving
 * the Compose UI through semantics nodes. One test opens a sale the way the channel list does,
 * opens one product and quick-adds another in a chosen size. The other opens a collection link
 * whose query sets sizes and a sort order, then resets the filters.
 */
package ch.mitaza.android.presentation.collection.presentation.view

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNode
import ch.mitaza.android.composeNodes
import ch.mitaza.android.settle
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.collection.presentation.data.ProductData
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.goToSaleIntent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test runs on a 411×891 dp screen configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class CollectionActivityTest {


    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /** The product ids the grid shows, once it shows [count] of them. */
    private fun CollectionActivity.gridOf(count: Int): List<Long> = awaitMain {
        // Only REGULAR entries count, and takeIf keeps the wait going until exactly [count] ids
        // are present.
        viewModel.productDataList.value.filter { it.type == ProductData.Type.REGULAR }.map { it.id }.takeIf { it.size == count }
    }

    @Test
    fun saleFromTheChannelShowsItsProductsOpensOneAndQuickAddsAnother() {
        // the channel list opens sale 201 (jacket 2011, boots 2012, socks 2013) with this intent
        val intent = goToSaleIntent(app, SaleType.PRODUCT, "2", null, 201L)
        val activity = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
        assertEquals(listOf(2011L, 2012L, 2013L), activity.gridOf(3))

        clickCompose("Gletscher Down Jacket")
        val opened = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(ProductActivity::class.java.name, opened.component!!.className)
        // getLongExtra falls back to 0 when the extra is missing, and that fails this check.
        assertEquals(2011L, opened.getLongExtra("product_id", 0))

        // the boots' cart icon opens the quick-add sheet: size 43, add
        val bootsCard = awaitMain { composeNode("Nordwand Hiking Boots") }
        // ContentDescription is a list, so contains asks for an entry equal to Cart. The walk up
        // the ancestors keeps only the icon inside the boots card.
        val cartIcon = composeNodes().first { n ->
            n.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.contains("Cart") == true &&
                generateSequence(n.parent) { it.parent }.any { it.id == bootsCard.id }
        }
        // Runs the node's click action directly, then settles so the sheet can appear.
        cartIcon.config[SemanticsActions.OnClick].action!!.invoke()
        settle(200)
        clickCompose("43")
        clickCompose(app.getString(R.string.add_to_cart_button_label))
        // test() subscribes a test observer to the cart stream, and the wait ends once the latest
        // emission holds a single item.
        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().getCart().test()
        val item = awaitMain { cart.values().lastOrNull()?.items?.singleOrNull() }
        // The boots, 2012, in option 20122 (the size picked), quantity one.
        assertEquals(Triple(2012L, 20122L, 1), Triple(item.productId, item.optionId, item.qty))
    }

    @Test
    fun deepLinksSizesAndSortNarrowAndOrderTheGridUntilReset() {
        // as DeepLinksData opens a collection link: sizes M or 42, cheapest first
        val link = Uri.parse("https://www.shop.example/en/alpine-outdoor/c/201?size=m&size=42&sortBy=special_price_asc")
        val intent = CollectionActivity.buildIntent(app, null, null, 201L, 0L, link)
        val activity = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
        // Two products remain, the boots before the jacket, because the sort is by ascending
        // special price.
        assertEquals(listOf(2012L, 2011L), activity.gridOf(2))
        // The two size values plus the sort make the count of 3.
        assertEquals(3, activity.viewModel.numOfAppliedFilters.value)

        activity.viewModel.resetFilters()
        // After the reset the grid shows all three products again, in their default order.
        assertEquals(listOf(2011L, 2012L, 2013L), activity.gridOf(3))
    }
}
