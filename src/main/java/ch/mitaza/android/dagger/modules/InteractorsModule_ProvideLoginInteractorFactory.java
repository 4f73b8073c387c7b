/*
 * Supplies a LoginInteractor by resolving ten dependencies at get() time and passing them, with
 * the held InteractorsModule, to its provideLoginInteractor method. The dependencies include the
 * authentication API, an Android Context, a Google sign-in client and several domain interactors.
 * The constructor and create only record the providers, so all resolution happens in get(). Unlike
 * the language interactor's factory, none of these dependencies is wrapped in Lazy, so each one is
 * obtained before the module method runs. A null return from the module is turned into an
 * exception.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideLoginInteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<AuthenticationApi> authenticationApiProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final javax.inject.Provider<TokenInteractor> tokenInteractorProvider;

  private final javax.inject.Provider<ChannelInteractor> channelInteractorProvider;

  private final javax.inject.Provider<CartInteractor> cartInteractorProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<GoogleSignInClient> googleSignInClientProvider;

  private final javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * Keeps the providers without querying them, so creating the factory triggers no dependency
   * construction and cannot fail because of a dependency's own errors.
   */
  public InteractorsModule_ProvideLoginInteractorFactory(InteractorsModule module,
      javax.inject.Provider<AuthenticationApi> authenticationApiProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider,
      javax.inject.Provider<ChannelInteractor> channelInteractorProvider,
      javax.inject.Provider<CartInteractor> cartInteractorProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<GoogleSignInClient> googleSignInClientProvider,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider) {
    this.module = module;
    this.authenticationApiProvider = authenticationApiProvider;
    this.contextProvider = contextProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.tokenInteractorProvider = tokenInteractorProvider;
    this.channelInteractorProvider = channelInteractorProvider;
    this.cartInteractorProvider = cartInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.googleSignInClientProvider = googleSignInClientProvider;
    this.checkoutAddressInteractorProvider = checkoutAddressInteractorProvider;
    this.languageInteractorProvider = languageInteractorProvider;
  }

  @Override
  public LoginInteractor get() {
    // All ten providers are queried left to right, authentication API first and language
    // interactor last, before provideLoginInteractor runs. A failure in any one of them stops the
    // later ones from being queried and the module from being called. Because
    // languageInteractorProvider.get() is called here without deferral, obtaining a
    // LoginInteractor always obtains a LanguageInteractor as well.
    return provideLoginInteractor(module, authenticationApiProvider.get(), contextProvider.get(), analyticsTrackerProvider.get(), tokenInteractorProvider.get(), channelInteractorProvider.get(), cartInteractorProvider.get(), userInteractorProvider.get(), googleSignInClientProvider.get(), checkoutAddressInteractorProvider.get(), languageInteractorProvider.get());
  }

  /**
   * Static equivalent of the constructor that lets callers build the factory without using new; it
   * does no extra work and resolves nothing.
   */
  public static InteractorsModule_ProvideLoginInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<AuthenticationApi> authenticationApiProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider,
      javax.inject.Provider<TokenInteractor> tokenInteractorProvider,
      javax.inject.Provider<ChannelInteractor> channelInteractorProvider,
      javax.inject.Provider<CartInteractor> cartInteractorProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<GoogleSignInClient> googleSignInClientProvider,
      javax.inject.Provider<CheckoutAddressInteractor> checkoutAddressInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider) {
    return new InteractorsModule_ProvideLoginInteractorFactory(module, authenticationApiProvider, contextProvider, analyticsTrackerProvider, tokenInteractorProvider, channelInteractorProvider, cartInteractorProvider, userInteractorProvider, googleSignInClientProvider, checkoutAddressInteractorProvider, languageInteractorProvider);
  }

  /**
   * Can be called directly with ready values to build a LoginInteractor without any providers, and
   * it still enforces a non-null result.
   */
  public static LoginInteractor provideLoginInteractor(InteractorsModule instance,
      AuthenticationApi authenticationApi, Context context, AnalyticsTracker analyticsTracker,
      TokenInteractor tokenInteractor, ChannelInteractor channelInteractor,
      CartInteractor cartInteractor, UserInteractor userInteractor,
      GoogleSignInClient googleSignInClient,
      CheckoutAddressInteractor checkoutAddressInteractor,
      LanguageInteractor languageInteractor) {
    // NullPointerException is thrown here if the module's provideLoginInteractor returns null, so
    // callers of get() never receive a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginInteractor(authenticationApi, context, analyticsTracker, tokenInteractor, channelInteractor, cartInteractor, userInteractor, googleSignInClient, checkoutAddressInteractor, languageInteractor));
  }
}
