/*
 * Concrete main view model that adds nothing to MainViewModelBase; it only makes an instantiable
 * class out of the nine collaborators the base needs.
 */
package ch.mitaza.android.presentation.main.viewmodel;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.MiscApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;

public class MainViewModelImpl extends MainViewModelBase {

    /**
     * Passes every dependency straight to the base constructor in the same order. The class has no
     * fields, so all behaviour and state live in MainViewModelBase.
     */
    public MainViewModelImpl(MiscApi api, LanguageInteractor languageInteractor, ChannelInteractor channelInteractor, ReferenceDataInteractor referenceDataInteractor, UserInteractor userInteractor, AuthenticationApi authenticationApi, NotificationCenterInteractor notificationCenterInteractor, ConsentInteractor consentInteractor, AnalyticsTracker analyticsTracker) {
        super(api, languageInteractor, channelInteractor, referenceDataInteractor, userInteractor, authenticationApi, notificationCenterInteractor, consentInteractor, analyticsTracker);
    }
}
