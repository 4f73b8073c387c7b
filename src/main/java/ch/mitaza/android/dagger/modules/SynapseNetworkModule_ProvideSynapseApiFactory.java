/*
 * Supplies SynapseApi by calling the no-argument SynapseNetworkModule.provideSynapseApi, so this
 * factory depends only on the module instance it is given.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.synapse.SynapseApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SynapseNetworkModule_ProvideSynapseApiFactory implements Provider<SynapseApi> {
  private final SynapseNetworkModule module;

  public SynapseNetworkModule_ProvideSynapseApiFactory(SynapseNetworkModule module) {
    this.module = module;
  }

  @Override
  public SynapseApi get() {
    // Each get calls the module again, so any sharing of one SynapseApi instance has to come from
    // scoping elsewhere.
    return provideSynapseApi(module);
  }

  public static SynapseNetworkModule_ProvideSynapseApiFactory create(SynapseNetworkModule module) {
    return new SynapseNetworkModule_ProvideSynapseApiFactory(module);
  }

  public static SynapseApi provideSynapseApi(SynapseNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSynapseApi());
  }
}
