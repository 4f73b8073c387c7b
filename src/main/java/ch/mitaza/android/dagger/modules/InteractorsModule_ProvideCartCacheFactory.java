/*
 * Supplies a CartCache by calling the module's no-argument provideCartCache method each time get()
 * runs. It keeps no cached instance and rejects a null result through the null check.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.cart.CartCache;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideCartCacheFactory implements Provider<CartCache> {
  private final InteractorsModule module;

  public InteractorsModule_ProvideCartCacheFactory(InteractorsModule module) {
    this.module = module;
  }

  @Override
  public CartCache get() {
    return provideCartCache(module);
  }

  public static InteractorsModule_ProvideCartCacheFactory create(InteractorsModule module) {
    return new InteractorsModule_ProvideCartCacheFactory(module);
  }

  /**
   * Because this method is static, the same null-checked call can be made without a factory
   * instance.
   */
  public static CartCache provideCartCache(InteractorsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCartCache());
  }
}
