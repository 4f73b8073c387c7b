/*
 * Registers Dagger providers that build the domain interactors and the SharedPreferences-backed
 * stores behind them, all scoped @Singleton so every injection site in the component gets the same
 * instance. API interfaces, Context and SharedPreferences are taken as parameters, not built here,
 * and are passed into constructors. Many interactors are then fed into others: one CartCache backs
 * both cart and checkout, and one CheckoutAddressInteractor serves shipping, billing, login and
 * checkout. Cycles among the language, user, reference-data and banner interactors are broken with
 * dagger.Lazy, which creates the dependency only on its first get() call and reuses it after that.
 */
package ch.mitaza.android.dagger.modules

import android.content.Context
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ch.mitaza.android.ConsentInteractor
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.banners.data.BannersPrismicApi
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor
import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.Over18Interactor
import ch.mitaza.android.domain.PdfDownloadInteractor
import ch.mitaza.android.domain.PlacesInteractor
import ch.mitaza.android.domain.ZipCodesInteractor
import ch.mitaza.android.domain.address.AccountAddressInteractor
import ch.mitaza.android.domain.address.BillingAddressInteractor
import ch.mitaza.android.domain.address.CheckoutAddressInteractor
import ch.mitaza.android.domain.address.CheckoutAddressInteractorImpl
import ch.mitaza.android.domain.address.ShippingAddressInteractor
import ch.mitaza.android.domain.cart.CartCache
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.cart.CartInteractorImpl
import ch.mitaza.android.domain.channel.ChannelDataStore
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.domain.channel.ChannelInteractorImpl
import ch.mitaza.android.domain.channel.SharedPrefChannelStore
import ch.mitaza.android.domain.checkout.CheckoutInteractor
import ch.mitaza.android.domain.checkout.CheckoutInteractorImpl
import ch.mitaza.android.domain.language.LanguageDataStore
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.language.LanguageInteractorImpl
import ch.mitaza.android.domain.language.SharedPrefLanguageStore
import ch.mitaza.android.domain.payment.AliasInteractor
import ch.mitaza.android.domain.payment.AvailablePaymentMethodInteractor
import ch.mitaza.android.domain.queueit.QueueItInteractor
import ch.mitaza.android.domain.queueit.QueueItSharedPrefDataStore
import ch.mitaza.android.domain.rating.RatingInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractorImpl
import ch.mitaza.android.domain.referencedata.ReferenceDataStore
import ch.mitaza.android.domain.referencedata.SharedPrefRDStore
import ch.mitaza.android.domain.subscription.SubscriptionDataStore
import ch.mitaza.android.domain.subscription.SubscriptionDataStoreImpl
import ch.mitaza.android.domain.subscription.SubscriptionInteractor
import ch.mitaza.android.domain.subscription.SubscriptionInteractorImpl
import ch.mitaza.android.domain.synapse.SynapseInteractor
import ch.mitaza.android.domain.token.TokenInteractor
import ch.mitaza.android.domain.user.UserDataStore
import ch.mitaza.android.domain.user.UserDataStoreImpl
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.domain.user.UserInteractorImpl
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.api.DeepLinkSchemaApi
import ch.mitaza.android.networking.api.PdfDownloadApi
import ch.mitaza.android.networking.api.RDApi
import ch.mitaza.android.networking.synapse.SynapseApi
import ch.mitaza.android.notificationcenter.data.datasource.BeamerApi
import ch.mitaza.android.notificationcenter.data.repository.NotificationCenterRepositoryImpl
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor
import ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel.DeepLinkParser
import ch.mitaza.android.util.ChannelBannerClickHelper

import com.google.android.gms.auth.api.signin.GoogleSignInClient

import dagger.Lazy
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class InteractorsModule {
    /**
     * The Context injected here is the application itself, as MainModule returns MyApp for
     * Context, so this singleton does not hold on to an activity.
     */
    @Provides
    @Singleton
    fun provideRatingInteractor(context: Context) =
            RatingInteractor(context)

    @Provides
    @Singleton
    fun provideCartCache() =
            CartCache()

    /**
     * LocalBroadcastManager.getInstance returns one instance per process; using applicationContext
     * keeps the singleton from retaining a shorter-lived context.
     */
    @Provides
    @Singleton
    fun provideCartInteractor(
            context: Context,
            cartCache: CartCache,
            cartAndCheckoutApi: CartAndCheckoutApi,
            tokenInteractor: TokenInteractor
    ): CartInteractor = CartInteractorImpl(
            localBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext),
            cartCache = cartCache,
            cartAndCheckoutApi = cartAndCheckoutApi,
            tokenInteractor = tokenInteractor
    )

    /**
     * Bound to the ReferenceDataStore interface so ReferenceDataInteractorImpl depends only on
     * that abstraction; the data sits in the same default SharedPreferences file that the user,
     * channel, language, subscription and queue stores also use.
     */
    @Provides
    @Singleton
    fun provideSharedPrefRDStore(sharedPreferences: SharedPreferences): ReferenceDataStore =
            SharedPrefRDStore(sharedPreferences)

    /**
     * isTablet is read from R.bool.IS_TABLET once, when this singleton is first built, and the
     * interactor keeps that value for the rest of the process.
     */
    @Provides
    @Singleton
    fun provideReferenceDataInteractor(
            referenceDataStore: ReferenceDataStore,
            rdApi: RDApi,
            context: Context
    ): ReferenceDataInteractor =
            ReferenceDataInteractorImpl(
                    referenceDataStore = referenceDataStore,
                    rdApi = rdApi,
                    isTablet = context.resources.getBoolean(R.bool.IS_TABLET)
            )

    /**
     * Shipping, billing, login and checkout all receive this one instance, so any address state it
     * holds is shared across those flows.
     */
    @Provides
    @Singleton
    fun provideCheckoutAddressInteractor(
            cartAndCheckoutApi: CartAndCheckoutApi,
            tokenInteractor: TokenInteractor
    ): CheckoutAddressInteractor =
            CheckoutAddressInteractorImpl(
                    cartAndCheckoutApi = cartAndCheckoutApi,
                    tokenInteractor = tokenInteractor
            )

    @Provides
    @Singleton
    fun provideAccountAddressInteractor(
            accountApi: AccountApi
    ): AccountAddressInteractor =
            AccountAddressInteractor(accountApi = accountApi)

    /**
     * Shipping and billing take the same two dependencies but are separate bindings, each created
     * once and each wrapping the shared CheckoutAddressInteractor.
     */
    @Provides
    @Singleton
    fun provideShippingAddressInteractor(
            checkoutAddressInteractor: CheckoutAddressInteractor,
            accountApi: AccountApi
    ): ShippingAddressInteractor =
            ShippingAddressInteractor(checkoutAddressInteractor, accountApi)

    @Provides
    @Singleton
    fun provideBillingAddressInteractor(
            checkoutAddressInteractor: CheckoutAddressInteractor,
            accountApi: AccountApi
    ): BillingAddressInteractor =
            BillingAddressInteractor(checkoutAddressInteractor, accountApi)

    @Provides
    @Singleton
    fun provideAvailablePaymentMethodInteractor(
            cartAndCheckoutApi: CartAndCheckoutApi
    ): AvailablePaymentMethodInteractor =
            AvailablePaymentMethodInteractor(cartAndCheckoutApi)

    /**
     * Arguments go to LoginInteractor by position and in a different order from this method's
     * parameters, with analyticsTracker placed after channelInteractor; because all ten types
     * differ, a reordered constructor shows up as a compile error rather than a swapped value.
     */
    @Provides
    @Singleton
    fun provideLoginInteractor(
            authenticationApi: AuthenticationApi,
            context: Context,
            analyticsTracker: AnalyticsTracker,
            tokenInteractor: TokenInteractor,
            channelInteractor: ChannelInteractor,
            cartInteractor: CartInteractor,
            userInteractor: UserInteractor,
            googleSignInClient: GoogleSignInClient,
            checkoutAddressInteractor: CheckoutAddressInteractor,
            languageInteractor: LanguageInteractor
    ): LoginInteractor =
            LoginInteractor(
                    authenticationApi,
                    context,
                    tokenInteractor,
                    channelInteractor,
                    analyticsTracker,
                    cartInteractor,
                    userInteractor,
                    googleSignInClient,
                    checkoutAddressInteractor,
                    languageInteractor
            )

    /**
     * AliasInteractor reaches the backend only through AccountApi.
     */
    @Provides
    @Singleton
    fun provideAliasInteractor(accountApi: AccountApi) = AliasInteractor(accountApi)

    @Provides
    @Singleton
    fun provideSynapseInteractor(synapseAPI: SynapseApi) = SynapseInteractor(synapseAPI)

    /**
     * Gets the same CartCache as CartInteractorImpl and the shared CheckoutAddressInteractor, so
     * checkout works on the cart and address state the other screens built.
     */
    @Provides
    @Singleton
    fun provideCheckoutInteractor(
            cartAndCheckoutApi: CartAndCheckoutApi,
            cartCache: CartCache,
            userInteractor: UserInteractor,
            tokenInteractor: TokenInteractor,
            checkoutAddressInteractor: CheckoutAddressInteractor
    ): CheckoutInteractor =
            CheckoutInteractorImpl(
                    cartAndCheckoutApi = cartAndCheckoutApi,
                    cartCache = cartCache,
                    userInteractor = userInteractor,
                    tokenInteractor = tokenInteractor,
                    checkoutAddressInteractor = checkoutAddressInteractor
            )

    /**
     * The Places API key is read from string resources once at creation and kept by the singleton
     * for the life of the process.
     */
    @Provides
    @Singleton
    fun providePlacesPredictionInteractor(context: Context): PlacesInteractor =
        PlacesInteractor(
            context.getString(R.string.google_places_api_key),
            context
        )

    /**
     * Takes LanguageInteractor directly; since LanguageInteractorImpl also needs this interactor,
     * that other edge must stay Lazy or Dagger reports a dependency cycle at compile time.
     */
    @Provides
    @Singleton
    fun providePromotionalBannersInteractor(
            bannersPrismicApi: BannersPrismicApi,
            languageInteractor: LanguageInteractor
    ): PromotionalBannersInteractor =
            PromotionalBannersInteractor(bannersPrismicApi, languageInteractor)

    /**
     * Bound to the UserDataStore interface so UserInteractorImpl sees only the abstraction over
     * SharedPreferences.
     */
    @Provides
    @Singleton
    fun provideUserDataStore(sharedPreferences: SharedPreferences): UserDataStore =
            UserDataStoreImpl(sharedPreferences)

    /**
     * AccountApi and TokenInteractor come wrapped in Lazy, so building UserInteractor does not
     * create them; each is created on its first get() and then reused.
     */
    @Provides
    @Singleton
    fun provideUserInteractor(
            userDataStore: UserDataStore,
            lazyAccountApi: Lazy<AccountApi>,
            lazyTokenInteractor: Lazy<TokenInteractor>
    ): UserInteractor =
            UserInteractorImpl(
                    userDataStore,
                    lazyAccountApi,
                    lazyTokenInteractor
            )

    /**
     * Collections are loaded through DataApi together with the shared user and reference-data
     * singletons.
     */
    @Provides
    @Singleton
    fun provideCollectionInteractor(
            dataApi: DataApi,
            userInteractor: UserInteractor,
            referenceDataInteractor: ReferenceDataInteractor
    ): CollectionInteractor =
            CollectionInteractor(
                    dataApi,
                    userInteractor,
                    referenceDataInteractor
            )

    /**
     * Channel data is kept in the shared default preferences.
     */
    @Provides
    @Singleton
    fun provideChannelDataStore(sharedPreferences: SharedPreferences): ChannelDataStore =
            SharedPrefChannelStore(sharedPreferences)

    /**
     * ChannelInteractorImpl takes its arguments by position in an order unlike this method's
     * parameters: userInteractor moves from first to fifth, after channelDataStore.
     */
    @Provides
    @Singleton
    fun provideChannelInteractor(
            userInteractor: UserInteractor,
            referenceDataInteractor: ReferenceDataInteractor,
            dataApi: DataApi,
            promotionalBannersInteractor: PromotionalBannersInteractor,
            languageInteractor: LanguageInteractor,
            channelDataStore: ChannelDataStore
    ): ChannelInteractor =
            ChannelInteractorImpl(
                    referenceDataInteractor,
                    dataApi,
                    promotionalBannersInteractor,
                    channelDataStore,
                    userInteractor,
                    languageInteractor
            )

    @Provides
    @Singleton
    fun provideLanguageDataStore(sharedPreferences: SharedPreferences): LanguageDataStore =
            SharedPrefLanguageStore(sharedPreferences)

    /**
     * MyApp is passed as the concrete application type. The three Lazy wrappers delay building the
     * user, reference-data and banner interactors until first get(); the banner one is required,
     * since PromotionalBannersInteractor is built with this LanguageInteractor and a direct
     * dependency back would form a cycle Dagger rejects.
     */
    @Provides
    @Singleton
    fun provideLanguageInteractor(
            mitaZaApp: MyApp,
            languageDataStore: LanguageDataStore,
            lazyUserInteractor: Lazy<UserInteractor>,
            lazyReferenceDataInteractor: Lazy<ReferenceDataInteractor>,
            lazyPromotionalBannersInteractor: Lazy<PromotionalBannersInteractor>
    ): LanguageInteractor =
            LanguageInteractorImpl(
                    mitaZaApp,
                    languageDataStore,
                    lazyUserInteractor,
                    lazyReferenceDataInteractor,
                    lazyPromotionalBannersInteractor
            )

    @Provides
    @Singleton
    fun provideNotificationCenterInteractor(
            context: Context,
            referenceDataInteractor: ReferenceDataInteractor,
            userInteractor: UserInteractor,
            languageInteractor: LanguageInteractor,
            beamerApi: BeamerApi
    ): NotificationCenterInteractor =
            NotificationCenterInteractor(
                    appContext = context,
                    referenceDataInteractor = referenceDataInteractor,
                    userInteractor = userInteractor,
                    languageInteractor = languageInteractor,
                    repository = NotificationCenterRepositoryImpl(beamerApi),
                    domain = "www.shop.example".removePrefix("www.")
            )

    /**
     * The parser is given the same channel, user, login and notification-center singletons as the
     * rest of the app, so actions taken from a deep link change the state the other screens read.
     */
    @Provides
    @Singleton
    fun provideDeepLinkParser(
            deepLinkSchemaApi: DeepLinkSchemaApi,
            channelInteractor: ChannelInteractor,
            dataApi: DataApi,
            cartAndCheckoutApi: CartAndCheckoutApi,
            userInteractor: UserInteractor,
            loginInteractor: LoginInteractor,
            notificationCenterInteractor: NotificationCenterInteractor
    ): DeepLinkParser = DeepLinkParser(
            deepLinkSchemaApi = deepLinkSchemaApi,
            channelInteractor = channelInteractor,
            dataApi = dataApi,
            cartAndCheckoutApi = cartAndCheckoutApi,
            userInteractor = userInteractor,
            loginInteractor = loginInteractor,
            notificationCenterInteractor = notificationCenterInteractor
    )

    /**
     * QueueItSharedPrefDataStore is built inline over the shared preferences instead of being
     * bound, so no other class can inject it.
     */
    @Provides
    @Singleton
    fun provideQueueItInteractor(
            referenceDataInteractor: ReferenceDataInteractor,
            languageInteractor: LanguageInteractor,
            sharedPreferences: SharedPreferences
    ): QueueItInteractor =
            QueueItInteractor(
                    referenceDataInteractor,
                    languageInteractor,
                    QueueItSharedPrefDataStore(sharedPreferences)
            )

    @Provides
    @Singleton
    fun provideSubscriptionDataStore(sharedPreferences: SharedPreferences): SubscriptionDataStore =
            SubscriptionDataStoreImpl(sharedPreferences)

    /**
     * Arguments are named, so their order here does not need to match the constructor.
     */
    @Provides
    @Singleton
    fun provideSubscriptionInteractor(
            subscriptionDataStore: SubscriptionDataStore,
            userInteractor: UserInteractor,
            referenceDataInteractor: ReferenceDataInteractor
    ): SubscriptionInteractor =
            SubscriptionInteractorImpl(
                    dataStore = subscriptionDataStore,
                    userInteractor = userInteractor,
                    referenceDataInteractor = referenceDataInteractor
            )

    /**
     * Over18Interactor reads SharedPreferences directly, with no separate store interface.
     */
    @Provides
    @Singleton
    fun provideOver18Interactor(sharedPreferences: SharedPreferences): Over18Interactor =
            Over18Interactor(sharedPreferences)

    @Provides
    @Singleton
    fun provideZipCodesInteractor(cartAndCheckoutApi: CartAndCheckoutApi): ZipCodesInteractor =
            ZipCodesInteractor(cartAndCheckoutApi)

    @Provides
    @Singleton
    fun provideApproovInteractor(): ApproovInteractor = ApproovInteractor

    /**
     * The Context given here is the application, so the download interactor can use it beyond any
     * one screen.
     */
    @Provides
    @Singleton
    fun providePdfDownloadInteractor(
        pdfDownloadApi: PdfDownloadApi,
        context: Context
    ): PdfDownloadInteractor =
        PdfDownloadInteractor(pdfDownloadApi, context)

    /**
     * Building this interactor also builds notification-center and language singletons first,
     * along with the two analytics helpers it takes.
     */
    @Provides
    @Singleton
    fun provideConsentInteractor(
        notificationCenterInteractor: NotificationCenterInteractor,
        languageInteractor: LanguageInteractor,
        adjustAnalyticsHelper: AdjustAnalyticsHelper,
        analyticsTracker: AnalyticsTracker

    ): ConsentInteractor =
        ConsentInteractor(
            notificationCenterInteractor,
            languageInteractor,
            adjustAnalyticsHelper,
            analyticsTracker
        )
    
    /**
     * Shares the DeepLinkSchemaApi and the ChannelInteractor singleton with the deep-link parser.
     */
    @Provides
    @Singleton
    fun provideChannelBannerClickHelper(
        deepLinkSchemaApi: DeepLinkSchemaApi,
        channelInteractor: ChannelInteractor,
    ): ChannelBannerClickHelper = ChannelBannerClickHelper(
        deepLinkSchemaApi = deepLinkSchemaApi,
        channelInteractor = channelInteractor,
    )
}
