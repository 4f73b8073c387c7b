/*
 * Supplies view model instances. Each method takes the interactors, APIs and helpers one view
 * model needs and passes them straight to that view model's constructor, returning a new object on
 * every call. The class holds no state, so calls can come in any order and one instance can serve
 * all callers. The channel and main view models are exposed through their interface types with an
 * Impl class behind them, while the collection and FAQ view models are returned as their concrete
 * classes.
 */
package ch.mitaza.android.dagger.modules

import ch.mitaza.android.ConsentInteractor
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.Over18Interactor
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.subscription.SubscriptionInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.api.MiscApi
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.channel.regular.viewmodel.ChannelViewModel
import ch.mitaza.android.presentation.channel.regular.viewmodel.ChannelViewModelImpl
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor
import ch.mitaza.android.presentation.collection.presentation.viewmodel.CollectionViewModel
import ch.mitaza.android.presentation.faq.viewmodel.FaqViewModel
import ch.mitaza.android.presentation.main.viewmodel.MainViewModel
import ch.mitaza.android.presentation.main.viewmodel.MainViewModelImpl
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.util.ChannelBannerClickHelper

/**
 * Has no fields or constructor parameters; every method depends only on its arguments.
 */
class ViewModelsModule {

    /**
     * Takes nine dependencies and returns ChannelViewModelImpl typed as ChannelViewModel, so
     * callers see only the interface.
     */
    fun provideChannelViewModel(userInteractor: UserInteractor,
                                channelInteractor: ChannelInteractor,
                                subscriptionInteractor: SubscriptionInteractor,
                                loginInteractor: LoginInteractor,
                                adjustAnalyticsHelper: AdjustAnalyticsHelper,
                                authenticationApi: AuthenticationApi,
                                channelBannerClickHelper: ChannelBannerClickHelper,
                                analyticsTracker: AnalyticsTracker,
                                languageInteractor: LanguageInteractor): ChannelViewModel {
        // Arguments go to the constructor in the same order as this method's parameters.
        return ChannelViewModelImpl(userInteractor, channelInteractor, subscriptionInteractor, loginInteractor, adjustAnalyticsHelper, authenticationApi, channelBannerClickHelper, analyticsTracker, languageInteractor)
    }

    /**
     * Takes ten dependencies, the most of any method here, and returns the concrete
     * CollectionViewModel with no interface in between.
     */
    fun provideCollectionViewModel(collectionInteractor: CollectionInteractor,
                                   cartInteractor: CartInteractor,
                                   languageInteractor: LanguageInteractor,
                                   adjustAnalyticsHelper: AdjustAnalyticsHelper,
                                   over18Interactor: Over18Interactor,
                                   notificationCenterInteractor: NotificationCenterInteractor,
                                   recentlyViewedInteractor: RecentlyViewedInteractor,
                                   referenceDataInteractor: ReferenceDataInteractor,
                                   userInteractor: UserInteractor,
                                   analyticsTracker: AnalyticsTracker): CollectionViewModel {
        // Every parameter is forwarded unchanged in declaration order; adding a dependency means
        // extending both this parameter list and the call.
        return CollectionViewModel(collectionInteractor, cartInteractor, languageInteractor, adjustAnalyticsHelper, over18Interactor, notificationCenterInteractor, recentlyViewedInteractor, referenceDataInteractor, userInteractor, analyticsTracker)
    }

    /**
     * FaqViewModel needs only MiscApi, so this is the smallest provider.
     */
    fun provideFaqViewModel(miscApi: MiscApi): FaqViewModel {
        return FaqViewModel(miscApi)
    }

    /**
     * Takes nine dependencies; unlike the channel provider it uses MiscApi and ConsentInteractor
     * and skips subscription, login and Adjust helpers.
     */
    fun provideMainViewModel(miscApi: MiscApi,
                             languageInteractor: LanguageInteractor,
                             channelInteractor: ChannelInteractor,
                             referenceDataInteractor: ReferenceDataInteractor,
                             userInteractor: UserInteractor,
                             authenticationApi: AuthenticationApi,
                             notificationCenterInteractor: NotificationCenterInteractor,
                             consentInteractor: ConsentInteractor,
                             analyticsTracker: AnalyticsTracker): MainViewModel {
        // Returns MainViewModelImpl behind the MainViewModel interface, forwarding arguments in
        // parameter order.
        return MainViewModelImpl(miscApi, languageInteractor, channelInteractor, referenceDataInteractor, userInteractor, authenticationApi, notificationCenterInteractor, consentInteractor, analyticsTracker)
    }
}
