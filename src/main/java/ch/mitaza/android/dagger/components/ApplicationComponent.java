/*
 * Declares what the rest of the app can pull from one shared object graph: direct getters for
 * interactors, network APIs, analytics helpers and a sign-in client, plus inject methods that fill
 * dependencies into specific screens. Callers obtain an implementation of this interface and then
 * either ask a getter for the object they need or hand a screen instance to the matching inject
 * overload. This interface does not decide how or how often each object is built; that is left to
 * the implementation and the modules behind it. So whether two calls return the same instance is
 * not settled here.
 */
package ch.mitaza.android.dagger.components;

import android.content.Context;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor;
import ch.mitaza.android.brand.domain.BrandsInteractor;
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
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.checkout.CheckoutInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.payment.AliasInteractor;
import ch.mitaza.android.domain.payment.AvailablePaymentMethodInteractor;
import ch.mitaza.android.domain.queueit.QueueItInteractor;
import ch.mitaza.android.domain.rating.RatingInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.synapse.SynapseInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AccountApi;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.networking.ato.ATOApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment;
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor;
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity;
import ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel.DeepLinkParser;
import ch.mitaza.android.presentation.faq.viewmodel.FaqViewModel;
import ch.mitaza.android.presentation.information.AboutAndTermsActivity;
import ch.mitaza.android.presentation.information.InformationActivity;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;
import ch.mitaza.android.search.domain.SearchHistoryInteractor;
import ch.mitaza.android.search.domain.SearchInteractor;
import ch.mitaza.android.util.ChannelBannerClickHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Every getter takes no arguments, so a caller cannot pick a variant; what comes back depends only
 * on how the implementation is configured.
 */
public interface ApplicationComponent {

    /**
     * Returns a plain Context, so code that needs resources or system services can get them here
     * without holding on to a screen.
     */
    Context applicationContext();

    // Interactors providing
    UserInteractor provideUserInteractor();

    TokenInteractor provideTokenInteractor();

    LoginInteractor provideLoginInteractor();

    ChannelInteractor provideChannelInteractor();

    SearchInteractor provideSearchInteractor();

    RecentlyViewedInteractor provideRecentlyViewedInteractor();

    CartInteractor provideCartInteractor();

    CheckoutInteractor provideCheckoutInteractor();

    AvailablePaymentMethodInteractor provideAvailablePaymentMethodInteractor();

    SynapseInteractor provideSynapseInteractor();

    BrandsInteractor provideBrandsInteractor();

    Over18Interactor provideOver18Interactor();

    /**
     * Each address use has its own interactor type, so a caller asks for the exact type it needs
     * and cannot receive another one through these getters.
     */
    ShippingAddressInteractor provideShippingAddressInteractor();

    BillingAddressInteractor provideBillingAddressInteractor();

    AccountAddressInteractor provideAccountAddressInteractor();

    CheckoutAddressInteractor provideCheckoutAddressInteractor();

    PlacesInteractor providePlacesInteractor();

    CollectionInteractor provideCollectionInteractor();

    RatingInteractor provideRatingInteractor();

    LanguageInteractor provideLanguageInteractor();

    SearchHistoryInteractor provideSearchHistoryInteractor();

    QueueItInteractor provideQueueItInteractor();

    NotificationCenterInteractor provideNotificationCenterInteractor();

    ChannelBannerClickHelper provideChannelBannerClickHelper();

    AliasInteractor provideAliasInteractor();

    PdfDownloadInteractor providePdfDownloadInteractor();

    ZipCodesInteractor provideZipCodesInteractor();

    ApproovInteractor provideApproovInteractor();


    // ViewModel providing
    DeepLinkParser provideDeepLinkParser();

    FaqViewModel provideFaqViewModel();

    // api providing
    CartAndCheckoutApi provideCartAndCheckoutApi();

    /**
     * The API getters expose the same network interfaces that the interactor factories take as
     * inputs, such as AccountApi for the address and alias interactors and CartAndCheckoutApi for
     * the payment method interactor, for callers that talk to the backend directly.
     */
    DataApi provideDataApi();

    AuthenticationApi provideAuthenticationApi();

    AccountApi provideAccountApi();

    ATOApi provideATOApi();

    ConsentInteractor provideConsentInteractor();

    ReferenceDataInteractor provideReferenceDataInteractor();

    // Analytics providing
    AnalyticsTracker provideAnalyticsTracker();

    /**
     * The factory for this helper builds it from the app object and the UserInteractor, so asking
     * for it also resolves both of those.
     */
    AdjustAnalyticsHelper provideAdjustAnalyticsHelper();

    /**
     * GoogleSignInClient comes from Google Play services; exposing it here lets screens start
     * Google sign-in without building their own client.
     */
    GoogleSignInClient provideGoogleSignInClient();

    PromotionalBannersInteractor providePromotionalBannersInteractor();

    /**
     * Fills the dependencies of the given activity, which passes itself in; any code in it that
     * reads those dependencies must run only after this call returns, or it sees them unset.
     */
    void inject(MainActivity mainActivity);

    /**
     * The fragment follows the same rule: it must call this before it touches anything this call
     * fills.
     */
    void inject(ChannelViewFragment channelFragment);

    void inject(CollectionActivity collectionActivity);

    void inject(AboutAndTermsActivity aboutAndTermsFragment);

    /**
     * Each inject overload is chosen by the static type of its argument, so a subclass of one of
     * these screens gets only the members declared for the listed type.
     */
    void inject(InformationActivity informationActivity);
}
