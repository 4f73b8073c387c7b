/*
 * Supplies a SubscriptionDataStore by resolving SharedPreferences on every get() and handing them
 * to the module's provideSubscriptionDataStore, producing the store type that the subscription
 * interactor factory in this package takes as its first dependency.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.subscription.SubscriptionDataStore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideSubscriptionDataStoreFactory implements Provider<SubscriptionDataStore> {
  private final InteractorsModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideSubscriptionDataStoreFactory(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SubscriptionDataStore get() {
    // Nothing is memoized here, so two get() calls invoke the module method twice.
    return provideSubscriptionDataStore(module, sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideSubscriptionDataStoreFactory create(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideSubscriptionDataStoreFactory(module, sharedPreferencesProvider);
  }

  public static SubscriptionDataStore provideSubscriptionDataStore(InteractorsModule instance,
      SharedPreferences sharedPref) {
    // When reached through get(), sharedPref is the object just fetched from
    // sharedPreferencesProvider; a null module result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionDataStore(sharedPref));
  }
}
