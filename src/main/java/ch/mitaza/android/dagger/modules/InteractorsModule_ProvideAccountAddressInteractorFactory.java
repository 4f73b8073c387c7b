/*
 * Creates the account address interactor by getting an AccountApi from its provider and passing it
 * to the interactors module. get() supplies the argument and the static method does the call and
 * the null check. Because nothing is stored, each get() call builds through the module again.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.address.AccountAddressInteractor;
import ch.mitaza.android.networking.api.AccountApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideAccountAddressInteractorFactory implements Provider<AccountAddressInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<AccountApi> accountApiProvider;

  public InteractorsModule_ProvideAccountAddressInteractorFactory(InteractorsModule module,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    this.module = module;
    this.accountApiProvider = accountApiProvider;
  }

  @Override
  public AccountAddressInteractor get() {
    // The AccountApi is fetched from its provider on every call, so the interactor gets whatever
    // instance that provider hands out at that moment.
    return provideAccountAddressInteractor(module, accountApiProvider.get());
  }

  public static InteractorsModule_ProvideAccountAddressInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<AccountApi> accountApiProvider) {
    return new InteractorsModule_ProvideAccountAddressInteractorFactory(module, accountApiProvider);
  }

  public static AccountAddressInteractor provideAccountAddressInteractor(InteractorsModule instance,
      AccountApi accountApi) {
    // A null interactor from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountAddressInteractor(accountApi));
  }
}
