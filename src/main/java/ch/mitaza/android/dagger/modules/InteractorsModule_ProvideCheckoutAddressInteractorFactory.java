/*
 * Builds a CheckoutAddressInteractor from a CartAndCheckoutApi and a TokenInteractor, each taken
 * from its provider whenever get() is called. Both are passed, with the stored module, to the
 * module's provideCheckoutAddressInteractor method. The null check turns a null result into an
 * exception. Since the factory stores no result, each get() call invokes the module method again.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideCheckoutAddressInteractorFactory implements Provider<CheckoutAddressInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider;

  private final javax.inject.Provider<TokenInteractor> tokenInteractorProvider;

  public InteractorsModule_ProvideCheckoutAddressInteractorFactory(InteractorsModule module,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
    this.module = module;
    this.cartAndCheckoutApiProvider = cartAndCheckoutApiProvider;
    this.tokenInteractorProvider = tokenInteractorProvider;
  }

  @Override
  public CheckoutAddressInteractor get() {
    // The API provider is resolved before the token provider, and both before the module method
    // runs.
    return provideCheckoutAddressInteractor(module, cartAndCheckoutApiProvider.get(), tokenInteractorProvider.get());
  }

  public static InteractorsModule_ProvideCheckoutAddressInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
    return new InteractorsModule_ProvideCheckoutAddressInteractorFactory(module, cartAndCheckoutApiProvider, tokenInteractorProvider);
  }

  /**
   * Usable without a factory instance when both dependencies are already in hand, with the same
   * null check as get().
   */
  public static CheckoutAddressInteractor provideCheckoutAddressInteractor(InteractorsModule instance,
      CartAndCheckoutApi cartAndCheckoutApi, TokenInteractor tokenInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutAddressInteractor(cartAndCheckoutApi, tokenInteractor));
  }
}
