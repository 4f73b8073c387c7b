/*
 * Builds a BillingAddressInteractor on demand. It pulls a CheckoutAddressInteractor and an
 * AccountApi from two injected providers and hands them to the module's
 * provideBillingAddressInteractor method. The factory stores only the module and the two
 * providers, never a built result, so every get() call resolves both dependencies and invokes the
 * module method again. A null return from the module method is turned into an exception by the
 * null check, so get() never returns null.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.address.BillingAddressInteractor;
import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.networking.api.AccountApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideBillingAddressInteractorFactory implements Provider<BillingAddressInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider;

  private final javax.inject.Provider<AccountApi> accountApiProvider;

  public InteractorsModule_ProvideBillingAddressInteractorFactory(InteractorsModule module,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    this.module = module;
    this.checkoutAddressInteractorProvider = checkoutAddressInteractorProvider;
    this.accountApiProvider = accountApiProvider;
  }

  @Override
  public BillingAddressInteractor get() {
    // Arguments are evaluated left to right, so the checkout address provider is asked before the
    // account API provider. Both are resolved before the module method runs.
    return provideBillingAddressInteractor(module, checkoutAddressInteractorProvider.get(), accountApiProvider.get());
  }

  public static InteractorsModule_ProvideBillingAddressInteractorFactory create(
      InteractorsModule module,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    return new InteractorsModule_ProvideBillingAddressInteractorFactory(module, checkoutAddressInteractorProvider, accountApiProvider);
  }

  public static BillingAddressInteractor provideBillingAddressInteractor(InteractorsModule instance,
      CheckoutAddressInteractor checkoutAddressInteractor, AccountApi accountApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideBillingAddressInteractor(checkoutAddressInteractor, accountApi));
  }
}
