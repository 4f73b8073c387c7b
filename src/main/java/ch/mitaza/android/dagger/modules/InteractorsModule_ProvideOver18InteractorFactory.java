/*
 * Supplies an Over18Interactor by passing the current SharedPreferences from its provider to the
 * module's provideOver18Interactor, rejecting a null result.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.Over18Interactor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideOver18InteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideOver18InteractorFactory(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Over18Interactor get() {
    // The preferences are obtained on every call and nothing is kept, so repeated get() calls each
    // ask the module for a new result.
    return provideOver18Interactor(module, sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideOver18InteractorFactory create(InteractorsModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideOver18InteractorFactory(module, sharedPreferencesProvider);
  }

  public static Over18Interactor provideOver18Interactor(InteractorsModule instance,
      SharedPreferences sharedPreferences) {
    // Throws NullPointerException instead of returning null when the module's method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideOver18Interactor(sharedPreferences));
  }
}
