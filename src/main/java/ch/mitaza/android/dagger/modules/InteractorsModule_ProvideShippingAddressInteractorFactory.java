/*
 * Supplies a ShippingAddressInteractor that the module assembles from a CheckoutAddressInteractor
 * and an AccountApi. Construction only stores the module and the two providers. Each get()
 * resolves the checkout-address interactor first, then the API, and passes both through the static
 * provideShippingAddressInteractor. That static method forwards to the module and turns a null
 * return into an exception, so null never leaves this class.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.domain.address.ShippingAddressInteractor;
import ch.mitaza.android.networking.api.AccountApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideShippingAddressInteractorFactory implements Provider<ShippingAddressInteractor> {
  private final InteractorsModule module;

  /**
   * Because this dependency is itself an interactor, resolving it in get() also pulls in whatever
   * that interactor needs.
   */
  private final javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider;

  private final javax.inject.Provider<AccountApi> accountApiProvider;

  public InteractorsModule_ProvideShippingAddressInteractorFactory(InteractorsModule module,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    this.module = module;
    this.checkoutAddressInteractorProvider = checkoutAddressInteractorProvider;
    this.accountApiProvider = accountApiProvider;
  }

  @Override
  public ShippingAddressInteractor get() {
    // If resolving the checkout-address interactor fails, the account API is never requested.
    return provideShippingAddressInteractor(module, checkoutAddressInteractorProvider.get(), accountApiProvider.get());
  }

  public static InteractorsModule_ProvideShippingAddressInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider,
      javax.inject.Provider<AccountApi> accountApiProvider) {
    return new InteractorsModule_ProvideShippingAddressInteractorFactory(module, checkoutAddressInteractorProvider, accountApiProvider);
  }

  public static ShippingAddressInteractor provideShippingAddressInteractor(InteractorsModule instance,
      CheckoutAddressInteractor checkoutAddressInteractor, AccountApi accountApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideShippingAddressInteractor(checkoutAddressInteractor, accountApi));
  }
}
