/*
 * Supplies a ReferenceDataStore by fetching SharedPreferences and passing them to the module's
 * provideSharedPrefRDStore, producing the store type that the reference-data interactor factory in
 * this package consumes.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.referencedata.ReferenceDataStore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideSharedPrefRDStoreFactory implements Provider<ReferenceDataStore> {
  private final InteractorsModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideSharedPrefRDStoreFactory(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ReferenceDataStore get() {
    // Preferences are resolved on each call, and this class keeps no store instance, so every call
    // reaches the module again.
    return provideSharedPrefRDStore(module, sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideSharedPrefRDStoreFactory create(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideSharedPrefRDStoreFactory(module, sharedPreferencesProvider);
  }

  public static ReferenceDataStore provideSharedPrefRDStore(InteractorsModule instance,
      SharedPreferences sharedPreferences) {
    // Fails with a NullPointerException instead of returning null when the module yields nothing.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPrefRDStore(sharedPreferences));
  }
}
