/*
 * Creates a SearchViewModel by asking the module to assemble it from a user interactor, a data
 * API, a cart interactor, a channel interactor, two analytics helpers and a SearchInteractor. The
 * factory keeps the module and seven providers; every get() reads each provider once, in
 * declaration order, and passes the values to the static provideSearchViewModel(), which calls the
 * module and rejects a null result. Nothing is cached, so each get() yields whatever the module
 * returns for that call.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.presentation.search.viewmodel.SearchInteractor;
import ch.mitaza.android.presentation.search.viewmodel.SearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelsModule_ProvideSearchViewModelFactory implements Factory<SearchViewModel> {
  private final ViewModelsModule module;

  /**
   * Each provider field has a distinct type, so mixing up two of them in the constructor or
   * create() fails at compile time.
   */
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<DataApi> dataApiProvider;

  private final Provider<CartInteractor> cartInteractorProvider;

  private final Provider<ChannelInteractor> channelInteractorProvider;

  private final Provider<GoogleAnalyticsHelper> googleAnalyticsHelperProvider;

  private final Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider;

  /**
   * The SearchInteractor arrives through its own provider, so its lifetime is set by whatever
   * supplies that provider, not by this factory.
   */
  private final Provider<SearchInteractor> searchInteractorProvider;

  public ViewModelsModule_ProvideSearchViewModelFactory(ViewModelsModule module,
      Provider<UserInteractor> userInteractorProvider, Provider<DataApi> dataApiProvider,
      Provider<CartInteractor> cartInteractorProvider,
      Provider<ChannelInteractor> channelInteractorProvider,
      Provider<GoogleAnalyticsHelper> googleAnalyticsHelperProvider,
      Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider,
      Provider<SearchInteractor> searchInteractorProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
    this.dataApiProvider = dataApiProvider;
    this.cartInteractorProvider = cartInteractorProvider;
    this.channelInteractorProvider = channelInteractorProvider;
    this.googleAnalyticsHelperProvider = googleAnalyticsHelperProvider;
    this.adjustAnalyticsHelperProvider = adjustAnalyticsHelperProvider;
    this.searchInteractorProvider = searchInteractorProvider;
  }

  @Override
  public SearchViewModel get() {
    // Provider order matches the parameter list: user, data API, cart, channel, the two analytics
    // helpers, then the search interactor.
    return provideSearchViewModel(module, userInteractorProvider.get(), dataApiProvider.get(), cartInteractorProvider.get(), channelInteractorProvider.get(), googleAnalyticsHelperProvider.get(), adjustAnalyticsHelperProvider.get(), searchInteractorProvider.get());
  }

  public static ViewModelsModule_ProvideSearchViewModelFactory create(ViewModelsModule module,
      Provider<UserInteractor> userInteractorProvider, Provider<DataApi> dataApiProvider,
      Provider<CartInteractor> cartInteractorProvider,
      Provider<ChannelInteractor> channelInteractorProvider,
      Provider<GoogleAnalyticsHelper> googleAnalyticsHelperProvider,
      Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider,
      Provider<SearchInteractor> searchInteractorProvider) {
    return new ViewModelsModule_ProvideSearchViewModelFactory(module, userInteractorProvider, dataApiProvider, cartInteractorProvider, channelInteractorProvider, googleAnalyticsHelperProvider, adjustAnalyticsHelperProvider, searchInteractorProvider);
  }

  public static SearchViewModel provideSearchViewModel(ViewModelsModule instance,
      UserInteractor userInteractor, DataApi dataApi, CartInteractor cartInteractor,
      ChannelInteractor channelInteractor, GoogleAnalyticsHelper googleAnalyticsHelper,
      AdjustAnalyticsHelper adjustAnalyticsHelper, SearchInteractor searchInteractor) {
    // checkNotNullFromProvides returns the view model when non-null and throws
    // NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchViewModel(userInteractor, dataApi, cartInteractor, channelInteractor, googleAnalyticsHelper, adjustAnalyticsHelper, searchInteractor));
  }
}
