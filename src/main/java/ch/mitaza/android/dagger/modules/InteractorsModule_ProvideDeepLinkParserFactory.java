/*
 * Builds a DeepLinkParser on demand by asking seven dependency providers for their current values
 * and passing them, together with the held InteractorsModule, to the module's
 * provideDeepLinkParser method. The constructor and create only store the providers, so nothing is
 * resolved until get() runs. Each get() resolves every dependency again and calls the module
 * again. The result is checked so that a null from the module becomes an exception instead of
 * reaching callers.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.CartAndCheckoutApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.networking.api.DeepLinkSchemaApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel.DeepLinkParser;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideDeepLinkParserFactory implements Provider {
  /**
   * Module instance whose provideDeepLinkParser does the actual construction; get() hands it to
   * the static helper as the receiver instead of calling it directly.
   */
  private final InteractorsModule module;

  private final javax.inject.Provider<DeepLinkSchemaApi> deepLinkSchemaApiProvider;

  private final javax.inject.Provider<ChannelInteractor> channelInteractorProvider;

  private final javax.inject.Provider<DataApi> dataApiProvider;

  private final javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<LoginInteractor> loginInteractorProvider;

  private final javax.inject.Provider<NotificationCenterInteractor> notificationCenterInteractorProvider;

  /**
   * Stores the module and providers without checking or calling them; a null provider would only
   * show up as a NullPointerException when get() dereferences it.
   */
  public InteractorsModule_ProvideDeepLinkParserFactory(InteractorsModule module,
      javax.inject.Provider<DeepLinkSchemaApi> deepLinkSchemaApiProvider,
      javax.inject.Provider<ChannelInteractor> channelInteractorProvider,
      javax.inject.Provider<DataApi> dataApiProvider,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<LoginInteractor> loginInteractorProvider,
      javax.inject.Provider<NotificationCenterInteractor> notificationCenterInteractorProvider) {
    this.module = module;
    this.deepLinkSchemaApiProvider = deepLinkSchemaApiProvider;
    this.channelInteractorProvider = channelInteractorProvider;
    this.dataApiProvider = dataApiProvider;
    this.cartAndCheckoutApiProvider = cartAndCheckoutApiProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.notificationCenterInteractorProvider = notificationCenterInteractorProvider;
  }

  @Override
  public DeepLinkParser get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // from the schema API down to the notification center interactor. If one throws, the later
    // providers are not queried and the module method is not called. This class stores no result,
    // so a second get() returns whatever the module's method returns on a second call.
    return provideDeepLinkParser(module, deepLinkSchemaApiProvider.get(), channelInteractorProvider.get(), dataApiProvider.get(), cartAndCheckoutApiProvider.get(), userInteractorProvider.get(), loginInteractorProvider.get(), notificationCenterInteractorProvider.get());
  }

  public static InteractorsModule_ProvideDeepLinkParserFactory create(InteractorsModule module,
      javax.inject.Provider<DeepLinkSchemaApi> deepLinkSchemaApiProvider,
      javax.inject.Provider<ChannelInteractor> channelInteractorProvider,
      javax.inject.Provider<DataApi> dataApiProvider,
      javax.inject.Provider<CartAndCheckoutApi> cartAndCheckoutApiProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<LoginInteractor> loginInteractorProvider,
      javax.inject.Provider<NotificationCenterInteractor> notificationCenterInteractorProvider) {
    return new InteractorsModule_ProvideDeepLinkParserFactory(module, deepLinkSchemaApiProvider, channelInteractorProvider, dataApiProvider, cartAndCheckoutApiProvider, userInteractorProvider, loginInteractorProvider, notificationCenterInteractorProvider);
  }

  public static DeepLinkParser provideDeepLinkParser(InteractorsModule instance,
      DeepLinkSchemaApi deepLinkSchemaApi, ChannelInteractor channelInteractor, DataApi dataApi,
      CartAndCheckoutApi cartAndCheckoutApi, UserInteractor userInteractor,
      LoginInteractor loginInteractor, NotificationCenterInteractor notificationCenterInteractor) {
    // checkNotNullFromProvides passes a non-null value through unchanged and throws
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkParser(deepLinkSchemaApi, channelInteractor, dataApi, cartAndCheckoutApi, userInteractor, loginInteractor, notificationCenterInteractor));
  }
}
