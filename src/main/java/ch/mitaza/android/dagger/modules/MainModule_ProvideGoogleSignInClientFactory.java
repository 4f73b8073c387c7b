/*
 * Supplies a GoogleSignInClient by resolving a Context and passing it to the module's
 * provideGoogleSignInClient; each get() repeats both steps, so whether one client is shared
 * depends on the module or on scoping applied around this provider.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_ProvideGoogleSignInClientFactory implements Provider<GoogleSignInClient> {
  private final MainModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public MainModule_ProvideGoogleSignInClientFactory(MainModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleSignInClient get() {
    // The context is fetched before the module is called, so a failing context provider prevents
    // the client from being created.
    return provideGoogleSignInClient(module, contextProvider.get());
  }

  public static MainModule_ProvideGoogleSignInClientFactory create(MainModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new MainModule_ProvideGoogleSignInClientFactory(module, contextProvider);
  }

  public static GoogleSignInClient provideGoogleSignInClient(MainModule instance, Context context) {
    // Guards against a null client with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGoogleSignInClient(context));
  }
}
