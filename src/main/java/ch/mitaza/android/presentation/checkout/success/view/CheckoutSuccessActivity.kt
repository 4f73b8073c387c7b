/*
 * Shows the checkout success screen with Compose. buildIntent writes the transaction id, quote id
 * and discount code as intent extras, and onCreate reads them back. onCreate passes them to a
 * CheckoutSuccessViewModel built from the application component, and CheckoutSuccessRoute renders
 * that view model. The system back button and the route's continue-shopping click both call
 * onContinueShopping, which opens MainActivity in a fresh task. A purchase screen view is tracked
 * through RepeatOnLifecycleEffect.
 */
package ch.mitaza.android.presentation.checkout.success.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.checkout.success.viewmodel.CheckoutSuccessViewModel
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.util.RepeatOnLifecycleEffect

class CheckoutSuccessActivity : MitaZaActivity() {

    companion object {

        fun buildIntent(
            context: Context,
            transactionId: String?,
            quoteId: String?,
            discountCode: String?
        ) = Intent(context, CheckoutSuccessActivity::class.java).apply {
            // These keys must match the getStringExtra keys in onCreate, and any of the three
            // values may be null.
            putExtra("transaction_id", transactionId)
            putExtra("quote_id", quoteId)
            putExtra("discount_code", discountCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled and tied to this activity's lifecycle, so back never returns to
        // the checkout flow and always goes through onContinueShopping.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onContinueShopping()
            }
        }
        )

        // Absent extras come back as null and reach the view model unchanged.
        val transactionId = intent.getStringExtra("transaction_id")
        val quoteId = intent.getStringExtra("quote_id")
        val discountCode = intent.getStringExtra("discount_code")

        val languageInteractor = applicationComponent.provideLanguageInteractor()
        val analyticsTracker = applicationComponent.provideAnalyticsTracker()
        val userInteractor = applicationComponent.provideUserInteractor()

        val viewModel = CheckoutSuccessViewModel(
            cartAndCheckoutApi = applicationComponent.provideCartAndCheckoutApi(),
            analyticsTracker = applicationComponent.provideAnalyticsTracker(),
            userInteractor = applicationComponent.provideUserInteractor(),
            languageInteractor = applicationComponent.provideLanguageInteractor(),
            transactionId = transactionId,
            quoteId = quoteId,
            discountCode = discountCode
        )
        setContent {
            CheckoutSuccessRoute(checkoutSuccessViewModel = viewModel, onContinueShoppingClick = { onContinueShopping() })
            RepeatOnLifecycleEffect {
                // The user id, login type and app language are read when the block runs, so the
                // tracked values reflect the current user and language settings.
                analyticsTracker.trackScreenView(
                    AnalyticsConstants.ScreenName.PURCHASE,
                    userInteractor.userId,
                    null,
                    null,
                    null,
                    AnalyticsConstants.getLoginType(userInteractor.loginType),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
            }
        }

    }

    private fun onContinueShopping() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the task, including this screen and the
        // checkout screens, so MainActivity becomes the root and back from it cannot lead here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}
