/*
 * Supplies a LanguageDataStore by reading the SharedPreferences provider at get() time and handing
 * the value to the module's provideLanguageDataStore, rejecting a null result.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.language.LanguageDataStore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideLanguageDataStoreFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideLanguageDataStoreFactory(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LanguageDataStore get() {
    // SharedPreferences is fetched on each call and no instance is kept here, so every get() goes
    // back to the module with the provider's current value.
    return provideLanguageDataStore(module, sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideLanguageDataStoreFactory create(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideLanguageDataStoreFactory(module, sharedPreferencesProvider);
  }

  public static LanguageDataStore provideLanguageDataStore(InteractorsModule instance,
      SharedPreferences sharedPreferences) {
    // A null from the module throws NullPointerException here instead of being returned to the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageDataStore(sharedPreferences));
  }
}
