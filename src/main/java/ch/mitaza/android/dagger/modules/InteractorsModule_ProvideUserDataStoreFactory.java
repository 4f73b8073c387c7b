/*
 * Supplies a UserDataStore by resolving SharedPreferences and passing them to the module's
 * provideUserDataStore; the user-interactor factory in this package takes this store as its first
 * dependency.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.user.UserDataStore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideUserDataStoreFactory implements Provider<UserDataStore> {
  private final InteractorsModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideUserDataStoreFactory(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserDataStore get() {
    // Preferences are looked up on every call, so this class holds no state beyond the module and
    // the provider.
    return provideUserDataStore(module, sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideUserDataStoreFactory create(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideUserDataStoreFactory(module, sharedPreferencesProvider);
  }

  public static UserDataStore provideUserDataStore(InteractorsModule instance,
      SharedPreferences sharedPreferences) {
    // Throws a NullPointerException if the module yields null, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDataStore(sharedPreferences));
  }
}
