/*
 * Supplies a TokenInteractor by resolving a Context, a TokenApi and a UserInteractor and passing
 * them to MainNetworkModule.provideTokenInteractor, which must not return null. The TokenApi comes
 * from its own provider, so this interactor uses whatever Retrofit the TokenApi binding was built
 * from.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.TokenApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainNetworkModule_ProvideTokenInteractorFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Resolved through a separate provider, so the TokenApi factory and its Retrofit run each time
   * this factory's get is called.
   */
  private final javax.inject.Provider<TokenApi> tokenApiProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  public MainNetworkModule_ProvideTokenInteractorFactory(MainNetworkModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<TokenApi> tokenApiProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tokenApiProvider = tokenApiProvider;
    this.userInteractorProvider = userInteractorProvider;
  }

  /**
   * Each call resolves the three providers in order and has the module create a new interactor;
   * this class keeps no instance between calls.
   */
  @Override
  public TokenInteractor get() {
    return provideTokenInteractor(module, contextProvider.get(), tokenApiProvider.get(), userInteractorProvider.get());
  }

  public static MainNetworkModule_ProvideTokenInteractorFactory create(MainNetworkModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<TokenApi> tokenApiProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider) {
    return new MainNetworkModule_ProvideTokenInteractorFactory(module, contextProvider, tokenApiProvider, userInteractorProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from the module into a NullPointerException rather than
   * handing null to consumers.
   */
  public static TokenInteractor provideTokenInteractor(MainNetworkModule instance, Context context,
      TokenApi tokenApi, UserInteractor userInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenInteractor(context, tokenApi, userInteractor));
  }
}
