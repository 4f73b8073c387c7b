/*
 * Supplies an Executor for the main thread by asking MainModule for it: get() passes the stored
 * module to the static provideMainThreadExecutor, which calls the module's method and rejects a
 * null result.
 */
package ch.mitaza.android.dagger.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

public final class MainModule_ProvideMainThreadExecutorFactory implements Provider {
  private final MainModule module;

  public MainModule_ProvideMainThreadExecutorFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideMainThreadExecutor(module);
  }

  public static MainModule_ProvideMainThreadExecutorFactory create(MainModule module) {
    return new MainModule_ProvideMainThreadExecutorFactory(module);
  }

  /**
   * This method is static so that callers holding only a module can skip the factory object.
   * Nothing is cached, so each call asks the module again, and a null from the module becomes a
   * NullPointerException.
   */
  public static Executor provideMainThreadExecutor(MainModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainThreadExecutor());
  }
}
