/*
 * Supplies the analytics tracker by first getting a FirebaseAnalytics instance from its provider
 * and then passing it to the analytics module's tracker method. The tracker therefore depends on
 * the FirebaseAnalytics binding, which this module builds from the app object.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.analyticsTracker.AnalyticsTracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticsModule_ProvideAnalyticsTrackerFactory implements Provider<AnalyticsTracker> {
  private final AnalyticsModule module;

  private final javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideAnalyticsTrackerFactory(AnalyticsModule module,
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // The FirebaseAnalytics provider is queried on each call, so how many Firebase instances exist
    // depends on that provider and not on this class.
    return provideAnalyticsTracker(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsTrackerFactory create(AnalyticsModule module,
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideAnalyticsTrackerFactory(module, firebaseAnalyticsProvider);
  }

  public static AnalyticsTracker provideAnalyticsTracker(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // A null tracker from the module raises a NullPointerException here instead of being handed
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(firebaseAnalytics));
  }
}
