/*
 * Supplies an Android Context taken straight from the module's provideContext, with no other
 * dependencies.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_ProvideContextFactory implements Provider<Context> {
  private final MainModule module;

  public MainModule_ProvideContextFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // The rating, reference-data and Google sign-in factories in this package accept a
    // Provider<Context> of the type produced here.
    return provideContext(module);
  }

  public static MainModule_ProvideContextFactory create(MainModule module) {
    return new MainModule_ProvideContextFactory(module);
  }

  public static Context provideContext(MainModule instance) {
    // A null from the module fails fast with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
