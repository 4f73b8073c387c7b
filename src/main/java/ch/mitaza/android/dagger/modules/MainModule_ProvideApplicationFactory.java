/*
 * Supplies the MyApp instance by asking the module's provideApplication, without needing any other
 * dependency.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.MyApp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_ProvideApplicationFactory implements Provider<MyApp> {
  private final MainModule module;

  public MainModule_ProvideApplicationFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MyApp get() {
    // Each call goes back to the module, and the null check below guarantees the returned
    // application object is never null.
    return provideApplication(module);
  }

  public static MainModule_ProvideApplicationFactory create(MainModule module) {
    return new MainModule_ProvideApplicationFactory(module);
  }

  public static MyApp provideApplication(MainModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
