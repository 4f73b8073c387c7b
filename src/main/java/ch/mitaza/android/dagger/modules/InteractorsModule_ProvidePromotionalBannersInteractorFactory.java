/*
 * Supplies a PromotionalBannersInteractor by resolving a banners API and a LanguageInteractor when
 * get() runs. Both are passed, with the held InteractorsModule, to its
 * providePromotionalBannersInteractor method, and a null result is rejected with an exception.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.banners.data.BannersPrismicApi;
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvidePromotionalBannersInteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<BannersPrismicApi> bannersPrismicApiProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  public InteractorsModule_ProvidePromotionalBannersInteractorFactory(InteractorsModule module,
      javax.inject.Provider<BannersPrismicApi> bannersPrismicApiProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider) {
    this.module = module;
    this.bannersPrismicApiProvider = bannersPrismicApiProvider;
    this.languageInteractorProvider = languageInteractorProvider;
  }

  @Override
  public PromotionalBannersInteractor get() {
    // The LanguageInteractor is requested eagerly here, after the banners API. The language
    // interactor's factory, by contrast, takes this interactor only through a Lazy handle, so
    // building a banners interactor obtains its language dependency first, but not the other way
    // round.
    return providePromotionalBannersInteractor(module, bannersPrismicApiProvider.get(), languageInteractorProvider.get());
  }

  public static InteractorsModule_ProvidePromotionalBannersInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<BannersPrismicApi> bannersPrismicApiProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider) {
    return new InteractorsModule_ProvidePromotionalBannersInteractorFactory(module, bannersPrismicApiProvider, languageInteractorProvider);
  }

  public static PromotionalBannersInteractor providePromotionalBannersInteractor(
      InteractorsModule instance, BannersPrismicApi bannersPrismicApi,
      LanguageInteractor languageInteractor) {
    // Throws NullPointerException instead of passing on a null from the module.
    return Preconditions.checkNotNullFromProvides(instance.providePromotionalBannersInteractor(bannersPrismicApi, languageInteractor));
  }
}
