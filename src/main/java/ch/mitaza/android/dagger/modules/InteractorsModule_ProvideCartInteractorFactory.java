/*
 * Builds a CartInteractor from four dependencies: an Android Context, a CartCache, a
 * CartAndCheckoutApi and a TokenInteractor, each fetched from its own provider. get() resolves all
 * four in that order and passes them, with the stored module, to the static provideCartInteractor.
 * That method forwards to the module method and throws if it returns null. Nothing is cached here,
 * so repeated get() calls invoke the module method each time.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.cart.CartCache;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideCartInteractorFactory implements Provider<CartInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<CartCache> cartCacheProvider;

  private final javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider;

  private final javax.inject.Provider<TokenInteractor> tokenInteractorProvider;

  public InteractorsModule_ProvideCartInteractorFactory(InteractorsModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CartCache> cartCacheProvider,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cartCacheProvider = cartCacheProvider;
    this.cartAndCheckoutApiProvider = cartAndCheckoutApiProvider;
    this.tokenInteractorProvider = tokenInteractorProvider;
  }

  @Override
  public CartInteractor get() {
    // Each provider's get() runs left to right before the module method is called. A failure in
    // the cart cache provider, for example, stops construction before the API or token providers
    // are touched.
    return provideCartInteractor(module, contextProvider.get(), cartCacheProvider.get(), cartAndCheckoutApiProvider.get(), tokenInteractorProvider.get());
  }

  public static InteractorsModule_ProvideCartInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CartCache> cartCacheProvider,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
    return new InteractorsModule_ProvideCartInteractorFactory(module, contextProvider, cartCacheProvider, cartAndCheckoutApiProvider, tokenInteractorProvider);
  }

  /**
   * Can be called directly with already-built dependencies, skipping the providers while keeping
   * the same null check.
   */
  public static CartInteractor provideCartInteractor(InteractorsModule instance, Context context,
      CartCache cartCache, CartAndCheckoutApi cartAndCheckoutApi, TokenInteractor tokenInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCartInteractor(context, cartCache, cartAndCheckoutApi, tokenInteractor));
  }
}
