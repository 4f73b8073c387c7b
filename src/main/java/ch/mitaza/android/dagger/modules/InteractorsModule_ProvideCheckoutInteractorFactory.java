/*
 * Builds a CheckoutInteractor from five dependencies, each pulled from its own provider: the cart
 * and checkout API, the cart cache, the user interactor, the token interactor and the checkout
 * address interactor. get() resolves them in that order and passes them, with the stored module,
 * to the static provideCheckoutInteractor. That method forwards to the module method and throws if
 * the method returns null. Nothing is cached, so every get() call repeats the provider lookups and
 * the module call.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.domain.cart.CartCache;
import ch.mitaza.android.domain.checkout.CheckoutInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideCheckoutInteractorFactory implements Provider<CheckoutInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider;

  private final javax.inject.Provider<CartCache> cartCacheProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<TokenInteractor> tokenInteractorProvider;

  private final javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider;

  /**
   * Only stores the module and the providers and calls none of them. Building this factory
   * therefore does not build any of the five dependencies.
   */
  public InteractorsModule_ProvideCheckoutInteractorFactory(InteractorsModule module,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<CartCache> cartCacheProvider, javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider) {
    this.module = module;
    this.cartAndCheckoutApiProvider = cartAndCheckoutApiProvider;
    this.cartCacheProvider = cartCacheProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.tokenInteractorProvider = tokenInteractorProvider;
    this.checkoutAddressInteractorProvider = checkoutAddressInteractorProvider;
  }

  @Override
  public CheckoutInteractor get() {
    // Evaluation runs left to right, so the checkout address provider is asked last. If an earlier
    // provider throws, the later ones and the module method are skipped.
    return provideCheckoutInteractor(module, cartAndCheckoutApiProvider.get(), cartCacheProvider.get(), userInteractorProvider.get(), tokenInteractorProvider.get(), checkoutAddressInteractorProvider.get());
  }

  public static InteractorsModule_ProvideCheckoutInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<CartCache> cartCacheProvider, javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider) {
    return new InteractorsModule_ProvideCheckoutInteractorFactory(module, cartAndCheckoutApiProvider, cartCacheProvider, userInteractorProvider, tokenInteractorProvider, checkoutAddressInteractorProvider);
  }

  /**
   * The parameter order here fixes the order in which the module method receives its arguments.
   * Callers passing ready-built objects get the same null check as get().
   */
  public static CheckoutInteractor provideCheckoutInteractor(InteractorsModule instance,
      CartAndCheckoutApi cartAndCheckoutApi, CartCache cartCache, UserInteractor userInteractor,
      TokenInteractor tokenInteractor, CheckoutAddressInteractor checkoutAddressInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutInteractor(cartAndCheckoutApi, cartCache, userInteractor, tokenInteractor, checkoutAddressInteractor));
  }
}
