/*
 * Produces a ChannelBannerClickHelper from a DeepLinkSchemaApi and a ChannelInteractor. Both are
 * fetched from providers at each get() call and passed, with the stored module, to the module's
 * provideChannelBannerClickHelper method. No result is kept, so each call builds through the
 * module method again. A null from that method is rejected by the null check rather than returned.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.networking.api.DeepLinkSchemaApi;
import ch.mitaza.android.util.ChannelBannerClickHelper;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideChannelBannerClickHelperFactory implements Provider<ChannelBannerClickHelper> {
  private final InteractorsModule module;

  private final javax.inject.Provider<DeepLinkSchemaApi> deepLinkSchemaApiProvider;

  private final javax.inject.Provider<ChannelInteractor> channelInteractorProvider;

  public InteractorsModule_ProvideChannelBannerClickHelperFactory(InteractorsModule module,
      javax.inject.Provider<DeepLinkSchemaApi> deepLinkSchemaApiProvider,
      javax.inject.Provider<ChannelInteractor> channelInteractorProvider) {
    this.module = module;
    this.deepLinkSchemaApiProvider = deepLinkSchemaApiProvider;
    this.channelInteractorProvider = channelInteractorProvider;
  }

  @Override
  public ChannelBannerClickHelper get() {
    // The deep link provider is resolved before the channel interactor provider, following Java's
    // left-to-right argument evaluation.
    return provideChannelBannerClickHelper(module, deepLinkSchemaApiProvider.get(), channelInteractorProvider.get());
  }

  /**
   * Does the same as the constructor: it wraps the same three references in a new factory without
   * calling either provider.
   */
  public static InteractorsModule_ProvideChannelBannerClickHelperFactory create(
      InteractorsModule module, javax.inject.Provider<DeepLinkSchemaApi> deepLinkSchemaApiProvider,
      javax.inject.Provider<ChannelInteractor> channelInteractorProvider) {
    return new InteractorsModule_ProvideChannelBannerClickHelperFactory(module, deepLinkSchemaApiProvider, channelInteractorProvider);
  }

  public static ChannelBannerClickHelper provideChannelBannerClickHelper(InteractorsModule instance,
      DeepLinkSchemaApi deepLinkSchemaApi, ChannelInteractor channelInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideChannelBannerClickHelper(deepLinkSchemaApi, channelInteractor));
  }
}
