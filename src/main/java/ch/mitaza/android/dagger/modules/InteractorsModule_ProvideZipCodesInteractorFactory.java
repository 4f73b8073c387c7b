/*
 * Supplies a ZipCodesInteractor by resolving a CartAndCheckoutApi and passing it to the module's
 * provideZipCodesInteractor as its sole dependency.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.ZipCodesInteractor;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideZipCodesInteractorFactory implements Provider<ZipCodesInteractor> {
  private final InteractorsModule module;

  /**
   * Resolved eagerly on each get(), so the API is always obtained before the interactor is built.
   */
  private final javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider;

  public InteractorsModule_ProvideZipCodesInteractorFactory(InteractorsModule module,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider) {
    this.module = module;
    this.cartAndCheckoutApiProvider = cartAndCheckoutApiProvider;
  }

  @Override
  public ZipCodesInteractor get() {
    return provideZipCodesInteractor(module, cartAndCheckoutApiProvider.get());
  }

  public static InteractorsModule_ProvideZipCodesInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider) {
    return new InteractorsModule_ProvideZipCodesInteractorFactory(module, cartAndCheckoutApiProvider);
  }

  public static ZipCodesInteractor provideZipCodesInteractor(InteractorsModule instance,
      CartAndCheckoutApi cartAndCheckoutApi) {
    // Rejects a null module result with a NullPointerException rather than returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideZipCodesInteractor(cartAndCheckoutApi));
  }
}
