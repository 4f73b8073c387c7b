/*
 * Produces the FirebaseAnalytics instance by passing the app object from its provider to the
 * analytics module. The static method carries the null check, so code that already holds the
 * module and the app object can get the same checked result without a provider.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.MyApp;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticsModule_ProvideFirebaseAnalyticsFactory implements Provider<FirebaseAnalytics> {
  private final AnalyticsModule module;

  private final javax.inject.Provider<MyApp> mitaZaAppProvider;

  public AnalyticsModule_ProvideFirebaseAnalyticsFactory(AnalyticsModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider) {
    this.module = module;
    this.mitaZaAppProvider = mitaZaAppProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // Resolves the app object anew on each call and runs the module method again; nothing is
    // cached here.
    return provideFirebaseAnalytics(module, mitaZaAppProvider.get());
  }

  public static AnalyticsModule_ProvideFirebaseAnalyticsFactory create(AnalyticsModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider) {
    return new AnalyticsModule_ProvideFirebaseAnalyticsFactory(module, mitaZaAppProvider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule instance,
      MyApp mitaZaApp) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(mitaZaApp));
  }
}
