/*
 * Supplies a UserInteractor from a UserDataStore, an AccountApi and a TokenInteractor, but only
 * the store is resolved immediately. The API and token providers are wrapped with
 * DoubleCheck.lazy. The module therefore receives Lazy handles that call the underlying provider
 * on their first get() and reuse that result afterwards. As a result, building the user interactor
 * does not create the account API or token interactor until the module's code asks for them.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserDataStore;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AccountApi;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideUserInteractorFactory implements Provider<UserInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<UserDataStore> userDataStoreProvider;

  private final javax.inject.Provider<AccountApi> accountApiProvider;

  private final javax.inject.Provider<TokenInteractor> tokenInteractorProvider;

  public InteractorsModule_ProvideUserInteractorFactory(InteractorsModule module,
      javax.inject.Provider<UserDataStore> userDataStoreProvider, javax.inject.Provider<AccountApi> accountApiProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
    this.module = module;
    this.userDataStoreProvider = userDataStoreProvider;
    this.accountApiProvider = accountApiProvider;
    this.tokenInteractorProvider = tokenInteractorProvider;
  }

  @Override
  public UserInteractor get() {
    // A fresh Lazy is created on each get() call, so the memoization holds within one
    // UserInteractor and not across calls to this factory.
    return provideUserInteractor(module, userDataStoreProvider.get(), DoubleCheck.lazy(accountApiProvider), DoubleCheck.lazy(tokenInteractorProvider));
  }

  public static InteractorsModule_ProvideUserInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<UserDataStore> userDataStoreProvider, javax.inject.Provider<AccountApi> accountApiProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
    return new InteractorsModule_ProvideUserInteractorFactory(module, userDataStoreProvider, accountApiProvider, tokenInteractorProvider);
  }

  public static UserInteractor provideUserInteractor(InteractorsModule instance,
      UserDataStore userDataStore, Lazy<AccountApi> accountApi,
      Lazy<TokenInteractor> tokenInteractor) {
    // Only the returned interactor is null-checked; the Lazy wrappers are passed through without
    // being evaluated.
    return Preconditions.checkNotNullFromProvides(instance.provideUserInteractor(userDataStore, accountApi, tokenInteractor));
  }
}
