/*
 * Supplies a java.util.concurrent.Executor from the module's provideIOExecutor, with no
 * dependencies of its own.
 */
package ch.mitaza.android.dagger.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

public final class MainModule_ProvideIOExecutorFactory implements Provider<Executor> {
  private final MainModule module;

  public MainModule_ProvideIOExecutorFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // Each call delegates to the module, so whether callers share one executor depends on the
    // module's method.
    return provideIOExecutor(module);
  }

  public static MainModule_ProvideIOExecutorFactory create(MainModule module) {
    return new MainModule_ProvideIOExecutorFactory(module);
  }

  public static Executor provideIOExecutor(MainModule instance) {
    // A null executor is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideIOExecutor());
  }
}
