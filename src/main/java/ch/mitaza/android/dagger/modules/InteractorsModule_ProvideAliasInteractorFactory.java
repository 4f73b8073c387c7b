/*
 * Builds the alias interactor from an AccountApi taken from its provider, the same input type the
 * account address factory uses. get() resolves the API and the static method calls the module and
 * rejects a null result. No instance is kept between calls.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.payment.AliasInteractor;
import ch.mitaza.android.networking.api.AccountApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideAliasInteractorFactory implements Provider<AliasInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<AccountApi> accountApiProvider;

  public InteractorsModule_ProvideAliasInteractorFactory(InteractorsModule module,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    this.module = module;
    this.accountApiProvider = accountApiProvider;
  }

  @Override
  public AliasInteractor get() {
    // Resolves the API before calling the module, so a failure inside the AccountApi provider
    // surfaces here before the interactor is built.
    return provideAliasInteractor(module, accountApiProvider.get());
  }

  public static InteractorsModule_ProvideAliasInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    return new InteractorsModule_ProvideAliasInteractorFactory(module, accountApiProvider);
  }

  public static AliasInteractor provideAliasInteractor(InteractorsModule instance,
      AccountApi accountApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideAliasInteractor(accountApi));
  }
}
