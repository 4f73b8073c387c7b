/*
 * Builds a ChannelInteractor from six dependencies, each obtained from its own provider: user,
 * reference data, data API, promotional banners, language and channel data store. get() resolves
 * all six in that order, then hands them with the stored module to the static
 * provideChannelInteractor. That method forwards to the module method and throws if it returns
 * null. The factory caches nothing, so each get() call goes through all six providers and the
 * module method again. Because every dependency comes from a provider, none is resolved when the
 * factory is constructed.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.banners.domain.PromotionalBannersInteractor;
import ch.mitaza.android.domain.channel.ChannelDataStore;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.DataApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideChannelInteractorFactory implements Provider<ChannelInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  private final javax.inject.Provider<DataApi> dataApiProvider;

  private final javax.inject.Provider<PromotionalBannersInteractor> promotionalBannersInteractorProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  private final javax.inject.Provider<ChannelDataStore> channelDataStoreProvider;

  /**
   * The constructor only stores references and calls no provider. Dependencies are therefore not
   * touched until get() runs.
   */
  public InteractorsModule_ProvideChannelInteractorFactory(InteractorsModule module,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<DataApi> dataApiProvider,
      javax.inject.Provider<PromotionalBannersInteractor> promotionalBannersInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ChannelDataStore> channelDataStoreProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
    this.dataApiProvider = dataApiProvider;
    this.promotionalBannersInteractorProvider = promotionalBannersInteractorProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.channelDataStoreProvider = channelDataStoreProvider;
  }

  @Override
  public ChannelInteractor get() {
    // Arguments are evaluated left to right, so the user interactor provider is asked first and
    // the channel data store provider last. An exception from any provider stops the later
    // providers and the module method from running.
    return provideChannelInteractor(module, userInteractorProvider.get(), referenceDataInteractorProvider.get(), dataApiProvider.get(), promotionalBannersInteractorProvider.get(), languageInteractorProvider.get(), channelDataStoreProvider.get());
  }

  public static InteractorsModule_ProvideChannelInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<DataApi> dataApiProvider,
      javax.inject.Provider<PromotionalBannersInteractor> promotionalBannersInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ChannelDataStore> channelDataStoreProvider) {
    return new InteractorsModule_ProvideChannelInteractorFactory(module, userInteractorProvider, referenceDataInteractorProvider, dataApiProvider, promotionalBannersInteractorProvider, languageInteractorProvider, channelDataStoreProvider);
  }

  /**
   * Lets a caller that already holds all six dependencies build the interactor without provider
   * wrappers, still under the same null check.
   */
  public static ChannelInteractor provideChannelInteractor(InteractorsModule instance,
      UserInteractor userInteractor, ReferenceDataInteractor referenceDataInteractor,
      DataApi dataApi, PromotionalBannersInteractor promotionalBannersInteractor,
      LanguageInteractor languageInteractor, ChannelDataStore channelDataStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideChannelInteractor(userInteractor, referenceDataInteractor, dataApi, promotionalBannersInteractor, languageInteractor, channelDataStore));
  }
}
