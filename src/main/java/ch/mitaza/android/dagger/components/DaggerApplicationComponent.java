/*
 * Wires the app's object graph: a builder collects module instances, and the component
 * implementation turns each module's provide methods into provider fields that the app reads
 * through accessor methods and inject calls. Most bindings are wrapped so the first request builds
 * the object and later requests return that same object, while view models are built fresh on
 * every request. initialize must assign the providers in dependency order. The language and user
 * interactors depend on objects that depend back on them, and placeholder providers bridge these
 * loops until their real targets are set later in the same method. A single request can therefore
 * build a whole chain of dependencies, such as Retrofit clients, interceptors and stores backed by
 * the default SharedPreferences.
 */
package ch.mitaza.android.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.MyApp;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.banners.data.BannersPrismicApi;
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor;
import ch.mitaza.android.brand.BrandDaggerModule;
import ch.mitaza.android.brand.BrandDaggerModule_ProvideBrandInteractorFactory;
import ch.mitaza.android.brand.BrandDaggerModule_ProvideBrandPrismicApiFactory;
import ch.mitaza.android.brand.BrandDaggerModule_ProvideBrandsApiFactory;
import ch.mitaza.android.brand.BrandDaggerModule_ProvideBrandsRepositoryFactory;
import ch.mitaza.android.brand.data.api.BrandsApi;
import ch.mitaza.android.brand.data.api.BrandsPrismicApi;
import ch.mitaza.android.brand.domain.BrandsInteractor;
import ch.mitaza.android.brand.domain.BrandsRepository;
import ch.mitaza.android.dagger.modules.AnalyticsModule;
import ch.mitaza.android.dagger.modules.AnalyticsModule_ProvideAdjustAnalyticsHelperFactory;
import ch.mitaza.android.dagger.modules.AnalyticsModule_ProvideAnalyticsTrackerFactory;
import ch.mitaza.android.dagger.modules.AnalyticsModule_ProvideFirebaseAnalyticsFactory;
import ch.mitaza.android.dagger.modules.BeamerNetworkModule;
import ch.mitaza.android.dagger.modules.BeamerNetworkModule_ProvideBeamerApiFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideAccountAddressInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideAliasInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideApproovInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideAvailablePaymentMethodInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideBillingAddressInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideCartCacheFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideCartInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideChannelBannerClickHelperFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideChannelDataStoreFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideChannelInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideCheckoutAddressInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideCheckoutInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideCollectionInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideConsentInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideDeepLinkParserFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideLanguageDataStoreFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideLanguageInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideLoginInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideNotificationCenterInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideOver18InteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvidePdfDownloadInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvidePlacesPredictionInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvidePromotionalBannersInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideQueueItInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideRatingInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideReferenceDataInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideSharedPrefRDStoreFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideShippingAddressInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideSubscriptionDataStoreFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideSubscriptionInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideSynapseInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideUserDataStoreFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideUserInteractorFactory;
import ch.mitaza.android.dagger.modules.InteractorsModule_ProvideZipCodesInteractorFactory;
import ch.mitaza.android.dagger.modules.MainModule;
import ch.mitaza.android.dagger.modules.MainModule_ProvideApplicationFactory;
import ch.mitaza.android.dagger.modules.MainModule_ProvideContextFactory;
import ch.mitaza.android.dagger.modules.MainModule_ProvideDefaultSharedPreferencesFactory;
import ch.mitaza.android.dagger.modules.MainModule_ProvideGoogleSignInClientFactory;
import ch.mitaza.android.dagger.modules.MainModule_ProvideIOExecutorFactory;
import ch.mitaza.android.dagger.modules.MainModule_ProvideMainThreadExecutorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideATOApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideAccountApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideApproovHeaderRetrofitFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideApproovHeaderWithATORetrofitFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideApproovInterceptorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideAuthenticationApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideCartAndCheckoutApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideConverterFactoryFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideDataApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideDeepLinkSchemaApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideIsInternalIpInterceptorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideLanguageInterceptorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideMiscApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideNoAuthHeadersRetrofitFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvidePdfDownloadApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideRDApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideSessionAndApproovHeadersForDownloadRetrofitFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideSessionAndApproovHeadersRetrofitFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideSessionAndApproovHeadersWithATORetrofitFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideTokenApiFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideTokenInteractorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideTokenInterceptorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideUserAgentInterceptorFactory;
import ch.mitaza.android.dagger.modules.MainNetworkModule_ProvideWebSiteRetrofitFactory;
import ch.mitaza.android.dagger.modules.SynapseNetworkModule;
import ch.mitaza.android.dagger.modules.SynapseNetworkModule_ProvideSynapseApiFactory;
import ch.mitaza.android.dagger.modules.ViewModelsModule;
import ch.mitaza.android.dagger.modules.ViewModelsModule_ProvideChannelViewModelFactory;
import ch.mitaza.android.dagger.modules.ViewModelsModule_ProvideCollectionViewModelFactory;
import ch.mitaza.android.dagger.modules.ViewModelsModule_ProvideFaqViewModelFactory;
import ch.mitaza.android.dagger.modules.ViewModelsModule_ProvideMainViewModelFactory;
import ch.mitaza.android.domain.ApproovInteractor;
import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.domain.Over18Interactor;
import ch.mitaza.android.domain.PdfDownloadInteractor;
import ch.mitaza.android.domain.PlacesInteractor;
import ch.mitaza.android.domain.ZipCodesInteractor;
import ch.mitaza.android.domain.address.AccountAddressInteractor;
import ch.mitaza.android.domain.address.BillingAddressInteractor;
import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.domain.address.ShippingAddressInteractor;
import ch.mitaza.android.domain.cart.CartCache;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.ChannelDataStore;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.checkout.CheckoutInteractor;
import ch.mitaza.android.domain.language.LanguageDataStore;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.payment.AliasInteractor;
import ch.mitaza.android.domain.payment.AvailablePaymentMethodInteractor;
import ch.mitaza.android.domain.queueit.QueueItInteractor;
import ch.mitaza.android.domain.rating.RatingInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataStore;
import ch.mitaza.android.domain.subscription.SubscriptionDataStore;
import ch.mitaza.android.domain.subscription.SubscriptionInteractor;
import ch.mitaza.android.domain.synapse.SynapseInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserDataStore;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AccountApi;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.networking.api.DeepLinkSchemaApi;
import ch.mitaza.android.networking.api.MiscApi;
import ch.mitaza.android.networking.api.PdfDownloadApi;
import ch.mitaza.android.networking.api.RDApi;
import ch.mitaza.android.networking.api.TokenApi;
import ch.mitaza.android.networking.ato.ATOApi;
import ch.mitaza.android.networking.prismic.PrismicDataApi;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule_ProvidePrismicApiFactory;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule_ProvidePrismicDataEndpointFactory;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule_ProvidePrismicRefEndpointFactory;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule_ProvidePrismicRefInteractorFactory;
import ch.mitaza.android.networking.prismic.PrismicRefApi;
import ch.mitaza.android.networking.prismic.PrismicRefInteractor;
import ch.mitaza.android.networking.synapse.SynapseApi;
import ch.mitaza.android.notificationcenter.data.datasource.BeamerApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment_MembersInjector;
import ch.mitaza.android.presentation.channel.regular.viewmodel.ChannelViewModel;
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor;
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity;
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity_MembersInjector;
import ch.mitaza.android.presentation.collection.presentation.viewmodel.CollectionViewModel;
import ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel.DeepLinkParser;
import ch.mitaza.android.presentation.faq.viewmodel.FaqViewModel;
import ch.mitaza.android.presentation.information.AboutAndTermsActivity;
import ch.mitaza.android.presentation.information.AboutAndTermsActivity_MembersInjector;
import ch.mitaza.android.presentation.information.InformationActivity;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.presentation.main.view.MainActivity_MembersInjector;
import ch.mitaza.android.presentation.main.viewmodel.MainViewModel;
import ch.mitaza.android.search.data.datasource.api.SearchApi;
import ch.mitaza.android.search.data.datasource.api.SearchModule;
import ch.mitaza.android.search.data.datasource.api.SearchModule_ProvideRecentlyViewedInteractorFactory;
import ch.mitaza.android.search.data.datasource.api.SearchModule_ProvideSearchApiFactory;
import ch.mitaza.android.search.data.datasource.api.SearchModule_ProvideSearchFilterInteractorFactory;
import ch.mitaza.android.search.data.datasource.api.SearchModule_ProvideSearchHistoryInteractorFactory;
import ch.mitaza.android.search.data.datasource.api.SearchModule_ProvideSearchInteractorFactory;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;
import ch.mitaza.android.search.domain.SearchFilterInteractor;
import ch.mitaza.android.search.domain.SearchHistoryInteractor;
import ch.mitaza.android.search.domain.SearchInteractor;
import ch.mitaza.android.util.ChannelBannerClickHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds no state of its own. It only hands out a Builder, and the Builder's build method returns
 * the ApplicationComponent that the rest of the app talks to.
 */
public abstract class DaggerApplicationComponent {
  /**
   * Each call returns a new, empty Builder. Two builders never share module instances, so building
   * twice yields two independent graphs, each with its own set of single-instance objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the ten modules before the graph is built. Five of them can be supplied through
   * setters. SearchModule, InteractorsModule, ViewModelsModule, AnalyticsModule and
   * BrandDaggerModule have no setter here, so build always creates them with their no-argument
   * constructors.
   */
  public static final class Builder {
    /**
     * Required: build throws if this is still null. It is the module behind the context, the
     * application, the default SharedPreferences, the Google sign-in client and the executors.
     */
    private MainModule mainModule;

    private MainNetworkModule mainNetworkModule;

    private SearchModule searchModule;

    private SynapseNetworkModule synapseNetworkModule;

    private BeamerNetworkModule beamerNetworkModule;

    private PrismicNetworkModule prismicNetworkModule;

    /**
     * Has no setter, so this is null until build replaces it with a new InteractorsModule. Every
     * interactor and data store binding in the graph comes from that default instance.
     */
    private InteractorsModule interactorsModule;

    private ViewModelsModule viewModelsModule;

    private AnalyticsModule analyticsModule;

    private BrandDaggerModule brandDaggerModule;

    /**
     * Checks the required modules and fills in defaults in field order, then passes all ten
     * modules to the implementation. Example: with only mainModule and mainNetworkModule set, the
     * three checks pass or fill defaults until prismicNetworkModule, which throws before any
     * object is created.
     */
    public ApplicationComponent build() {
      // Each required module is checked as its turn comes, so the first absent one decides the
      // message. A builder with nothing set fails on MainModule, even though MainNetworkModule and
      // PrismicNetworkModule are also absent.
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (mainNetworkModule == null) {
        throw new IllegalStateException(MainNetworkModule.class.getCanonicalName() + " must be set");
      }
      // Optional modules are filled with new instances here, so a default is created only when no
      // setter supplied one. A module passed to synapseNetworkModule or beamerNetworkModule is
      // kept as given.
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (synapseNetworkModule == null) {
        this.synapseNetworkModule = new SynapseNetworkModule();
      }
      if (beamerNetworkModule == null) {
        this.beamerNetworkModule = new BeamerNetworkModule();
      }
      // PrismicNetworkModule is required even though it sits between optional modules. Because the
      // checks run in order, default modules created before this point are discarded together with
      // the builder state if this throws.
      if (prismicNetworkModule == null) {
        throw new IllegalStateException(PrismicNetworkModule.class.getCanonicalName() + " must be set");
      }
      if (interactorsModule == null) {
        this.interactorsModule = new InteractorsModule();
      }
      if (viewModelsModule == null) {
        this.viewModelsModule = new ViewModelsModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (brandDaggerModule == null) {
        this.brandDaggerModule = new BrandDaggerModule();
      }
      // The implementation receives the modules by position. This order must match its
      // constructor's parameter list, because swapping two modules of different types would fail
      // to compile, but the order itself defines nothing else.
      return new ApplicationComponentImpl(mainModule, mainNetworkModule, searchModule, synapseNetworkModule, beamerNetworkModule, prismicNetworkModule, interactorsModule, viewModelsModule, analyticsModule, brandDaggerModule);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument. A null module is
     * therefore rejected at the setter call rather than being reported later by build as "must be
     * set".
     */
    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder mainNetworkModule(MainNetworkModule mainNetworkModule) {
      this.mainNetworkModule = Preconditions.checkNotNull(mainNetworkModule);
      return this;
    }

    /**
     * Optional override. Without it, build creates a default BeamerNetworkModule, and the
     * notification center interactor's Beamer API comes from that instance.
     */
    public Builder beamerNetworkModule(BeamerNetworkModule beamerNetworkModule) {
      this.beamerNetworkModule = Preconditions.checkNotNull(beamerNetworkModule);
      return this;
    }

    public Builder prismicNetworkModule(PrismicNetworkModule prismicNetworkModule) {
      this.prismicNetworkModule = Preconditions.checkNotNull(prismicNetworkModule);
      return this;
    }

    /**
     * Optional override for the module that provides SynapseApi. Passing a module here replaces
     * the default that build would otherwise create.
     */
    public Builder synapseNetworkModule(SynapseNetworkModule synapseNetworkModule) {
      this.synapseNetworkModule = Preconditions.checkNotNull(synapseNetworkModule);
      return this;
    }

    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {}
  }

  /**
   * The live graph. Each binding is a provider field filled once by initialize. The accessors and
   * inject methods only call get on those fields or build a view model on the spot, so nothing is
   * created until it is first requested.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    /**
     * Kept as a field because the view model methods call into this module on every request. The
     * other modules are only needed while initialize builds the factories.
     */
    private final ViewModelsModule viewModelsModule;

    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Like every provider field here, this is null until initialize assigns it. Any field read
     * before its assignment in initialize would hand null to the factory that receives it.
     */
    private Provider<Context> provideContextProvider;

    private Provider<SharedPreferences> provideDefaultSharedPreferencesProvider;

    private Provider<MyApp> provideApplicationProvider;

    /**
     * Backed by the default SharedPreferences through InteractorsModule, and wrapped so that a
     * single store object serves the language interactor for the life of the component.
     */
    private Provider<LanguageDataStore> provideLanguageDataStoreProvider;

    private Provider<UserDataStore> provideUserDataStoreProvider;

    /**
     * Holds a placeholder provider at first, because the language interceptor, the Retrofit
     * clients and the promotional banners interactor all need the language interactor before it
     * can be built. The real provider is plugged in near the end of initialize.
     */
    private Provider<LanguageInteractor> provideLanguageInteractorProvider;

    /**
     * Reference data cache over the default SharedPreferences. It is combined with RDApi to build
     * the reference data interactor, which most of the Retrofit clients also receive.
     */
    private Provider<ReferenceDataStore> provideSharedPrefRDStoreProvider;

    private Provider<Interceptor> provideIsInternalIpInterceptorProvider;

    private Provider<Interceptor> provideLanguageInterceptorProvider;

    private Provider<Interceptor> provideUserAgentInterceptorProvider;

    private Provider<Converter.Factory> provideConverterFactoryProvider;

    private Provider<RDApi> provideRDApiProvider;

    private Provider<Retrofit> provideNoAuthHeadersRetrofitProvider;

    private Provider<ReferenceDataInteractor> provideReferenceDataInteractorProvider;

    private Provider<Interceptor> provideApproovInterceptorProvider;

    private Provider<TokenApi> provideTokenApiProvider;

    private Provider<Retrofit> provideApproovHeaderWithATORetrofitProvider;

    private Provider<TokenInteractor> provideTokenInteractorProvider;

    private Provider<Interceptor> provideTokenInterceptorProvider;

    private Provider<AccountApi> provideAccountApiProvider;

    private Provider<Retrofit> provideSessionAndApproovHeadersWithATORetrofitProvider;

    /**
     * Also a placeholder at first: the token interactor needs the user interactor, while the user
     * interactor itself needs the token interactor and an AccountApi whose Retrofit client goes
     * through the token interceptor.
     */
    private Provider<UserInteractor> provideUserInteractorProvider;

    private Provider<PromotionalBannersInteractor> providePromotionalBannersInteractorProvider;

    private Provider<BannersPrismicApi> providePrismicApiProvider;

    private Provider<PrismicDataApi> providePrismicDataEndpointProvider;

    private Provider<PrismicRefInteractor> providePrismicRefInteractorProvider;

    private Provider<PrismicRefApi> providePrismicRefEndpointProvider;

    private Provider<DataApi> provideDataApiProvider;

    private Provider<Retrofit> provideApproovHeaderRetrofitProvider;

    private Provider<ChannelDataStore> provideChannelDataStoreProvider;

    private Provider<ChannelInteractor> provideChannelInteractorProvider;

    private Provider<MiscApi> provideMiscApiProvider;

    private Provider<Retrofit> provideSessionAndApproovHeadersRetrofitProvider;

    private Provider<AuthenticationApi> provideAuthenticationApiProvider;

    private Provider<BeamerApi> provideBeamerApiProvider;

    private Provider<NotificationCenterInteractor> provideNotificationCenterInteractorProvider;

    private Provider<AdjustAnalyticsHelper> provideAdjustAnalyticsHelperProvider;

    private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private Provider<AnalyticsTracker> provideAnalyticsTrackerProvider;

    private Provider<ConsentInteractor> provideConsentInteractorProvider;

    private Provider<CartAndCheckoutApi> provideCartAndCheckoutApiProvider;

    private Provider<CartCache> provideCartCacheProvider;

    private Provider<CartInteractor> provideCartInteractorProvider;

    private Provider<RatingInteractor> provideRatingInteractorProvider;

    private Provider<SubscriptionDataStore> provideSubscriptionDataStoreProvider;

    private Provider<SubscriptionInteractor> provideSubscriptionInteractorProvider;

    private Provider<GoogleSignInClient> provideGoogleSignInClientProvider;

    private Provider<CheckoutAddressInteractor> provideCheckoutAddressInteractorProvider;

    private Provider<LoginInteractor> provideLoginInteractorProvider;

    private Provider<DeepLinkSchemaApi> provideDeepLinkSchemaApiProvider;

    private Provider<Retrofit> provideWebSiteRetrofitProvider;

    private Provider<ChannelBannerClickHelper> provideChannelBannerClickHelperProvider;

    private Provider<CollectionInteractor> provideCollectionInteractorProvider;

    private Provider<Over18Interactor> provideOver18InteractorProvider;

    private Provider<RecentlyViewedInteractor> provideRecentlyViewedInteractorProvider;

    private Provider<CheckoutInteractor> provideCheckoutInteractorProvider;

    private Provider<BillingAddressInteractor> provideBillingAddressInteractorProvider;

    private Provider<ShippingAddressInteractor> provideShippingAddressInteractorProvider;

    private Provider<AccountAddressInteractor> provideAccountAddressInteractorProvider;

    private Provider<ZipCodesInteractor> provideZipCodesInteractorProvider;

    private Provider<PdfDownloadApi> providePdfDownloadApiProvider;

    private Provider<Retrofit> provideSessionAndApproovHeadersForDownloadRetrofitProvider;

    private Provider<PdfDownloadInteractor> providePdfDownloadInteractorProvider;

    private Provider<QueueItInteractor> provideQueueItInteractorProvider;

    private Provider<AvailablePaymentMethodInteractor> provideAvailablePaymentMethodInteractorProvider;

    private Provider<ApproovInteractor> provideApproovInteractorProvider;

    private Provider<PlacesInteractor> providePlacesPredictionInteractorProvider;

    private Provider<SynapseApi> provideSynapseApiProvider;

    private Provider<SynapseInteractor> provideSynapseInteractorProvider;

    private Provider<DeepLinkParser> provideDeepLinkParserProvider;

    private Provider<Executor> provideIOExecutorProvider;

    private Provider<Executor> provideMainThreadExecutorProvider;

    private Provider<ATOApi> provideATOApiProvider;

    private Provider<AliasInteractor> provideAliasInteractorProvider;

    private Provider<SearchApi> provideSearchApiProvider;

    /**
     * The only provider here that is not wrapped for single-instance caching. Each get on it asks
     * SearchModule anew, so the search and brand interactors receive a provider that does not
     * cache its result.
     */
    private Provider<SearchFilterInteractor> provideSearchFilterInteractorProvider;

    private Provider<SearchInteractor> provideSearchInteractorProvider;

    private Provider<SearchHistoryInteractor> provideSearchHistoryInteractorProvider;

    private Provider<BrandsPrismicApi> provideBrandPrismicApiProvider;

    private Provider<BrandsApi> provideBrandsApiProvider;

    private Provider<BrandsRepository> provideBrandsRepositoryProvider;

    private Provider<BrandsInteractor> provideBrandInteractorProvider;

    /**
     * Stores the view-model module and then builds every provider. No object is created here,
     * because initialize only creates factories, and objects are built on the first get.
     */
    private ApplicationComponentImpl(MainModule mainModuleParam, MainNetworkModule mainNetworkModuleParam, SearchModule searchModuleParam, SynapseNetworkModule synapseNetworkModuleParam, BeamerNetworkModule beamerNetworkModuleParam, PrismicNetworkModule prismicNetworkModuleParam, InteractorsModule interactorsModuleParam, ViewModelsModule viewModelsModuleParam, AnalyticsModule analyticsModuleParam, BrandDaggerModule brandDaggerModuleParam) {
      this.viewModelsModule = viewModelsModuleParam;
      initialize(mainModuleParam, mainNetworkModuleParam, searchModuleParam, synapseNetworkModuleParam, beamerNetworkModuleParam, prismicNetworkModuleParam, interactorsModuleParam, viewModelsModuleParam, analyticsModuleParam, brandDaggerModuleParam);

    }

    /**
     * Not cached: each call builds a new ChannelViewModel from the current single instances of its
     * nine dependencies. Two fragments injected one after the other get different view models but
     * share the same interactors and APIs.
     */
    private ChannelViewModel channelViewModel() {
      return ViewModelsModule_ProvideChannelViewModelFactory.provideChannelViewModel(viewModelsModule, provideUserInteractorProvider.get(), provideChannelInteractorProvider.get(), provideSubscriptionInteractorProvider.get(), provideLoginInteractorProvider.get(), provideAdjustAnalyticsHelperProvider.get(), provideAuthenticationApiProvider.get(), provideChannelBannerClickHelperProvider.get(), provideAnalyticsTrackerProvider.get(), provideLanguageInteractorProvider.get());
    }

    /**
     * Same pattern as the channel view model. A new CollectionViewModel is built per call, while
     * its eleven dependencies are the component's single instances.
     */
    private CollectionViewModel collectionViewModel() {
      return ViewModelsModule_ProvideCollectionViewModelFactory.provideCollectionViewModel(viewModelsModule, provideCollectionInteractorProvider.get(), provideCartInteractorProvider.get(), provideLanguageInteractorProvider.get(), provideAdjustAnalyticsHelperProvider.get(), provideOver18InteractorProvider.get(), provideNotificationCenterInteractorProvider.get(), provideRecentlyViewedInteractorProvider.get(), provideReferenceDataInteractorProvider.get(), provideUserInteractorProvider.get(), provideAnalyticsTrackerProvider.get());
    }

    /**
     * Builds a new MainViewModel on every call. The MiscApi it receives comes from the Retrofit
     * client that carries session and Approov headers but not the ATO variant.
     */
    private MainViewModel mainViewModel() {
      return ViewModelsModule_ProvideMainViewModelFactory.provideMainViewModel(viewModelsModule, provideMiscApiProvider.get(), provideLanguageInteractorProvider.get(), provideChannelInteractorProvider.get(), provideReferenceDataInteractorProvider.get(), provideUserInteractorProvider.get(), provideAuthenticationApiProvider.get(), provideNotificationCenterInteractorProvider.get(), provideConsentInteractorProvider.get(), provideAnalyticsTrackerProvider.get());
    }

    /**
     * The unchecked warning comes from the raw Provider cast used for the search filter provider.
     * Statements must stay in dependency order: each factory stores the providers it is given, so
     * a provider field used before its own assignment would be stored as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainModule mainModuleParam, final MainNetworkModule mainNetworkModuleParam, final SearchModule searchModuleParam, final SynapseNetworkModule synapseNetworkModuleParam, final BeamerNetworkModule beamerNetworkModuleParam, final PrismicNetworkModule prismicNetworkModuleParam, final InteractorsModule interactorsModuleParam, final ViewModelsModule viewModelsModuleParam, final AnalyticsModule analyticsModuleParam, final BrandDaggerModule brandDaggerModuleParam) {
      // The context and the application come from MainModule with no dependencies, so they come
      // first. Nearly every later binding reaches one of them directly or through another binding.
      this.provideContextProvider = DoubleCheck.provider(MainModule_ProvideContextFactory.create(mainModuleParam));
      this.provideApplicationProvider = DoubleCheck.provider(MainModule_ProvideApplicationFactory.create(mainModuleParam));
      // One SharedPreferences instance feeds the language, user, reference data, channel,
      // subscription, over-18 and queue stores, as well as the user-agent interceptor. All of them
      // read and write the same preferences object.
      this.provideDefaultSharedPreferencesProvider = DoubleCheck.provider(MainModule_ProvideDefaultSharedPreferencesFactory.create(mainModuleParam, provideApplicationProvider));
      this.provideLanguageDataStoreProvider = DoubleCheck.provider(InteractorsModule_ProvideLanguageDataStoreFactory.create(interactorsModuleParam, provideDefaultSharedPreferencesProvider));
      this.provideUserDataStoreProvider = DoubleCheck.provider(InteractorsModule_ProvideUserDataStoreFactory.create(interactorsModuleParam, provideDefaultSharedPreferencesProvider));
      // Placeholder for the language interactor. Its get throws IllegalStateException until
      // setDelegate is called further down, which is safe here only because no get runs during
      // initialize.
      this.provideLanguageInteractorProvider = new DelegateFactory<LanguageInteractor>();
      this.provideSharedPrefRDStoreProvider = DoubleCheck.provider(InteractorsModule_ProvideSharedPrefRDStoreFactory.create(interactorsModuleParam, provideDefaultSharedPreferencesProvider));
      this.provideIsInternalIpInterceptorProvider = DoubleCheck.provider(MainNetworkModule_ProvideIsInternalIpInterceptorFactory.create(mainNetworkModuleParam));
      // Receives the placeholder, not the finished interactor. The interceptor's factory calls get
      // on it only when the interceptor is first requested, by which time initialize has already
      // set the delegate.
      this.provideLanguageInterceptorProvider = DoubleCheck.provider(MainNetworkModule_ProvideLanguageInterceptorFactory.create(mainNetworkModuleParam, provideLanguageInteractorProvider));
      this.provideUserAgentInterceptorProvider = DoubleCheck.provider(MainNetworkModule_ProvideUserAgentInterceptorFactory.create(mainNetworkModuleParam, provideDefaultSharedPreferencesProvider));
      this.provideConverterFactoryProvider = DoubleCheck.provider(MainNetworkModule_ProvideConverterFactoryFactory.create(mainNetworkModuleParam));
      // Retrofit client built with the internal-IP, language and user-agent interceptors and the
      // shared converter factory, but without the Approov or token interceptors. RDApi, and
      // through it the reference data interactor, is built on this client.
      this.provideNoAuthHeadersRetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideNoAuthHeadersRetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideIsInternalIpInterceptorProvider, provideLanguageInterceptorProvider, provideUserAgentInterceptorProvider, provideConverterFactoryProvider));
      this.provideRDApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideRDApiFactory.create(mainNetworkModuleParam, provideNoAuthHeadersRetrofitProvider));
      // Reference data depends only on its store, RDApi and the context. That lets the
      // Approov-based Retrofit clients below take the reference data interactor without looping
      // back to themselves.
      this.provideReferenceDataInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideReferenceDataInteractorFactory.create(interactorsModuleParam, provideSharedPrefRDStoreProvider, provideRDApiProvider, provideContextProvider));
      this.provideApproovInterceptorProvider = DoubleCheck.provider(MainNetworkModule_ProvideApproovInterceptorFactory.create(mainNetworkModuleParam, provideContextProvider));
      // Adds the Approov interceptor and the reference data interactor to the no-auth inputs, but
      // no token interceptor. TokenApi is built on this client, so the token interceptor's chain
      // of token interceptor, token interactor and TokenApi does not pass through another token
      // interceptor.
      this.provideApproovHeaderWithATORetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideApproovHeaderWithATORetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideReferenceDataInteractorProvider, provideIsInternalIpInterceptorProvider, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider, provideConverterFactoryProvider));
      this.provideTokenApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideTokenApiFactory.create(mainNetworkModuleParam, provideApproovHeaderWithATORetrofitProvider));
      // Second placeholder. The user interactor needs the token interactor and AccountApi, and
      // both of those need the user interactor through this placeholder.
      this.provideUserInteractorProvider = new DelegateFactory<UserInteractor>();
      // Gets the user placeholder and TokenApi. The token interactor and the user interactor are
      // each built once, and they end up referring to each other through the placeholder.
      this.provideTokenInteractorProvider = DoubleCheck.provider(MainNetworkModule_ProvideTokenInteractorFactory.create(mainNetworkModuleParam, provideContextProvider, provideTokenApiProvider, provideUserInteractorProvider));
      // Interceptor backed by the token interactor. It is added to the session Retrofit clients
      // below, but not to the client that TokenApi uses.
      this.provideTokenInterceptorProvider = DoubleCheck.provider(MainNetworkModule_ProvideTokenInterceptorFactory.create(mainNetworkModuleParam, provideContextProvider, provideTokenInteractorProvider));
      // Same interceptors as the Approov-with-ATO client plus the token interceptor. AccountApi,
      // AuthenticationApi and CartAndCheckoutApi are all built on this client.
      this.provideSessionAndApproovHeadersWithATORetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideSessionAndApproovHeadersWithATORetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideReferenceDataInteractorProvider, provideIsInternalIpInterceptorProvider, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider, provideTokenInterceptorProvider, provideConverterFactoryProvider));
      this.provideAccountApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideAccountApiFactory.create(mainNetworkModuleParam, provideSessionAndApproovHeadersWithATORetrofitProvider));
      // Closes the user loop. Trace: UserInteractor needs AccountApi, which needs the
      // session-with-ATO client, which needs the token interceptor, which needs TokenInteractor,
      // which needs the user placeholder. This call makes that placeholder return the single
      // UserInteractor built here.
      DelegateFactory.setDelegate(this.provideUserInteractorProvider, DoubleCheck.provider(InteractorsModule_ProvideUserInteractorFactory.create(interactorsModuleParam, provideUserDataStoreProvider, provideAccountApiProvider, provideTokenInteractorProvider)));
      // The Prismic ref endpoint shares the user-agent, language and Approov interceptors with the
      // main clients, and its language interceptor already holds the language placeholder.
      this.providePrismicRefEndpointProvider = DoubleCheck.provider(PrismicNetworkModule_ProvidePrismicRefEndpointFactory.create(prismicNetworkModuleParam, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider));
      this.providePrismicRefInteractorProvider = DoubleCheck.provider(PrismicNetworkModule_ProvidePrismicRefInteractorFactory.create(prismicNetworkModuleParam, providePrismicRefEndpointProvider));
      // The data endpoint depends on the ref interactor, so the ref chain must be wired first. The
      // banner API and the brand API both reuse this single data endpoint.
      this.providePrismicDataEndpointProvider = DoubleCheck.provider(PrismicNetworkModule_ProvidePrismicDataEndpointFactory.create(prismicNetworkModuleParam, providePrismicRefInteractorProvider, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider));
      this.providePrismicApiProvider = DoubleCheck.provider(PrismicNetworkModule_ProvidePrismicApiFactory.create(prismicNetworkModuleParam, providePrismicDataEndpointProvider));
      // Takes the language placeholder. The language interactor takes this banners interactor in
      // turn, which is one of the loops the placeholder resolves.
      this.providePromotionalBannersInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvidePromotionalBannersInteractorFactory.create(interactorsModuleParam, providePrismicApiProvider, provideLanguageInteractorProvider));
      // Closes the language loop, and after this no placeholder remains unset. Trace:
      // LanguageInteractor needs ReferenceDataInteractor, then RDApi, the no-auth client and the
      // language interceptor, which reads the language placeholder. It also needs UserInteractor
      // and PromotionalBannersInteractor, and both of those reach the language interactor again
      // through this placeholder.
      DelegateFactory.setDelegate(this.provideLanguageInteractorProvider, DoubleCheck.provider(InteractorsModule_ProvideLanguageInteractorFactory.create(interactorsModuleParam, provideApplicationProvider, provideLanguageDataStoreProvider, provideUserInteractorProvider, provideReferenceDataInteractorProvider, providePromotionalBannersInteractorProvider)));
      // Retrofit client with the Approov interceptor and reference data but no token interceptor
      // and not the ATO variant. DataApi, which the channel, collection and deep link bindings
      // use, is built on it.
      this.provideApproovHeaderRetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideApproovHeaderRetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideReferenceDataInteractorProvider, provideIsInternalIpInterceptorProvider, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider, provideConverterFactoryProvider));
      this.provideDataApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideDataApiFactory.create(mainNetworkModuleParam, provideApproovHeaderRetrofitProvider));
      this.provideChannelDataStoreProvider = DoubleCheck.provider(InteractorsModule_ProvideChannelDataStoreFactory.create(interactorsModuleParam, provideDefaultSharedPreferencesProvider));
      // Channel interactor combining user, reference data, DataApi, promotional banners, language
      // and its own SharedPreferences store. Views, view models, login, the banner click helper
      // and the deep link parser all receive this single instance.
      this.provideChannelInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideChannelInteractorFactory.create(interactorsModuleParam, provideUserInteractorProvider, provideReferenceDataInteractorProvider, provideDataApiProvider, providePromotionalBannersInteractorProvider, provideLanguageInteractorProvider, provideChannelDataStoreProvider));
      // Session client without the ATO variant. MiscApi, ATOApi, SearchApi and BrandsApi are built
      // on it, while AccountApi and the cart APIs use the ATO variant.
      this.provideSessionAndApproovHeadersRetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideSessionAndApproovHeadersRetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideReferenceDataInteractorProvider, provideIsInternalIpInterceptorProvider, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider, provideTokenInterceptorProvider, provideConverterFactoryProvider));
      this.provideMiscApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideMiscApiFactory.create(mainNetworkModuleParam, provideSessionAndApproovHeadersRetrofitProvider));
      // AuthenticationApi is built on the session-with-ATO client, unlike MiscApi just above,
      // which uses the other session client.
      this.provideAuthenticationApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideAuthenticationApiFactory.create(mainNetworkModuleParam, provideSessionAndApproovHeadersWithATORetrofitProvider));
      // BeamerNetworkModule provides the API with no inputs from this graph. The notification
      // center interactor is its only consumer here.
      this.provideBeamerApiProvider = DoubleCheck.provider(BeamerNetworkModule_ProvideBeamerApiFactory.create(beamerNetworkModuleParam));
      this.provideNotificationCenterInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideNotificationCenterInteractorFactory.create(interactorsModuleParam, provideContextProvider, provideReferenceDataInteractorProvider, provideUserInteractorProvider, provideLanguageInteractorProvider, provideBeamerApiProvider));
      this.provideAdjustAnalyticsHelperProvider = DoubleCheck.provider(AnalyticsModule_ProvideAdjustAnalyticsHelperFactory.create(analyticsModuleParam, provideApplicationProvider, provideUserInteractorProvider));
      this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideFirebaseAnalyticsFactory.create(analyticsModuleParam, provideApplicationProvider));
      // The tracker wraps the FirebaseAnalytics instance obtained through the application. Both
      // are single instances, so every screen and interactor logs through the same tracker.
      this.provideAnalyticsTrackerProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsTrackerFactory.create(analyticsModuleParam, provideFirebaseAnalyticsProvider));
      // The consent interactor holds the notification center, language, Adjust and tracker
      // instances. Through these it reaches most of the network graph when it is first built.
      this.provideConsentInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideConsentInteractorFactory.create(interactorsModuleParam, provideNotificationCenterInteractorProvider, provideLanguageInteractorProvider, provideAdjustAnalyticsHelperProvider, provideAnalyticsTrackerProvider));
      // One cart cache shared by the cart interactor and the checkout interactor, so both of them
      // see the same cached cart.
      this.provideCartCacheProvider = DoubleCheck.provider(InteractorsModule_ProvideCartCacheFactory.create(interactorsModuleParam));
      this.provideCartAndCheckoutApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideCartAndCheckoutApiFactory.create(mainNetworkModuleParam, provideSessionAndApproovHeadersWithATORetrofitProvider));
      this.provideCartInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideCartInteractorFactory.create(interactorsModuleParam, provideContextProvider, provideCartCacheProvider, provideCartAndCheckoutApiProvider, provideTokenInteractorProvider));
      this.provideRatingInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideRatingInteractorFactory.create(interactorsModuleParam, provideContextProvider));
      this.provideSubscriptionDataStoreProvider = DoubleCheck.provider(InteractorsModule_ProvideSubscriptionDataStoreFactory.create(interactorsModuleParam, provideDefaultSharedPreferencesProvider));
      this.provideSubscriptionInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideSubscriptionInteractorFactory.create(interactorsModuleParam, provideSubscriptionDataStoreProvider, provideUserInteractorProvider, provideReferenceDataInteractorProvider));
      // Built from the application context through MainModule. Only the login interactor and the
      // public accessor use it here.
      this.provideGoogleSignInClientProvider = DoubleCheck.provider(MainModule_ProvideGoogleSignInClientFactory.create(mainModuleParam, provideContextProvider));
      this.provideCheckoutAddressInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideCheckoutAddressInteractorFactory.create(interactorsModuleParam, provideCartAndCheckoutApiProvider, provideTokenInteractorProvider));
      // The login interactor depends on eleven bindings, including the cart, channel, user and
      // checkout-address interactors. The first request for it therefore builds a large part of
      // the graph.
      this.provideLoginInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideLoginInteractorFactory.create(interactorsModuleParam, provideAuthenticationApiProvider, provideContextProvider, provideAnalyticsTrackerProvider, provideTokenInteractorProvider, provideChannelInteractorProvider, provideCartInteractorProvider, provideUserInteractorProvider, provideGoogleSignInClientProvider, provideCheckoutAddressInteractorProvider, provideLanguageInteractorProvider));
      // A separate client with the same interceptors as the no-auth client. DeepLinkSchemaApi,
      // used by the banner click helper and the deep link parser, is built on it.
      this.provideWebSiteRetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideWebSiteRetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideIsInternalIpInterceptorProvider, provideLanguageInterceptorProvider, provideUserAgentInterceptorProvider, provideConverterFactoryProvider));
      this.provideDeepLinkSchemaApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideDeepLinkSchemaApiFactory.create(mainNetworkModuleParam, provideWebSiteRetrofitProvider));
      // The banner click helper pairs the deep link schema API with the channel interactor.
      this.provideChannelBannerClickHelperProvider = DoubleCheck.provider(InteractorsModule_ProvideChannelBannerClickHelperFactory.create(interactorsModuleParam, provideDeepLinkSchemaApiProvider, provideChannelInteractorProvider));
      this.provideCollectionInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideCollectionInteractorFactory.create(interactorsModuleParam, provideDataApiProvider, provideUserInteractorProvider, provideReferenceDataInteractorProvider));
      this.provideOver18InteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideOver18InteractorFactory.create(interactorsModuleParam, provideDefaultSharedPreferencesProvider));
      this.provideRecentlyViewedInteractorProvider = DoubleCheck.provider(SearchModule_ProvideRecentlyViewedInteractorFactory.create(searchModuleParam, provideContextProvider));
      // The checkout interactor shares the cart cache and the checkout-address interactor with
      // other bindings, so its changes are visible to the cart and login flows that hold the same
      // instances.
      this.provideCheckoutInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideCheckoutInteractorFactory.create(interactorsModuleParam, provideCartAndCheckoutApiProvider, provideCartCacheProvider, provideUserInteractorProvider, provideTokenInteractorProvider, provideCheckoutAddressInteractorProvider));
      this.provideBillingAddressInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideBillingAddressInteractorFactory.create(interactorsModuleParam, provideCheckoutAddressInteractorProvider, provideAccountApiProvider));
      this.provideShippingAddressInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideShippingAddressInteractorFactory.create(interactorsModuleParam, provideCheckoutAddressInteractorProvider, provideAccountApiProvider));
      this.provideAccountAddressInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideAccountAddressInteractorFactory.create(interactorsModuleParam, provideAccountApiProvider));
      this.provideZipCodesInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideZipCodesInteractorFactory.create(interactorsModuleParam, provideCartAndCheckoutApiProvider));
      // Same inputs as the session client without ATO, but it is a distinct Retrofit binding.
      // PdfDownloadApi alone is built on it.
      this.provideSessionAndApproovHeadersForDownloadRetrofitProvider = DoubleCheck.provider(MainNetworkModule_ProvideSessionAndApproovHeadersForDownloadRetrofitFactory.create(mainNetworkModuleParam, provideContextProvider, provideLanguageInteractorProvider, provideReferenceDataInteractorProvider, provideIsInternalIpInterceptorProvider, provideUserAgentInterceptorProvider, provideLanguageInterceptorProvider, provideApproovInterceptorProvider, provideTokenInterceptorProvider, provideConverterFactoryProvider));
      this.providePdfDownloadApiProvider = DoubleCheck.provider(MainNetworkModule_ProvidePdfDownloadApiFactory.create(mainNetworkModuleParam, provideSessionAndApproovHeadersForDownloadRetrofitProvider));
      this.providePdfDownloadInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvidePdfDownloadInteractorFactory.create(interactorsModuleParam, providePdfDownloadApiProvider, provideContextProvider));
      this.provideQueueItInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideQueueItInteractorFactory.create(interactorsModuleParam, provideReferenceDataInteractorProvider, provideLanguageInteractorProvider, provideDefaultSharedPreferencesProvider));
      this.provideAvailablePaymentMethodInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideAvailablePaymentMethodInteractorFactory.create(interactorsModuleParam, provideCartAndCheckoutApiProvider));
      // Has no dependencies in this graph. It is still cached, so every caller shares one
      // instance.
      this.provideApproovInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideApproovInteractorFactory.create(interactorsModuleParam));
      this.providePlacesPredictionInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvidePlacesPredictionInteractorFactory.create(interactorsModuleParam, provideContextProvider));
      this.provideSynapseApiProvider = DoubleCheck.provider(SynapseNetworkModule_ProvideSynapseApiFactory.create(synapseNetworkModuleParam));
      this.provideSynapseInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideSynapseInteractorFactory.create(interactorsModuleParam, provideSynapseApiProvider));
      // The deep link parser depends on seven bindings, including the login interactor. Its first
      // build pulls in the login chain described above.
      this.provideDeepLinkParserProvider = DoubleCheck.provider(InteractorsModule_ProvideDeepLinkParserFactory.create(interactorsModuleParam, provideDeepLinkSchemaApiProvider, provideChannelInteractorProvider, provideDataApiProvider, provideCartAndCheckoutApiProvider, provideUserInteractorProvider, provideLoginInteractorProvider, provideNotificationCenterInteractorProvider));
      this.provideIOExecutorProvider = DoubleCheck.provider(MainModule_ProvideIOExecutorFactory.create(mainModuleParam));
      this.provideMainThreadExecutorProvider = DoubleCheck.provider(MainModule_ProvideMainThreadExecutorFactory.create(mainModuleParam));
      // ATOApi uses the session client without the ATO variant, not the client whose factory
      // carries the ATO name.
      this.provideATOApiProvider = DoubleCheck.provider(MainNetworkModule_ProvideATOApiFactory.create(mainNetworkModuleParam, provideSessionAndApproovHeadersRetrofitProvider));
      this.provideAliasInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideAliasInteractorFactory.create(interactorsModuleParam, provideAccountApiProvider));
      this.provideSearchApiProvider = DoubleCheck.provider(SearchModule_ProvideSearchApiFactory.create(searchModuleParam, provideSessionAndApproovHeadersRetrofitProvider));
      // Assigned without DoubleCheck, so get on this provider yields a new object each time.
      this.provideSearchFilterInteractorProvider = SearchModule_ProvideSearchFilterInteractorFactory.create(searchModuleParam);
      // The raw cast lets the unscoped factory be passed where the search factory expects a
      // Provider. It is the reason the unchecked warning is suppressed on initialize.
      this.provideSearchInteractorProvider = DoubleCheck.provider(SearchModule_ProvideSearchInteractorFactory.create(searchModuleParam, provideSearchApiProvider, ((Provider) provideSearchFilterInteractorProvider)));
      this.provideSearchHistoryInteractorProvider = DoubleCheck.provider(SearchModule_ProvideSearchHistoryInteractorFactory.create(searchModuleParam, provideContextProvider));
      // The brand Prismic API reuses the same data endpoint as the banners API, so both share one
      // ref interactor and one set of interceptors.
      this.provideBrandPrismicApiProvider = DoubleCheck.provider(BrandDaggerModule_ProvideBrandPrismicApiFactory.create(brandDaggerModuleParam, providePrismicDataEndpointProvider));
      this.provideBrandsApiProvider = DoubleCheck.provider(BrandDaggerModule_ProvideBrandsApiFactory.create(brandDaggerModuleParam, provideSessionAndApproovHeadersRetrofitProvider));
      this.provideBrandsRepositoryProvider = DoubleCheck.provider(BrandDaggerModule_ProvideBrandsRepositoryFactory.create(brandDaggerModuleParam, provideBrandPrismicApiProvider, provideBrandsApiProvider));
      // Gets the uncached search filter provider directly, so the brand interactor and the search
      // interactor do not go through a shared cache for their filter interactor.
      this.provideBrandInteractorProvider = DoubleCheck.provider(BrandDaggerModule_ProvideBrandInteractorFactory.create(brandDaggerModuleParam, provideBrandsRepositoryProvider, provideLanguageInteractorProvider, provideSearchFilterInteractorProvider));
    }

    /**
     * Returns the single context from MainModule. The accessors below follow the same pattern: the
     * first call builds the object with its dependencies, and later calls return the same object.
     */
    @Override
    public Context applicationContext() {
      return provideContextProvider.get();
    }

    @Override
    public ATOApi provideATOApi() {
      return provideATOApiProvider.get();
    }

    @Override
    public AccountAddressInteractor provideAccountAddressInteractor() {
      return provideAccountAddressInteractorProvider.get();
    }

    @Override
    public AccountApi provideAccountApi() {
      return provideAccountApiProvider.get();
    }

    @Override
    public AdjustAnalyticsHelper provideAdjustAnalyticsHelper() {
      return provideAdjustAnalyticsHelperProvider.get();
    }

    @Override
    public AliasInteractor provideAliasInteractor() {
      return provideAliasInteractorProvider.get();
    }

    @Override
    public AnalyticsTracker provideAnalyticsTracker() {
      return provideAnalyticsTrackerProvider.get();
    }

    @Override
    public ApproovInteractor provideApproovInteractor() {
      return provideApproovInteractorProvider.get();
    }

    @Override
    public AuthenticationApi provideAuthenticationApi() {
      return provideAuthenticationApiProvider.get();
    }

    @Override
    public AvailablePaymentMethodInteractor provideAvailablePaymentMethodInteractor() {
      return provideAvailablePaymentMethodInteractorProvider.get();
    }

    @Override
    public BillingAddressInteractor provideBillingAddressInteractor() {
      return provideBillingAddressInteractorProvider.get();
    }

    /**
     * Reads provideBrandInteractorProvider, whose name differs slightly from the accessor, and
     * whose binding comes from BrandDaggerModule, not from InteractorsModule.
     */
    @Override
    public BrandsInteractor provideBrandsInteractor() {
      return provideBrandInteractorProvider.get();
    }

    @Override
    public CartAndCheckoutApi provideCartAndCheckoutApi() {
      return provideCartAndCheckoutApiProvider.get();
    }

    @Override
    public CartInteractor provideCartInteractor() {
      return provideCartInteractorProvider.get();
    }

    @Override
    public ChannelBannerClickHelper provideChannelBannerClickHelper() {
      return provideChannelBannerClickHelperProvider.get();
    }

    @Override
    public ChannelInteractor provideChannelInteractor() {
      return provideChannelInteractorProvider.get();
    }

    @Override
    public CheckoutAddressInteractor provideCheckoutAddressInteractor() {
      return provideCheckoutAddressInteractorProvider.get();
    }

    @Override
    public CheckoutInteractor provideCheckoutInteractor() {
      return provideCheckoutInteractorProvider.get();
    }

    @Override
    public CollectionInteractor provideCollectionInteractor() {
      return provideCollectionInteractorProvider.get();
    }

    @Override
    public ConsentInteractor provideConsentInteractor() {
      return provideConsentInteractorProvider.get();
    }

    @Override
    public DataApi provideDataApi() {
      return provideDataApiProvider.get();
    }

    @Override
    public DeepLinkParser provideDeepLinkParser() {
      return provideDeepLinkParserProvider.get();
    }

    /**
     * Unlike the other accessors, this one builds a new FaqViewModel on every call. Only its
     * MiscApi is shared.
     */
    @Override
    public FaqViewModel provideFaqViewModel() {
      return ViewModelsModule_ProvideFaqViewModelFactory.provideFaqViewModel(viewModelsModule, provideMiscApiProvider.get());
    }

    @Override
    public GoogleSignInClient provideGoogleSignInClient() {
      return provideGoogleSignInClientProvider.get();
    }

    /**
     * Returns the object behind the placeholder. Since the constructor has finished initialize,
     * the delegate is set and this call cannot hit the unset-placeholder error.
     */
    @Override
    public LanguageInteractor provideLanguageInteractor() {
      return provideLanguageInteractorProvider.get();
    }

    @Override
    public LoginInteractor provideLoginInteractor() {
      return provideLoginInteractorProvider.get();
    }

    @Override
    public NotificationCenterInteractor provideNotificationCenterInteractor() {
      return provideNotificationCenterInteractorProvider.get();
    }

    @Override
    public Over18Interactor provideOver18Interactor() {
      return provideOver18InteractorProvider.get();
    }

    @Override
    public PdfDownloadInteractor providePdfDownloadInteractor() {
      return providePdfDownloadInteractorProvider.get();
    }

    /**
     * The accessor name and the provider field name differ. The field is filled by the
     * places-prediction factory.
     */
    @Override
    public PlacesInteractor providePlacesInteractor() {
      return providePlacesPredictionInteractorProvider.get();
    }

    @Override
    public PromotionalBannersInteractor providePromotionalBannersInteractor() {
      return providePromotionalBannersInteractorProvider.get();
    }

    @Override
    public QueueItInteractor provideQueueItInteractor() {
      return provideQueueItInteractorProvider.get();
    }

    @Override
    public RatingInteractor provideRatingInteractor() {
      return provideRatingInteractorProvider.get();
    }

    @Override
    public RecentlyViewedInteractor provideRecentlyViewedInteractor() {
      return provideRecentlyViewedInteractorProvider.get();
    }

    @Override
    public ReferenceDataInteractor provideReferenceDataInteractor() {
      return provideReferenceDataInteractorProvider.get();
    }

    @Override
    public SearchHistoryInteractor provideSearchHistoryInteractor() {
      return provideSearchHistoryInteractorProvider.get();
    }

    @Override
    public SearchInteractor provideSearchInteractor() {
      return provideSearchInteractorProvider.get();
    }

    @Override
    public ShippingAddressInteractor provideShippingAddressInteractor() {
      return provideShippingAddressInteractorProvider.get();
    }

    @Override
    public SynapseInteractor provideSynapseInteractor() {
      return provideSynapseInteractorProvider.get();
    }

    @Override
    public TokenInteractor provideTokenInteractor() {
      return provideTokenInteractorProvider.get();
    }

    @Override
    public UserInteractor provideUserInteractor() {
      return provideUserInteractorProvider.get();
    }

    @Override
    public ZipCodesInteractor provideZipCodesInteractor() {
      return provideZipCodesInteractorProvider.get();
    }

    /**
     * Sets the fragment's fields in place. The fragment gets a fresh view model along with shared
     * interactors.
     */
    @Override
    public void inject(ChannelViewFragment fragment) {
      injectChannelViewFragment(fragment);
    }

    /**
     * No fields are set on InformationActivity, so calling this has no effect.
     */
    @Override
    public void inject(InformationActivity informationActivity) {}

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(AboutAndTermsActivity aboutAndTermsActivity) {
      injectAboutAndTermsActivity(aboutAndTermsActivity);
    }

    @Override
    public void inject(CollectionActivity collectionActivity) {
      injectCollectionActivity(collectionActivity);
    }

    /**
     * channelViewModel runs between the other setters, so a ChannelViewModel is built on every
     * injection. Injecting the same fragment twice replaces its view model with a new one, while
     * its interactors stay the same objects.
     */
    private ChannelViewFragment injectChannelViewFragment(ChannelViewFragment instance) {
      ChannelViewFragment_MembersInjector.injectChannelInteractor(instance, provideChannelInteractorProvider.get());
      ChannelViewFragment_MembersInjector.injectViewModel(instance, channelViewModel());
      ChannelViewFragment_MembersInjector.injectAnalyticsTracker(instance, provideAnalyticsTrackerProvider.get());
      ChannelViewFragment_MembersInjector.injectUserInteractor(instance, provideUserInteractorProvider.get());
      ChannelViewFragment_MembersInjector.injectLanguageInteractor(instance, provideLanguageInteractorProvider.get());
      return instance;
    }

    /**
     * The cart, language, rating and Adjust objects are shared single instances, while
     * mainViewModel builds a new view model for this activity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectCartInteractor(instance, provideCartInteractorProvider.get());
      MainActivity_MembersInjector.injectLanguageInteractor(instance, provideLanguageInteractorProvider.get());
      MainActivity_MembersInjector.injectViewModel(instance, mainViewModel());
      MainActivity_MembersInjector.injectRatingInteractor(instance, provideRatingInteractorProvider.get());
      MainActivity_MembersInjector.injectAdjustAnalyticsHelper(instance, provideAdjustAnalyticsHelperProvider.get());
      return instance;
    }

    /**
     * Sets only the language interactor, which is the same single instance that the rest of the
     * app uses.
     */
    private AboutAndTermsActivity injectAboutAndTermsActivity(AboutAndTermsActivity instance) {
      AboutAndTermsActivity_MembersInjector.injectLanguageInteractor(instance, provideLanguageInteractorProvider.get());
      return instance;
    }

    /**
     * Sets only the view model, so each CollectionActivity instance gets its own
     * CollectionViewModel.
     */
    private CollectionActivity injectCollectionActivity(CollectionActivity instance) {
      CollectionActivity_MembersInjector.injectViewModel(instance, collectionViewModel());
      return instance;
    }
  }
}
