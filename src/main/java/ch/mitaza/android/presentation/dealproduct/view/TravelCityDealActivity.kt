/*
 * Shows a travel or city deal. It reads channel, category and product ids from the launching
 * intent and hands them to TravelCityViewModel. It then renders a Compose NavHost with two
 * destinations: the deal screen and a photo gallery. The view model's data stream feeds two
 * readers: the Compose tree through subscribeAsState, and an Rx subscription in subscribe whose
 * errors close the activity. The gallery gets the tapped image position as a route argument and
 * writes the last viewed index into shared imageSelection state, which the deal screen reads.
 * buildIntent writes the same extra keys that onCreate reads back.
 */
package ch.mitaza.android.presentation.dealproduct.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.dealproduct.view.gallery.GalleryScreen
import ch.mitaza.android.presentation.dealproduct.viewmodel.DetailsViewModelFactory
import ch.mitaza.android.presentation.dealproduct.viewmodel.TravelCityViewModel
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.ui.common.composableWithDefaultTransitionAnimation
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

class TravelCityDealActivity : MitaZaActivity() {

    /**
     * The deal view model also serves as the handled-error view model, so handledErrorsObservable
     * in subscribe comes from the same instance.
     */
    override fun getHandleErrorViewModel(): HandledErrorViewModel =
        viewModel

    override fun getScreenName(): AnalyticsConstants.ScreenName? = null

    /**
     * Set to true once the composition first sees non-null data and never reset;
     * onGenericErrorOkClicked reads it to decide whether to close the screen.
     */
    private var isDataDisplayed: Boolean = false
    lateinit var viewModel: TravelCityViewModel
    /**
     * Assigned inside setContent from rememberScrollState, so it is only initialized after the
     * first composition and must not be read before that.
     */
    lateinit var scrollState: ScrollState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val detailsViewModelFactory = DetailsViewModelFactory(applicationComponent)
        viewModel =
            ViewModelProvider(this, detailsViewModelFactory).get(TravelCityViewModel::class.java)

        val languageInteractor = applicationComponent.provideLanguageInteractor()

        // channelId and channelSlug stay null when the extras are missing.
        val channelId = intent.extras?.getString(CHANNEL_ID_ARG)
        val channelSlug = intent.extras?.getString(CHANNEL_SLUG_ARG)
        // A missing extras bundle gives 0L through the elvis operator, and a bundle without the
        // key also yields 0 from getLong, so categoryId is never null.
        val categoryId = intent.extras?.getLong(CATEGORY_ID_ARG) ?: 0L
        val productId = intent.extras?.getLong(PRODUCT_ID_ARG, 0L) ?: 0L
        // The ids reach the view model before setContent builds the UI that subscribes to
        // viewModel.data.
        viewModel.setItemIds(channelId, channelSlug, categoryId, productId)

        setContent {
            // Holds null until the stream's first emission, so the trigger block below is skipped
            // until the deal has loaded.
            val displayData = viewModel.data.subscribeAsState(null)
            scrollState = rememberScrollState()

            displayData.value?.let { dealDisplayData ->
                isDataDisplayed = true

                // Only SaleType.CITY maps to "city"; any other sale type is sent as "travel".
                val saleType =
                    if (dealDisplayData.categoryFullNM.getSaleType() == SaleType.CITY) "city" else "travel"
                // Runs again on every recomposition while data is non-null, not only once. When
                // selectedProductNM is null, the id, productEid, price and anchorPrice arguments
                // become the text "null", because toString is called on a null value.
                setOneSignalTriggers(
                    saleType,
                    null,
                    dealDisplayData.categoryFullNM.getId().toString(),
                    dealDisplayData.categoryFullNM.getTitle(),
                    null,
                    null,
                    dealDisplayData.selectedProductNM?.id.toString(),
                    dealDisplayData.selectedProductNM?.productEid.toString(),
                    dealDisplayData.selectedProductNM?.brand,
                    null,
                    dealDisplayData.selectedProductNM?.price.toString(),
                    dealDisplayData.selectedProductNM?.anchorPrice.toString(),
                    dealDisplayData.selectedProductNM?.productType,
                    dealDisplayData.selectedProductNM?.productGender
                )
            }

            val navController = rememberNavController()
            // Index of the image last selected in the gallery, starting at 0 and kept across
            // recompositions; the gallery writes it and the deal screen reads it.
            val imageSelection = remember { mutableStateOf(0) }

            // Route strings must match the navigate call: the image callback builds
            // "gallery?position=2", which fills the optional position argument below.
            NavHost(navController, startDestination = "travelDealScreen") {
                composableWithDefaultTransitionAnimation("travelDealScreen") {
                    // Quantity is converted to Int before it is passed. The callbacks forward
                    // variant, quantity, suggestion, cart, back and share actions to the view
                    // model or to this activity.
                    TravelDealScreen(
                        scrollState,
                        applicationComponent.provideReferenceDataInteractor(),
                        applicationComponent.provideNotificationCenterInteractor(),
                        applicationComponent.provideAnalyticsTracker(),
                        applicationComponent.provideUserInteractor(),
                        languageInteractor,
                        channelId,
                        categoryId.toString(),
                        viewModel.showLoading.value,
                        displayData.value,
                        viewModel.quantity.value.toInt(),
                        { navController.navigate("gallery?position=$it") },
                        { viewModel.onVariantSelected(it) },
                        { selectedProduct -> viewModel.setQuantity(selectedProduct.qty) },
                        { product, position ->
                            viewModel.onSuggestedItemClick(
                                this@TravelCityDealActivity,
                                product,
                                null,
                                position
                            )
                        },
                        { viewModel.addToCart(this@TravelCityDealActivity) },
                        { onBackPressed() },
                        { onShareClick() },
                        viewModel.receiverName.value,
                        viewModel::onReceiverChanged,
                        viewModel.errorMessage.value,
                        viewModel::onErrorMessageDismissed,
                        imageSelection.value
                    )
                }
                // position is an optional query argument of IntType, so the plain route "gallery"
                // still resolves and falls back to 0.
                composableWithDefaultTransitionAnimation(
                    route = "gallery?position={position}",
                    arguments = listOf(navArgument("position") {
                        type = NavType.IntType
                        defaultValue = 0
                    })
                ) { backStackEntry ->
                    val position = backStackEntry.arguments?.getInt("position") ?: 0
                    // The title falls back to an empty string and the images to null when no data
                    // has arrived yet.
                    GalleryScreen(
                        applicationComponent.provideReferenceDataInteractor(),
                        applicationComponent.provideNotificationCenterInteractor(),
                        displayData.value?.title ?: "",
                        displayData.value?.images,
                        position,
                        { navController.popBackStack() },
                        remember(imageSelection) {
                            { index: Int -> imageSelection.value = index }
                        }
                    )
                    // The user id is sent only when the user is logged in. The product id becomes
                    // the text "null" when no product is selected, as in the trigger call above.
                    RepeatOnLifecycleEffect {
                        analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.DEAL_PHOTO_GALLERY,
                            with(userInteractor) {
                                if (isLoggedIn) getUserId() else null
                            },
                            null,
                            categoryId.toString(),
                            displayData.value?.selectedProductNM?.id.toString(),
                            AnalyticsConstants.getLoginType(userInteractor.loginType),
                            null,
                            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
                        )
                    }
                }
            }
        }
    }

    /**
     * Shares viewModel.shareUrl as plain text through a system chooser with no title.
     */
    private fun onShareClick() {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, viewModel.shareUrl)
        }
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Every error closes the activity after logging. Only an HttpException also shows a toast: the
     * message parsed by ErrorNM, or the generic string when that message is null.
     */
    override fun onError(error: Throwable?) {
        Timber.e(error)
        if (error is HttpException) {
            val errorMessage = ErrorNM.fromHttpException(error)
            Toast.makeText(
                this,
                errorMessage.message ?: getString(R.string.generic_error_message),
                Toast.LENGTH_LONG
            ).show()
        }
        finish()
    }

    /**
     * Before any data is shown, dismissing the generic error closes the screen; afterwards the
     * user stays on the loaded deal.
     */
    override fun onGenericErrorOkClicked() {
        if (!isDataDisplayed) {
            finish()
        }
    }

    /**
     * Both streams subscribe on io and deliver on the main thread, and the disposables belong to
     * the CompositeDisposable passed in by the base class.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        super.subscribe(disposable)
        disposable.add(viewModel.handledErrorsObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onHandledError) {
                onError(it)
            })
        // Values are dropped here because the Compose tree renders them; this subscription exists
        // so that an error on the data stream reaches onError and finishes the activity.
        disposable.add(viewModel.data
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}) { onError(it) })
    }

    companion object {
        private const val CHANNEL_ID_ARG = "channel_id"
        private const val CHANNEL_SLUG_ARG = "channel_slug"
        private const val CATEGORY_ID_ARG = "category_id"
        private const val PRODUCT_ID_ARG = "product_id"

        /**
         * The only way shown to build the launch intent; the keys match those read in onCreate,
         * and the two Long ids are always written, even when they are 0.
         */
        fun buildIntent(
            context: Context?,
            channelId: String?,
            channelSlug: String?,
            categoryId: Long,
            productId: Long
        ): Intent {
            return Intent(context, TravelCityDealActivity::class.java).apply {
                putExtra(CHANNEL_ID_ARG, channelId)
                putExtra(CHANNEL_SLUG_ARG, channelSlug)
                putExtra(CATEGORY_ID_ARG, categoryId)
                putExtra(PRODUCT_ID_ARG, productId)
            }
        }
    }
}
