/*
 * Hands out the Beamer API by asking the network module for it. No other inputs are needed, a null
 * result from the module raises a NullPointerException, and each get() call invokes the module
 * method again.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.notificationcenter.data.datasource.BeamerApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BeamerNetworkModule_ProvideBeamerApiFactory implements Provider<BeamerApi> {
  private final BeamerNetworkModule module;

  public BeamerNetworkModule_ProvideBeamerApiFactory(BeamerNetworkModule module) {
    this.module = module;
  }

  @Override
  public BeamerApi get() {
    return provideBeamerApi(module);
  }

  public static BeamerNetworkModule_ProvideBeamerApiFactory create(BeamerNetworkModule module) {
    return new BeamerNetworkModule_ProvideBeamerApiFactory(module);
  }

  public static BeamerApi provideBeamerApi(BeamerNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBeamerApi());
  }
}
