/*
 * Static setters that each write one dependency straight into a ChannelViewFragment field: the
 * analytics tracker, the view model, and the channel, user and language interactors. Each method
 * only assigns its field, so the calls can come in any order, but all of them must run before
 * fragment code reads those fields.
 */
package ch.mitaza.android.presentation.channel.regular.view;

import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.presentation.channel.regular.viewmodel.ChannelViewModel;

public abstract class ChannelViewFragment_MembersInjector {

    public static void injectAnalyticsTracker(ChannelViewFragment fragment, AnalyticsTracker analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }

    public static void injectViewModel(ChannelViewFragment fragment, ChannelViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectChannelInteractor(ChannelViewFragment fragment, ChannelInteractor channelInteractor) {
        fragment.channelInteractor = channelInteractor;
    }

    public static void injectUserInteractor(ChannelViewFragment fragment, UserInteractor userInteractor) {
        fragment.userInteractor = userInteractor;
    }

    public static void injectLanguageInteractor(ChannelViewFragment fragment, LanguageInteractor languageInteractor) {
        fragment.languageInteractor = languageInteractor;
    }

}
