/*
 * Supplies the available payment method interactor by fetching a CartAndCheckoutApi from its
 * provider and handing it to the interactors module. The static method can also be called directly
 * with an API instance, and it applies the same null check. The factory holds only the module and
 * the provider, never a built interactor.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.payment.AvailablePaymentMethodInteractor;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideAvailablePaymentMethodInteractorFactory implements Provider<AvailablePaymentMethodInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider;

  public InteractorsModule_ProvideAvailablePaymentMethodInteractorFactory(
      InteractorsModule module, javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider) {
    this.module = module;
    this.cartAndCheckoutApiProvider = cartAndCheckoutApiProvider;
  }

  @Override
  public AvailablePaymentMethodInteractor get() {
    // The cart and checkout API is resolved on every call, so the interactor's reach to the
    // backend is fixed by whatever instance that provider returns.
    return provideAvailablePaymentMethodInteractor(module, cartAndCheckoutApiProvider.get());
  }

  public static InteractorsModule_ProvideAvailablePaymentMethodInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider) {
    return new InteractorsModule_ProvideAvailablePaymentMethodInteractorFactory(module, cartAndCheckoutApiProvider);
  }

  public static AvailablePaymentMethodInteractor provideAvailablePaymentMethodInteractor(
      InteractorsModule instance, CartAndCheckoutApi cartAndCheckoutApi) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of passing null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAvailablePaymentMethodInteractor(cartAndCheckoutApi));
  }
}
