/*
 * Supplies a SynapseInteractor by resolving a SynapseApi and passing it to the module's
 * provideSynapseInteractor, fetching the API again on every get() call.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.synapse.SynapseInteractor;
import ch.mitaza.android.networking.synapse.SynapseApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideSynapseInteractorFactory implements Provider<SynapseInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<SynapseApi> synapseAPIProvider;

  public InteractorsModule_ProvideSynapseInteractorFactory(InteractorsModule module,
      javax.inject.Provider<SynapseApi> synapseAPIProvider) {
    this.module = module;
    this.synapseAPIProvider = synapseAPIProvider;
  }

  @Override
  public SynapseInteractor get() {
    // The API is resolved eagerly before the module call, unlike the lazily wrapped account API in
    // the user-interactor factory.
    return provideSynapseInteractor(module, synapseAPIProvider.get());
  }

  public static InteractorsModule_ProvideSynapseInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<SynapseApi> synapseAPIProvider) {
    return new InteractorsModule_ProvideSynapseInteractorFactory(module, synapseAPIProvider);
  }

  public static SynapseInteractor provideSynapseInteractor(InteractorsModule instance,
      SynapseApi synapseAPI) {
    // Null results from the module are rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSynapseInteractor(synapseAPI));
  }
}
