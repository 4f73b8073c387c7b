/*
 * Shows one product's details screen. It reads the channel, category, product and option ids from
 * the launching intent, passes them to ProductViewModel, and draws the view model's data stream
 * with Compose inside a NavHost that has two routes: the details screen and an image gallery. The
 * same stream is also subscribed in subscribe(), but only so that its errors reach onError, which
 * shows a toast for HTTP errors and closes the activity. The two routes share the imageSelection
 * state, and isDataDisplayed decides whether dismissing a generic error also closes the screen.
 */
package ch.mitaza.android.presentation.dealproduct.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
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
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity
import ch.mitaza.android.presentation.dealproduct.view.gallery.GalleryScreen
import ch.mitaza.android.presentation.dealproduct.viewmodel.DetailsViewModelFactory
import ch.mitaza.android.presentation.dealproduct.viewmodel.ProductViewModel
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.ui.common.composableWithDefaultTransitionAnimation
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import ch.mitaza.android.util.Source

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

import timber.log.Timber

class ProductActivity : MitaZaActivity() {
    lateinit var viewModel: ProductViewModel
    /**
     * Assigned inside setContent by rememberScrollState. Until the first composition runs, reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var scrollState: ScrollState
    /**
     * Set to true the first time non-null data is composed and never reset.
     * onGenericErrorOkClicked relies on it to keep an already filled screen open.
     */
    private var isDataDisplayed = false

    /**
     * The product view model also serves as the handled-error view model the base activity asks
     * for.
     */
    override fun getHandleErrorViewModel(): HandledErrorViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider returns the same ProductViewModel for this activity across
        // configuration changes. The factory is built from applicationComponent.
        viewModel = ViewModelProvider(
            this,
            DetailsViewModelFactory(applicationComponent),
        )[ProductViewModel::class.java]

        val analyticsTracker = applicationComponent.provideAnalyticsTracker()
        val userInteractor = applicationComponent.provideUserInteractor()
        val languageInteractor = applicationComponent.provideLanguageInteractor()

        val channelId = intent.extras?.getString("channel_id")
        val channelSlug = intent.extras?.getString("channel_slug")
        // Bundle.getLong returns 0 for a missing key, so the `?: 0L` fallback only matters when
        // there are no extras at all. Either way a missing id arrives as 0.
        val categoryId = intent.extras?.getLong("category_id") ?: 0L
        val categoryName = intent.extras?.getString("category_name")
        val productId = intent.extras?.getLong("product_id") ?: 0L
        val optionId = intent.extras?.getLong("option_id") ?: 0L
        // The extra holds an enum name written by buildIntent. A missing or null value falls back
        // to Source.OTHER, while a string that matches no constant makes valueOf throw.
        val source = intent.extras?.getString("extra_source")
            ?.let { Source.valueOf(it) } ?: Source.OTHER

        viewModel.setItemIds(
            channelId,
            channelSlug,
            categoryId,
            categoryName,
            productId,
            optionId,
        )

        setContent {
            // The state starts as null, so the first frames render ProductDetailsScreen with
            // displayData null until the stream emits.
            val data = viewModel.getData().subscribeAsState(initial = null)
            scrollState = rememberScrollState()

            // This block runs on every recomposition while data is non-null, so the triggers are
            // set again each time, not once. The in-stock flag is true for any availability type
            // other than "sold_out".
            data.value?.let {
                isDataDisplayed = true
                setOneSignalTriggers(
                    "product",
                    null,
                    it.productNM.categoryId.toString(),
                    "",
                    null,
                    null,
                    it.productNM.id.toString(),
                    it.productNM.productEid.toString(),
                    it.brand,
                    it.productNM.availability!!.type != "sold_out",
                    it.productNM.price.toString(),
                    it.productNM.anchorPrice.toString(),
                    it.productNM.productType,
                    it.productNM.productGender,
                )
            }
            val navController = rememberNavController()
            // Index of the image last selected in the gallery, starting at 0. GalleryScreen
            // updates it through onImageSelectionUpdate, and the details screen receives it as
            // imageSelection. Because it uses remember, not rememberSaveable, it resets to 0 when
            // the activity is recreated.
            val imageSelection = remember { mutableStateOf(0) }

            NavHost(navController = navController, startDestination = "productDetailsScreen") {
                composableWithDefaultTransitionAnimation("productDetailsScreen") {
                    ProductDetailsScreen(
                        scrollState = scrollState,
                        referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                        notificationCenterInteractor =
                            applicationComponent.provideNotificationCenterInteractor(),
                        analyticsTracker = applicationComponent.provideAnalyticsTracker(),
                        userInteractor = applicationComponent.provideUserInteractor(),
                        languageInteractor = languageInteractor,
                        channelId = channelId,
                        categoryId = categoryId,
                        showLoading = viewModel.showLoading.value,
                        displayData = data.value,
                        source = source,
                        onViewProductsClick = {
                            startActivity(
                                data.value?.productNM?.let {
                                    // Opens the collection screen filtered by the product's
                                    // category id, with channel id and slug passed as null.
                                    CollectionActivity.buildIntent(
                                        this@ProductActivity,
                                        null,
                                        null,
                                        it.categoryId,
                                    )
                                }
                            )
                        },
                        quantity = viewModel.quantity.value,
                        onImageClick = { navController.navigate("gallery?position=$it") },
                        onVariantSelected = { viewModel.onVariantSelected(it) },
                        onQuantityChanged = { viewModel.setQuantity(it) },
                        onSuggestionClick = { suggestion, position ->
                            viewModel.onSuggestedItemClick(
                                this@ProductActivity,
                                suggestion,
                                null,
                                position,
                            )
                        },
                        onAddToCart = { viewModel.addToCart(this@ProductActivity) },
                        onBackIconClick = { onBackPressed() },
                        onShareIconClick = { onShareClick() },
                        errorMessage = viewModel.errorMessage.value,
                        onErrorMessageDismissed = { viewModel.onErrorMessageDismissed() },
                        onAgeConfirmationClosed = { finish() },
                        onAgeConfirmationConfirmed = { viewModel.onOver18Confirmed() },
                        imageSelection = imageSelection.value,
                    )
                }
                // The position is an optional query argument. Navigating to plain "gallery" gives
                // 0, and onImageClick passes the tapped index, for example "gallery?position=3"
                // opens at the fourth image.
                composableWithDefaultTransitionAnimation(
                    "gallery?position={position}",
                    arguments = listOf(
                        navArgument("position") {
                            type = NavType.IntType
                            defaultValue = 0
                        }
                    )
                ) { entry ->
                    val position = entry.arguments?.getInt("position") ?: 0
                    GalleryScreen(
                        referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                        notificationCenterInteractor =
                            applicationComponent.provideNotificationCenterInteractor(),
                        title = data.value?.title ?: "",
                        images = data.value?.images,
                        position = position,
                        onBackIconClick = { navController.popBackStack() },
                        onImageSelectionUpdate = { imageSelection.value = it }
                    )
                    // Tracks the gallery screen view from inside the gallery destination. The
                    // activity itself supplies no screen name, because getScreenName returns null.
                    RepeatOnLifecycleEffect {
                        val isLoggedIn = userInteractor.isLoggedIn()
                        // The user id is only reported for logged-in users; otherwise null is
                        // sent.
                        val userId = if (isLoggedIn) userInteractor.getUserId() else null
                        // If data has not arrived, productId is null and the tracker receives the
                        // string "null" from toString below.
                        val productId = data.value?.productNM?.id
                        val loginType =
                            AnalyticsConstants.getLoginType(userInteractor.getLoginType())

                        val language =
                            AnalyticsConstants
                                .mapLanguageCodeToEnum(
                                    languageInteractor.getAppLanguage().language
                                )

                        // The category id is sent as text, so a missing category is reported as
                        // "0".
                        analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.PDP_PHOTO_GALLERY,
                            userId,
                            channelId,
                            categoryId.toString(),
                            productId.toString(),
                            loginType,
                            null,
                            language
                        )
                    }
                }
            }
        }
    }

    /**
     * Shares the view model's product URL as plain text through the system chooser, with no
     * chooser title.
     */
    fun onShareClick() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getShareUrl())
        startActivity(Intent.createChooser(sharingIntent, null))
    }

    /**
     * Every error is logged and closes the activity. Only HttpException shows a toast, using the
     * message parsed by ErrorNM, or the generic error string when that message is null.
     */
    override fun onError(throwable: Throwable?) {
        Timber.e(throwable)
        if (throwable is HttpException) {
            val generic = ErrorNM.fromHttpException(throwable)
            Toast.makeText(this,
                generic.message ?: getString(R.string.generic_error_message),
                Toast.LENGTH_LONG)
                .show()
        }
        finish()
    }

    override fun onGenericErrorOkClicked() {
        // If the data never arrived, the screen has nothing to show, so it closes. Once data has
        // been displayed, the user stays on the page.
        if (!isDataDisplayed) finish()
    }

    /**
     * Both subscriptions subscribe on the io scheduler and deliver on the main thread, so
     * onHandledError and onError can touch the UI. Both are added to the disposable passed in.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        super.subscribe(disposable)
        disposable.add(
            viewModel.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onHandledError(it) }, { onError(it) })
        )

        // Data is rendered through Compose; this subscription only reports errors
        disposable.add(
            viewModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { onError(it) })
        )

        // Called only after both subscriptions are in place, so errors raised by the refresh
        // already have a subscriber routing them to onError.
        viewModel.refreshData()
    }

    /**
     * Returns null, so no screen name is supplied here. The gallery view is tracked explicitly in
     * the RepeatOnLifecycleEffect above.
     */
    override fun getScreenName(): AnalyticsConstants.ScreenName? {
        return null
    }

    companion object {
        /**
         * A shorter overload for callers that only know the product. It passes 0 for both
         * categoryId and optionId, the same values onCreate uses when those extras are missing.
         */
        fun buildIntent(
            context: Context,
            channelId: String?,
            channelSlug: String?,
            productId: Long,
            source: Source? = null
        ): Intent {
            return buildIntent(context, channelId, channelSlug, 0, productId, 0, source)
        }

        fun buildIntent(
            context: Context,
            channelId: String?,
            channelSlug: String?,
            categoryId: Long,
            productId: Long,
            optionId: Long,
            source: Source? = null
        ): Intent {
            // The keys written here must match the strings onCreate reads. A renamed key silently
            // becomes 0 or null on the other side.
            val intent = Intent(context, ProductActivity::class.java)
            intent.putExtra("channel_id", channelId)
            intent.putExtra("channel_slug", channelSlug)
            intent.putExtra("category_id", categoryId)
            intent.putExtra("product_id", productId)
            intent.putExtra("option_id", optionId)
            // Stored as the enum name so onCreate can rebuild it with Source.valueOf. A null
            // source stores null, which is read back as Source.OTHER.
            intent.putExtra("extra_source", source?.name)
            return intent
        }
    }
}
