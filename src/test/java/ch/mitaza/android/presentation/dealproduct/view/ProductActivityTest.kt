package ch.mitaza.android.presentation.dealproduct.view

import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.cart.view.CartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class ProductActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun showsTheBackendsProductAndAddsItToTheBackendsCart() {
        // product 2011: sizes S (4 left), M (2 left), L (sold out)
        val intent = ProductActivity.buildIntent(app, null, null, 2011L)
        val activity = Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
        val screen = activity.viewModel.getData().test()
        val shown = awaitMain { screen.values().firstOrNull() }
        assertEquals("Gletscher Down Jacket", shown.title)

        activity.viewModel.addToCart(activity)
        val started = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(CartActivity::class.java.name, started.component!!.className)

        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().getCart().test()
        val item = awaitMain { cart.values().lastOrNull()?.items?.singleOrNull() }
        assertEquals(2011L, item.productId)
        assertEquals(20111L, item.optionId)
    }
}
