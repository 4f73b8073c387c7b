/*
 * Returns the Approov interactor straight from the interactors module, which needs no inputs.
 * Every get() call runs the module method again, and a null result raises a NullPointerException.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.ApproovInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideApproovInteractorFactory implements Provider<ApproovInteractor> {
  private final InteractorsModule module;

  public InteractorsModule_ProvideApproovInteractorFactory(InteractorsModule module) {
    this.module = module;
  }

  @Override
  public ApproovInteractor get() {
    return provideApproovInteractor(module);
  }

  public static InteractorsModule_ProvideApproovInteractorFactory create(InteractorsModule module) {
    return new InteractorsModule_ProvideApproovInteractorFactory(module);
  }

  public static ApproovInteractor provideApproovInteractor(InteractorsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApproovInteractor());
  }
}
