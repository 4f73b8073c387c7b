/*
 * Supplies a SearchInteractor to the dependency graph by asking the module to build one from a
 * context, a search API, an analytics helper and a user interactor. The constructor or create()
 * captures the module and the four providers; each get() pulls one value from every provider, in
 * parameter order, and hands them to the static provideSearchInteractor(). That static method also
 * serves callers that already hold the arguments, and rejects a null result.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.SearchApi;
import ch.mitaza.android.presentation.search.viewmodel.SearchInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorsModule_ProvideSearchInteractorFactory implements Factory<SearchInteractor> {
  private final InteractorsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SearchApi> searchApiProvider;

  private final Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  public InteractorsModule_ProvideSearchInteractorFactory(InteractorsModule module,
      Provider<Context> contextProvider, Provider<SearchApi> searchApiProvider,
      Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider,
      Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.searchApiProvider = searchApiProvider;
    this.adjustAnalyticsHelperProvider = adjustAnalyticsHelperProvider;
    this.userInteractorProvider = userInteractorProvider;
  }

  @Override
  public SearchInteractor get() {
    // Nothing is cached here: each call reads all four providers again and asks the module anew,
    // so any reuse comes from the providers or the module, not this class.
    return provideSearchInteractor(module, contextProvider.get(), searchApiProvider.get(), adjustAnalyticsHelperProvider.get(), userInteractorProvider.get());
  }

  public static InteractorsModule_ProvideSearchInteractorFactory create(InteractorsModule module,
      Provider<Context> contextProvider, Provider<SearchApi> searchApiProvider,
      Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider,
      Provider<UserInteractor> userInteractorProvider) {
    return new InteractorsModule_ProvideSearchInteractorFactory(module, contextProvider, searchApiProvider, adjustAnalyticsHelperProvider, userInteractorProvider);
  }

  public static SearchInteractor provideSearchInteractor(InteractorsModule instance,
      Context context, SearchApi searchApi, AdjustAnalyticsHelper adjustAnalyticsHelper,
      UserInteractor userInteractor) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchInteractor(context, searchApi, adjustAnalyticsHelper, userInteractor));
  }
}
