/*
 * Builds the Adjust analytics helper on request by resolving the app object and the user
 * interactor from their providers and handing both to the analytics module. get() delegates to the
 * static method, which rejects a null result. The class keeps no built instance, so every get()
 * call runs the module method again.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.MyApp;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.domain.user.UserInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticsModule_ProvideAdjustAnalyticsHelperFactory implements Provider<AdjustAnalyticsHelper> {
  private final AnalyticsModule module;

  private final javax.inject.Provider<MyApp> mitaZaAppProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  public AnalyticsModule_ProvideAdjustAnalyticsHelperFactory(AnalyticsModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.mitaZaAppProvider = mitaZaAppProvider;
    this.userInteractorProvider = userInteractorProvider;
  }

  @Override
  public AdjustAnalyticsHelper get() {
    // Java evaluates the arguments left to right, so the app object is obtained before the user
    // interactor.
    return provideAdjustAnalyticsHelper(module, mitaZaAppProvider.get(), userInteractorProvider.get());
  }

  public static AnalyticsModule_ProvideAdjustAnalyticsHelperFactory create(
      AnalyticsModule module, javax.inject.Provider<MyApp> mitaZaAppProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider) {
    return new AnalyticsModule_ProvideAdjustAnalyticsHelperFactory(module, mitaZaAppProvider, userInteractorProvider);
  }

  public static AdjustAnalyticsHelper provideAdjustAnalyticsHelper(AnalyticsModule instance,
      MyApp mitaZaApp, UserInteractor userInteractor) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing helper fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideAdjustAnalyticsHelper(mitaZaApp, userInteractor));
  }
}
