/*
 * Supplies a ChannelDataStore by reading SharedPreferences from its provider on every get() call
 * and passing them to the module's provideChannelDataStore method. The factory keeps no built
 * store. A null return from the module method raises an exception instead of reaching the caller.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.channel.ChannelDataStore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideChannelDataStoreFactory implements Provider<ChannelDataStore> {
  private final InteractorsModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideChannelDataStoreFactory(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ChannelDataStore get() {
    // The preferences are fetched from the provider each time. The scope of that provider
    // therefore decides whether the same preferences object is reused across calls.
    return provideChannelDataStore(module, sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideChannelDataStoreFactory create(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideChannelDataStoreFactory(module, sharedPreferencesProvider);
  }

  public static ChannelDataStore provideChannelDataStore(InteractorsModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideChannelDataStore(sharedPreferences));
  }
}
