/*
 * Shows a deal screen built from intent extras. onCreate reads the ids, passes them to
 * DotdViewModel and renders a Compose NavHost with a detail route and a photo gallery route. Both
 * routes read the view model's data stream through subscribeAsState. subscribe() attaches a second
 * subscriber so stream errors reach onError, which logs, may show a toast and finishes the
 * activity. The lateinit viewModel is assigned in onCreate, so getHandleErrorViewModel and
 * subscribe throw if they run before that.
 */
package ch.mitaza.android.presentation.dealproduct.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.dealproduct.view.gallery.GalleryScreen
import ch.mitaza.android.presentation.dealproduct.viewmodel.DetailsViewModelFactory
import ch.mitaza.android.presentation.dealproduct.viewmodel.DotdViewModel
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.ui.common.composableWithDefaultTransitionAnimation
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

class DotdActivity : MitaZaActivity() {

    /**
     * Set to true the first time a composition sees non-null data and never reset.
     * onGenericErrorOkClicked uses it to decide whether to close the screen.
     */
    private var isDataDisplayed = false
    /**
     * Reassigned on every composition, but rememberScrollState hands back the same remembered
     * instance, so scroll position survives recomposition.
     */
    private lateinit var scrollState: ScrollState
    private lateinit var viewModel: DotdViewModel

    companion object {
        /**
         * Passes 0L for product and option ids, the same value onCreate falls back to when those
         * extras are missing.
         */
        fun buildIntent(
            context: Context,
            channelId: String?,
            channelSlug: String?,
            categoryId: Long
        ): Intent {
            return buildIntent(context, channelId, channelSlug, categoryId, 0L, 0L)
        }

        fun buildIntent(
            context: Context,
            channelId: String?,
            channelSlug: String?,
            categoryId: Long,
            productId: Long,
            optionId: Long
        ): Intent {
            // The extra keys written here must match the keys onCreate reads, or the values arrive
            // as null or 0.
            val intent = Intent(context, DotdActivity::class.java)

            intent.putExtra("channel_id", channelId)
            intent.putExtra("channel_slug", channelSlug)
            intent.putExtra("category_id", categoryId)
            intent.putExtra("product_id", productId)
            intent.putExtra("option_id", optionId)

            return intent
        }
    }

    override fun getScreenName(): AnalyticsConstants.ScreenName? =
        null

    /**
     * The deal view model also serves as the handled-error view model, which is only valid after
     * onCreate has assigned it.
     */
    override fun getHandleErrorViewModel(): HandledErrorViewModel =
        viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = DetailsViewModelFactory(applicationComponent)
        // ViewModelProvider returns the same DotdViewModel for this activity across configuration
        // changes, so setItemIds runs again on an existing instance after a rotation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DotdViewModel::class.java)

        val languageInteractor = applicationComponent.provideLanguageInteractor()

        val channelId = intent.extras?.getString("channel_id")
        val channelSlug = intent.extras?.getString("channel_slug")
        // getLong returns 0 for a missing key, and the elvis covers an intent with no extras
        // bundle at all.
        val categoryId = intent.extras?.getLong("category_id") ?: 0
        val productId = intent.extras?.getLong("product_id", 0) ?: 0
        val optionId = intent.extras?.getLong("option_id", 0) ?: 0

        viewModel.setItemIds(channelId, channelSlug, categoryId, productId, optionId)

        setContent {
            // Starts as null, so the NavHost composes before any data arrives and recomposes on
            // each emission.
            val data = viewModel.data.subscribeAsState(initial = null)

            scrollState = rememberScrollState()

            // This block sits in the composable body rather than in an effect, so the triggers are
            // sent again on every recomposition while data is non-null.
            data.value?.let {
                // Flag to avoid invoking finish() in onGenericErrorOkClicked()
                isDataDisplayed = true

                val categoryIdforAnalytics = it.categoryFullNM.getId().toString()
                val categoryNameForAnalytics = it.categoryFullNM.getTitle()
                // String templates turn a null into the text "null". When no product is selected,
                // each of these four values is the string "null", not a null reference.
                val productIdForAnalytics = "${it.selectedProductNM?.id}"
                val productEIDforAnalytics = "${it.selectedProductNM?.productEid}"
                val productPriceforAnalytics = "${it.selectedProductNM?.price}"
                val productAnchorPriceforAnalytics = "${it.selectedProductNM?.anchorPrice}"
                val productTypeforAnalytics = it.selectedProductNM?.productType
                val productGenderforAnalytics = it.selectedProductNM?.productGender

                // Arguments are positional, so their order must match the parameter order of
                // setOneSignalTriggers.
                setOneSignalTriggers(
                    "mixed", null, categoryIdforAnalytics, categoryNameForAnalytics,
                    null, null, productIdForAnalytics, productEIDforAnalytics, null, null,
                    productPriceforAnalytics, productAnchorPriceforAnalytics,
                    productTypeforAnalytics, productGenderforAnalytics
                )
            }

            val navController = rememberNavController()
            // Remembered above the NavHost so it outlives moving between destinations. The gallery
            // writes the index and DotdScreen receives the latest value.
            val imageSelection = remember { mutableStateOf(0) }

            NavHost(navController = navController, startDestination = "dotdScreen") {
                composableWithDefaultTransitionAnimation(route = "dotdScreen") {
                    DotdScreen(
                        scrollState = scrollState,
                        referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                        notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor(),
                        analyticsTracker = analyticsTracker,
                        userInteractor = userInteractor,
                        languageInteractor = languageInteractor,
                        channelId = channelId,
                        categoryId = categoryId.toString(),
                        showLoading = viewModel.showLoading.value,
                        dd = data.value,
                        quantity = viewModel.quantity.value,
                        onImageClick = { index ->
                            navController.navigate("gallery?position=${index}")
                        },
                        onVariantSelected = { variantSelected ->
                            viewModel.onProductSelected(variantSelected)
                        },
                        onOptionSelected = { optionId ->
                            viewModel.onVariantSelected(optionId)
                        },
                        onQuantityChanged = { newQuantity ->
                            viewModel.setQuantity(newQuantity)
                        },
                        onSuggestionClick = { suggestedItem, position ->
                            viewModel.onSuggestedItemClick(this@DotdActivity, suggestedItem, null, position)
                        },
                        onAddToCart = { viewModel.addToCart(this@DotdActivity) },
                        onBackIconClick = { onBackPressed() },
                        onShareIconClick = { onShareClick() },
                        errorMessage = viewModel.errorMessage.value,
                        onErrorMessageDismissed = { viewModel.onErrorMessageDismissed() },
                        onAgeConfirmationClosed = { finish() },
                        onAgeConfirmationConfirmed = { viewModel.onOver18Confirmed() },
                        imageSelection = imageSelection.value,
                    )
                }

                // The query-style route makes position optional: onImageClick with index 3 builds
                // "gallery?position=3", while a bare "gallery" falls back to defaultValue 0.
                composableWithDefaultTransitionAnimation(
                    route = "gallery?position={position}",
                    arguments = listOf(
                        navArgument("position") {
                            type = NavType.IntType
                            defaultValue = 0
                        }
                    )
                ) {
                    // The elvis covers a null arguments bundle, which gives the same 0 as the
                    // declared default.
                    val position = it.arguments?.getInt("position") ?: 0

                    GalleryScreen(
                        referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                        notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor(),
                        title = data.value?.title ?: "",
                        images = data.value?.images,
                        position = position,
                        onBackIconClick = {
                            navController.popBackStack()
                        },
                        onImageSelectionUpdate = remember(imageSelection) {
                            {
                                    index -> imageSelection.value = index
                            }
                        }
                    )
                    RepeatOnLifecycleEffect {
                        // The user id is sent only when logged in. The product id goes through
                        // toString on a nullable chain, so it is the string "null" when data or
                        // the selected product is missing.
                        analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.DEAL_PHOTO_GALLERY,
                            if (userInteractor.isLoggedIn) userInteractor.userId else null,
                            null,
                            categoryId.toString(),
                            (data.value)?.selectedProductNM?.id.toString(),
                            AnalyticsConstants.getLoginType(userInteractor.loginType),
                            null,
                            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language),
                        )
                    }
                }
            }
        }
    }

    /**
     * Every error closes the activity. Only HttpException also shows a toast, using the server's
     * message when ErrorNM has one and the generic string otherwise.
     */
    override fun onError(e: Throwable) {
        Timber.e(e)

        if (e is HttpException) {
            val error = ErrorNM.fromHttpException(e)
            val message = error.message ?: getString(R.string.generic_error_message)

            Toast.makeText(
                this,
                message,
                Toast.LENGTH_LONG
            ).show()
        }

        finish()
    }

    /**
     * Once any data has been shown, dismissing the generic error dialog keeps the user on the
     * screen; before that it closes the activity.
     */
    override fun onGenericErrorOkClicked() {
        if (!isDataDisplayed) {
            // If the activity failed to fetch essential data, then it should be finished.
            finish()
        }
    }

    /**
     * Both subscriptions go into the caller's CompositeDisposable, so they end when the base class
     * disposes it.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        super.subscribe(disposable)

        disposable.add(
            viewModel.getHandledErrorsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onHandledError(it) },
                    { onError(it) }
                )
        )

        // onNext is empty because rendering comes from subscribeAsState. This subscription only
        // routes errors from the data stream to onError.
        disposable.add(
            viewModel.data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { onError(it) })
        )
    }

    /**
     * Sends viewModel.shareUrl as plain text through the system chooser, which is given no title.
     */
    private fun onShareClick() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, viewModel.shareUrl)

        startActivity(Intent.createChooser(share, null))
    }
}
