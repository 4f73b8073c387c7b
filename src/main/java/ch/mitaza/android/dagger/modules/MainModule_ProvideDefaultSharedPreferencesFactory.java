/*
 * Supplies SharedPreferences by resolving the MyApp instance and passing it to the module's
 * provideDefaultSharedPreferences; the reference-data, subscription, user and queue factories in
 * this package accept a Provider<SharedPreferences> of this type.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.MyApp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_ProvideDefaultSharedPreferencesFactory implements Provider<SharedPreferences> {
  private final MainModule module;

  private final javax.inject.Provider<MyApp> mitaZaAppProvider;

  public MainModule_ProvideDefaultSharedPreferencesFactory(MainModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider) {
    this.module = module;
    this.mitaZaAppProvider = mitaZaAppProvider;
  }

  @Override
  public SharedPreferences get() {
    // The application object is resolved on every get() call before the module method runs.
    return provideDefaultSharedPreferences(module, mitaZaAppProvider.get());
  }

  public static MainModule_ProvideDefaultSharedPreferencesFactory create(MainModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider) {
    return new MainModule_ProvideDefaultSharedPreferencesFactory(module, mitaZaAppProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences(MainModule instance,
      MyApp mitaZaApp) {
    // A null preferences object from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultSharedPreferences(mitaZaApp));
  }
}
